/*
 * Carries out each DeviceInfoDao query against the RoomDatabase passed to the constructor. Writes
 * use adapters or shared statements built once in the constructor: each call binds its arguments,
 * runs inside a transaction that is marked successful only after the statement finishes, then
 * releases the statement. Reads acquire a pooled query, look up every column index by name, copy
 * each row into a new DeviceInfo, and close the cursor and release the query in a finally block.
 * Null Java arguments are bound as SQL NULL throughout, and a comparison against NULL never
 * matches a row.
 */
package com.aldazo.vadiutor.database.device;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.annotation.NonNull;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  // The database every statement and transaction below runs against; each adapter and shared
  // statement is bound to it in the constructor.
  private final RoomDatabase __db;

  // Writes whole DeviceInfo rows; the placeholder order in its bind method must match the column
  // list in its createQuery exactly.
  private final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;

  private final EntityDeletionOrUpdateAdapter<DeviceInfo> __updateAdapterOfDeviceInfo;

  // One reusable compiled statement per write query; each is acquired before binding and released
  // in a finally block so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfChangeDeviceType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceByMacAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceByMac;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevice;

  // Only builds the adapter and statement objects; no query runs here.
  public DeviceInfoDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE means a row whose id already exists is replaced by this object, so
        // fields left null become NULL in the table; for example, an object with id 5 and only
        // deviceMac set wipes the stored name and versions of row 5.
        return "INSERT OR REPLACE INTO `deviceInfos4` (`id`,`deviceMac`,`deviceMacAddress`,`deviceName`,`type`,`deviceUrl`,`deviceVersion`,`newVersion`,`paths`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, DeviceInfo value) {
        // Each nullable getter is checked first, so null goes through bindNull; bindLong takes a
        // primitive and would throw on unboxing a null Integer.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDeviceMac() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceMac());
        }
        if (value.getDeviceMacAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceMacAddress());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        // type is a primitive and is bound directly, with no null branch.
        stmt.bindLong(5, value.getType());
        if (value.getDeviceUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceUrl());
        }
        if (value.getDeviceVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceVersion());
        }
        if (value.getNewVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNewVersion());
        }
        if (value.getPaths() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPaths());
        }
      }
    };
    // Binds placeholders 1 to 9 in the same order as the insertion adapter and adds id again for
    // the WHERE clause, so both bind methods must change together with the field list.
    this.__updateAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched by id only, so an object with a null id updates nothing, since id =
        // NULL is never true; OR ABORT stops the statement on a constraint error.
        return "UPDATE OR ABORT `deviceInfos4` SET `id` = ?,`deviceMac` = ?,`deviceMacAddress` = ?,`deviceName` = ?,`type` = ?,`deviceUrl` = ?,`deviceVersion` = ?,`newVersion` = ?,`paths` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, DeviceInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDeviceMac() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceMac());
        }
        if (value.getDeviceMacAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceMacAddress());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        stmt.bindLong(5, value.getType());
        if (value.getDeviceUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceUrl());
        }
        if (value.getDeviceVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceVersion());
        }
        if (value.getNewVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNewVersion());
        }
        if (value.getPaths() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPaths());
        }
        // Placeholder 10 feeds WHERE id = ?, while the SET part writes id back to its own value.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    // Binding puts type at 1 and address at 2, the order in which the placeholders appear in this
    // SQL.
    this.__preparedStmtOfChangeDeviceType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE deviceInfos4 SET type = ? WHERE deviceMac = ?";
      }
    };
    this.__preparedStmtOfDeleteDeviceByMacAddress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete FROM deviceInfos4 WHERE deviceMacAddress = ?";
      }
    };
    // This statement and the one for deleteDeviceByMacAddress use the same SQL, so both methods
    // delete rows by deviceMacAddress.
    this.__preparedStmtOfDeleteDeviceByMac = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete FROM deviceInfos4 WHERE deviceMacAddress = ?";
      }
    };
    this.__preparedStmtOfDeleteAllDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps only rows whose deviceMac equals the argument: with rows A, B and one whose
        // deviceMac is NULL, passing A deletes B alone, because NULL != 'A' is not true.
        return "DELETE FROM deviceInfos4 WHERE deviceMac != ?";
      }
    };
  }

  // Runs the insert in its own transaction: if insert throws, setTransactionSuccessful is skipped
  // and endTransaction in the finally block rolls the change back.
  @Override
  public void insertDeviceDB(final DeviceInfo deviceInfo) {
    // Room check that throws if this blocking call is made while a suspending transaction is open
    // on the thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceInfo.insert(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceDB(final DeviceInfo deviceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE; its affected-row count is discarded, so an update that
      // matched no id gives the caller no signal.
      __updateAdapterOfDeviceInfo.handle(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds before the transaction starts; the inner finally ends the transaction, rolling back
  // unless executeUpdateDelete returned, and the outer finally hands the shared statement back for
  // reuse.
  @Override
  public void changeDeviceType(final String address, final int type) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free, or a fresh one while
    // another call holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeDeviceType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null address binds NULL, and deviceMac = NULL matches no row, so nothing changes.
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows changed, which this method ignores.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfChangeDeviceType.release(_stmt);
    }
  }

  // Deletes by deviceMacAddress with the same acquire, bind, transaction and release steps as
  // changeDeviceType.
  @Override
  public void deleteDeviceByMacAddress(final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceByMacAddress.acquire();
    int _argIndex = 1;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDeviceByMacAddress.release(_stmt);
    }
  }

  // Same steps as deleteDeviceByMacAddress; the parameter named sn is compared with
  // deviceMacAddress.
  @Override
  public void deleteDeviceByMac(final String sn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceByMac.acquire();
    int _argIndex = 1;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDeviceByMac.release(_stmt);
    }
  }

  // Same steps as the other deletes, but the condition removes every row except those whose
  // deviceMac matches the argument.
  @Override
  public void deleteAllDevice(final String another) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevice.acquire();
    int _argIndex = 1;
    // A null argument makes deviceMac != NULL never true, so no rows are deleted.
    if (another == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, another);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllDevice.release(_stmt);
    }
  }

  // Reads the whole table; an empty table yields an empty list, not null.
  @Override
  public List<DeviceInfo> getDeviceBeanList() {
    final String _sql = "SELECT * FROM deviceInfos4";
    // Acquires a pooled query with zero argument slots; release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first and null means no cancellation
    // signal, so the cursor must stay open while rows are read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column, for example a table without paths.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMac");
      final int _cursorIndexOfDeviceMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMacAddress");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUrl");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfNewVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "newVersion");
      final int _cursorIndexOfPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
      // Sized to the row count so the list does not grow during the loop.
      final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceInfo _item;
        _item = new DeviceInfo();
        final Integer _tmpId;
        // Each nullable column is checked with isNull first so NULL becomes a Java null rather
        // than a default value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDeviceMac;
        if (_cursor.isNull(_cursorIndexOfDeviceMac)) {
          _tmpDeviceMac = null;
        } else {
          _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
        }
        _item.setDeviceMac(_tmpDeviceMac);
        final String _tmpDeviceMacAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceMacAddress)) {
          _tmpDeviceMacAddress = null;
        } else {
          _tmpDeviceMacAddress = _cursor.getString(_cursorIndexOfDeviceMacAddress);
        }
        _item.setDeviceMacAddress(_tmpDeviceMacAddress);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpType;
        // type has no isNull check because the field is a primitive and cannot hold null.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpDeviceUrl;
        if (_cursor.isNull(_cursorIndexOfDeviceUrl)) {
          _tmpDeviceUrl = null;
        } else {
          _tmpDeviceUrl = _cursor.getString(_cursorIndexOfDeviceUrl);
        }
        _item.setDeviceUrl(_tmpDeviceUrl);
        final String _tmpDeviceVersion;
        if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
          _tmpDeviceVersion = null;
        } else {
          _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        }
        _item.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpNewVersion;
        if (_cursor.isNull(_cursorIndexOfNewVersion)) {
          _tmpNewVersion = null;
        } else {
          _tmpNewVersion = _cursor.getString(_cursorIndexOfNewVersion);
        }
        _item.setNewVersion(_tmpNewVersion);
        final String _tmpPaths;
        if (_cursor.isNull(_cursorIndexOfPaths)) {
          _tmpPaths = null;
        } else {
          _tmpPaths = _cursor.getString(_cursorIndexOfPaths);
        }
        _item.setPaths(_tmpPaths);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happens on both the return and the
      // exception paths.
      _cursor.close();
      _statement.release();
    }
  }

  // Single-row lookup by deviceMac; returns null when nothing matches and, if several rows share
  // the MAC, only the first row the cursor returns.
  @Override
  public DeviceInfo getDeviceBean(final String address) {
    final String _sql = "SELECT * FROM deviceInfos4 WHERE deviceMac = ?";
    // One argument slot, filled by the address binding below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMac");
      final int _cursorIndexOfDeviceMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMacAddress");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUrl");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfNewVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "newVersion");
      final int _cursorIndexOfPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
      final DeviceInfo _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new DeviceInfo();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpDeviceMac;
        if (_cursor.isNull(_cursorIndexOfDeviceMac)) {
          _tmpDeviceMac = null;
        } else {
          _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
        }
        _result.setDeviceMac(_tmpDeviceMac);
        final String _tmpDeviceMacAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceMacAddress)) {
          _tmpDeviceMacAddress = null;
        } else {
          _tmpDeviceMacAddress = _cursor.getString(_cursorIndexOfDeviceMacAddress);
        }
        _result.setDeviceMacAddress(_tmpDeviceMacAddress);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpDeviceUrl;
        if (_cursor.isNull(_cursorIndexOfDeviceUrl)) {
          _tmpDeviceUrl = null;
        } else {
          _tmpDeviceUrl = _cursor.getString(_cursorIndexOfDeviceUrl);
        }
        _result.setDeviceUrl(_tmpDeviceUrl);
        final String _tmpDeviceVersion;
        if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
          _tmpDeviceVersion = null;
        } else {
          _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        }
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpNewVersion;
        if (_cursor.isNull(_cursorIndexOfNewVersion)) {
          _tmpNewVersion = null;
        } else {
          _tmpNewVersion = _cursor.getString(_cursorIndexOfNewVersion);
        }
        _result.setNewVersion(_tmpNewVersion);
        final String _tmpPaths;
        if (_cursor.isNull(_cursorIndexOfPaths)) {
          _tmpPaths = null;
        } else {
          _tmpPaths = _cursor.getString(_cursorIndexOfPaths);
        }
        _result.setPaths(_tmpPaths);
      } else {
        // No matching row: the caller gets null and must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as the single-argument lookup, narrowed by type.
  @Override
  public DeviceInfo getDeviceBean(final String address, final int type) {
    final String _sql = "SELECT * FROM deviceInfos4 WHERE deviceMac = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    // type is bound as a long at the second placeholder; a null address still makes the whole
    // match fail.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceMac = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMac");
      final int _cursorIndexOfDeviceMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMacAddress");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUrl");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfNewVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "newVersion");
      final int _cursorIndexOfPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
      final DeviceInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceInfo();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpDeviceMac;
        if (_cursor.isNull(_cursorIndexOfDeviceMac)) {
          _tmpDeviceMac = null;
        } else {
          _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
        }
        _result.setDeviceMac(_tmpDeviceMac);
        final String _tmpDeviceMacAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceMacAddress)) {
          _tmpDeviceMacAddress = null;
        } else {
          _tmpDeviceMacAddress = _cursor.getString(_cursorIndexOfDeviceMacAddress);
        }
        _result.setDeviceMacAddress(_tmpDeviceMacAddress);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpDeviceUrl;
        if (_cursor.isNull(_cursorIndexOfDeviceUrl)) {
          _tmpDeviceUrl = null;
        } else {
          _tmpDeviceUrl = _cursor.getString(_cursorIndexOfDeviceUrl);
        }
        _result.setDeviceUrl(_tmpDeviceUrl);
        final String _tmpDeviceVersion;
        if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
          _tmpDeviceVersion = null;
        } else {
          _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        }
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpNewVersion;
        if (_cursor.isNull(_cursorIndexOfNewVersion)) {
          _tmpNewVersion = null;
        } else {
          _tmpNewVersion = _cursor.getString(_cursorIndexOfNewVersion);
        }
        _result.setNewVersion(_tmpNewVersion);
        final String _tmpPaths;
        if (_cursor.isNull(_cursorIndexOfPaths)) {
          _tmpPaths = null;
        } else {
          _tmpPaths = _cursor.getString(_cursorIndexOfPaths);
        }
        _result.setPaths(_tmpPaths);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every DeviceInfo field is an Integer, int or String, which Room
  // stores without type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
