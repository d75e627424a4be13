/*
 * Stores, changes, deletes and reads rows of the audioMachineAi table through one RoomDatabase,
 * mapping each row to and from an AudioMachineMessage with twelve columns. The constructor builds
 * one insertion adapter, one update adapter and six reusable single-statement writers, all tied to
 * the same database handle. Every write method wraps its statement in a transaction that commits
 * only when execution returns normally; an exception skips setTransactionSuccessful, so
 * endTransaction rolls the change back. Reads bind arguments into a pooled query, open a cursor,
 * find each column by name and copy values into new message objects, closing the cursor and
 * returning the query in finally blocks. Every read and write method is blocking.
 */
package com.aldazo.vadiutor.database.audiocapture;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;









/**
 * Implements AudioMachineDao on top of a single RoomDatabase. All fields are final and set once in
 * the constructor, so the adapters and shared statements are reused by every call on this instance
 * rather than rebuilt per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioMachineDao_Impl implements AudioMachineDao {
  // The database that every adapter, shared statement and query runs against. Its
  // beginTransaction, setTransactionSuccessful and endTransaction calls frame each write below.
  private final RoomDatabase __db;

  // Writes a whole message as a new row; used only by insert.
  private final androidx.room.EntityInsertionAdapter<AudioMachineMessage> __insertionAdapterOfAudioMachineMessage;

  // Rewrites every column of one existing row, matched by id; used only by update.
  private final androidx.room.EntityDeletionOrUpdateAdapter<AudioMachineMessage> __updateAdapterOfAudioMachineMessage;

  // Reusable writer that sets transResult and voiceName on the row with a given id; used by
  // updateTransResultByResult.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTransResultByResult;

  // Reusable writer that sets transResult and result on all rows with a given messageTime.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTransResultByMessageTime;

  // Reusable writer that sets voicePath on the row with a given id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVoicePathById;

  // Reusable writer that sets voicePath on all rows with a given messageTime.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVoicePathByMessageTime;

  // Reusable writer that removes all rows with a given messageTime; used by deleteSelectData.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSelectData;

  // Reusable writer that removes every row in the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only creates adapter and statement objects and runs no SQL. Each createQuery string is
  // requested when its statement is first compiled for use.
  public AudioMachineDao_Impl(@androidx.annotation.NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioMachineMessage = new androidx.room.EntityInsertionAdapter<AudioMachineMessage>(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement and throws instead of
        // replacing an existing row. The twelve placeholders are filled by bind in the column
        // order listed here.
        return "INSERT OR ABORT INTO `audioMachineAi` (`id`,`result`,`transResult`,`type`,`multipleOptions`,`voicePath`,`voiceTime`,`messageTime`,`isPause`,`voiceName`,`isGptOrXF`,`isLangCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indexes must follow the column list in createQuery: 1 id, 2 result, 3 transResult, 4
      // type, 5 multipleOptions, 6 voicePath, 7 voiceTime, 8 messageTime, 9 isPause, 10 voiceName,
      // 11 isGptOrXF, 12 isLangCode. Nullable reference fields bind SQL NULL when null. The int
      // and long fields are bound directly, because they can never be null.
      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt,
          final AudioMachineMessage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        if (value.getTransResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransResult());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getMultipleOptions());
        if (value.getVoicePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVoicePath());
        }
        stmt.bindLong(7, value.getVoiceTime());
        stmt.bindLong(8, value.getMessageTime());
        final int _tmp;
        // SQLite has no boolean type, so isPause is stored as 1 or 0. The readers below turn any
        // nonzero value back into true.
        _tmp = value.isPause() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getVoiceName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceName());
        }
        stmt.bindLong(11, value.getIsGptOrXF());
        if (value.getIsLangCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsLangCode());
        }
      }
    };
    this.__updateAdapterOfAudioMachineMessage = new androidx.room.EntityDeletionOrUpdateAdapter<AudioMachineMessage>(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // WHERE id = ? picks the row to change. SET also writes id, using the same value, so the
        // matched row keeps its key. If the message's id is null, WHERE id = NULL matches nothing
        // in SQL and no row changes.
        return "UPDATE OR ABORT `audioMachineAi` SET `id` = ?,`result` = ?,`transResult` = ?,`type` = ?,`multipleOptions` = ?,`voicePath` = ?,`voiceTime` = ?,`messageTime` = ?,`isPause` = ?,`voiceName` = ?,`isGptOrXF` = ?,`isLangCode` = ? WHERE `id` = ?";
      }

      // Slots 1 to 12 follow the same order as in the insertion adapter, and slot 13 is the WHERE
      // key. Keeping the two bind methods in step matters: a column swapped in one but not the
      // other would write values into the wrong columns.
      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt,
          final AudioMachineMessage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        if (value.getTransResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransResult());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getMultipleOptions());
        if (value.getVoicePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVoicePath());
        }
        stmt.bindLong(7, value.getVoiceTime());
        stmt.bindLong(8, value.getMessageTime());
        final int _tmp;
        _tmp = value.isPause() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getVoiceName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceName());
        }
        stmt.bindLong(11, value.getIsGptOrXF());
        if (value.getIsLangCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsLangCode());
        }
        // Slot 13 repeats the id from slot 1. For example, a message with id 7 binds 7 in both
        // slots, so the row is found by 7 and still has id 7 afterwards.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateTransResultByResult = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // Changes only two columns, on the row whose id equals the third argument. The other ten
        // columns keep their stored values.
        final String _query = "UPDATE audioMachineAi SET transResult = ? , voiceName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTransResultByMessageTime = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // messageTime is not necessarily unique, so every row carrying the given time has both
        // text columns overwritten.
        final String _query = "UPDATE audioMachineAi SET transResult = ? , result = ? WHERE messageTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVoicePathById = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // Keyed by id, so at most the row with that id has its voicePath replaced.
        final String _query = "UPDATE audioMachineAi SET voicePath = ?  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVoicePathByMessageTime = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // Keyed by messageTime, so every row sharing the time gets the same path.
        final String _query = "UPDATE audioMachineAi SET voicePath = ?  WHERE messageTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSelectData = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // Removes all rows with the given messageTime, not just the first one found.
        final String _query = "DELETE FROM audioMachineAi WHERE messageTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // Has no WHERE clause, so it empties the table and leaves its schema intact.
        final String _query = "DELETE FROM audioMachineAi";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction and returns the row id that insertAndReturnId reports
  // for the new row. If the insert throws, the commit mark is skipped, endTransaction rolls back,
  // and the exception reaches the caller.
  @Override
  public long insert(final AudioMachineMessage audioMachineMessage) {
    // Guards against calling this blocking method from a coroutine context inherited from a
    // suspending Room transaction; in that case it throws instead of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAudioMachineMessage.insertAndReturnId(audioMachineMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed. This is 0 when no row has the message's id and 1 when the
  // id matches a row.
  @Override
  public int update(final AudioMachineMessage audioMachineMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the message into the update statement and executes it, returning the count of
      // affected rows.
      final int _total = __updateAdapterOfAudioMachineMessage.handle(audioMachineMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets transResult and voiceName on the row whose id equals id. Nothing is returned, so a caller
  // cannot tell whether any row matched. A null id binds NULL, and because id = NULL is never true
  // in SQL, no row changes.
  @Override
  public void updateTransResultByResult(final Integer id, final String newTransResult,
      final String newVoiceName) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when no other caller holds it, otherwise a
    // fresh one. The binds below overwrite its previous arguments, so every placeholder must be
    // bound on each call.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransResultByResult.acquire();
    int _argIndex = 1;
    if (newTransResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newTransResult);
    }
    _argIndex = 2;
    if (newVoiceName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newVoiceName);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The outer try releases the statement and the inner try ends the transaction. endTransaction
    // therefore runs before release, and both run even when executeUpdateDelete throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement so the next acquire can reuse it. Without this, the statement stays
      // marked as taken and every later call compiles a new one.
      __preparedStmtOfUpdateTransResultByResult.release(_stmt);
    }
  }

  // newTransResult goes to slot 1 (transResult) and text to slot 2 (result).
  @Override
  public void updateTransResultByMessageTime(final long messageTime, final String newTransResult,
      final String text) {
    // messageTime is a primitive long, so the key is always bound as an integer and never NULL.
    // Every row with that time is rewritten in a single statement inside one transaction.
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransResultByMessageTime.acquire();
    int _argIndex = 1;
    if (newTransResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newTransResult);
    }
    _argIndex = 2;
    if (text == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, text);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, messageTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTransResultByMessageTime.release(_stmt);
    }
  }

  // id is a primitive long here, unlike the Integer key of updateTransResultByResult, so there is
  // no null-key case. A null voicePath clears the column to NULL.
  @Override
  public void updateVoicePathById(final long id, final String voicePath) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVoicePathById.acquire();
    int _argIndex = 1;
    if (voicePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, voicePath);
    }
    _argIndex = 2;
    // Slot 2 is the WHERE key, matching the order of the two placeholders in the shared
    // statement's SQL.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVoicePathById.release(_stmt);
    }
  }

  // Writes the same voicePath to every row with the given messageTime. For example, two rows at
  // time 1000 both receive the new path.
  @Override
  public void updateVoicePathByMessageTime(final long messageTime, final String voicePath) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVoicePathByMessageTime.acquire();
    int _argIndex = 1;
    if (voicePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, voicePath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVoicePathByMessageTime.release(_stmt);
    }
  }

  // Deletes every row whose messageTime equals the argument. For example, if two rows share time
  // 1000, deleteSelectData(1000) removes both; if none match, the transaction commits with nothing
  // changed.
  @Override
  public void deleteSelectData(final long messageTime) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSelectData.release(_stmt);
    }
  }

  // Binds no arguments and clears the whole table in one transaction. If the delete throws,
  // endTransaction rolls back and the table is left as it was.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the first row whose result text and messageTime both equal the arguments, or null when
  // none do. A null result binds NULL, and since result = NULL is never true in SQL, a null result
  // always yields null.
  @Override
  public AudioMachineMessage findByResult(final String result, final long messageTime) {
    final String _sql = "SELECT * FROM audioMachineAi WHERE result = ? AND messageTime = ?";
    // Takes a query from a shared pool with two argument slots. The release in the finally block
    // returns it to the pool, so it must not be used after this method ends.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (result == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, result);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageTime);
    // Unlike the write methods, this read binds its arguments before making the
    // coroutine-transaction check.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is used directly rather than copied into memory first,
    // and null means no cancellation signal. Everything after this runs inside try, so the cursor
    // closes even if a column lookup throws.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order returned by SELECT * does not matter.
      // getColumnIndexOrThrow throws if a named column is missing from the result.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      final AudioMachineMessage _result;
      // moveToFirst is false on an empty result, which gives null. When several rows match, only
      // the first is read, and because there is no ORDER BY, which row comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new AudioMachineMessage();
        final Integer _tmpId;
        // The null check comes before getInt so that a NULL id stays null in the Integer field
        // instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _result.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _result.setTransResult(_tmpTransResult);
        final int _tmpType;
        // type, multipleOptions, voiceTime, messageTime and isGptOrXF are primitives on the
        // message, so they are read without a null check.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _result.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _result.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _result.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _result.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        // Any nonzero stored value counts as paused. For example, 1 or 2 gives true and 0 gives
        // false, which mirrors the 1/0 written by both adapters.
        _tmpIsPause = _tmp != 0;
        _result.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _result.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _result.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _result.setIsLangCode(_tmpIsLangCode);
      } else {
        _result = null;
      }
      // A new object is built on each call, so changing it has no effect on the database until it
      // is passed to update.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a list holding the row with the largest messageTime, or an empty list when the table
  // is empty. If several rows tie on that time, SQLite picks one of them.
  @Override
  public List<AudioMachineMessage> getLatestOne() {
    final String _sql = "SELECT * FROM audioMachineAi ORDER BY messageTime DESC LIMIT 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      // The list is sized from the cursor's row count, which is 0 or 1 here because of LIMIT 1.
      final List<AudioMachineMessage> _result = new ArrayList<AudioMachineMessage>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once. An
      // empty result skips the loop and returns the empty list.
      while (_cursor.moveToNext()) {
        final AudioMachineMessage _item;
        _item = new AudioMachineMessage();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _item.setTransResult(_tmpTransResult);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _item.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _item.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _item.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        _tmpIsPause = _tmp != 0;
        _item.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _item.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _item.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _item.setIsLangCode(_tmpIsLangCode);
        // Each row becomes its own new object, added in cursor order, which here is descending
        // messageTime.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to 50 rows in ascending id order, lowest ids first. For example, with 80 rows it
  // returns the 50 with the smallest ids, and with 3 rows it returns all 3. An empty table gives
  // an empty list.
  @Override
  public List<AudioMachineMessage> getLatestTen() {
    final String _sql = "SELECT * FROM audioMachineAi ORDER BY id LIMIT 50";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      // Sized by getCount, which is at most 50 here because of the LIMIT.
      final List<AudioMachineMessage> _result = new ArrayList<AudioMachineMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioMachineMessage _item;
        _item = new AudioMachineMessage();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _item.setTransResult(_tmpTransResult);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _item.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _item.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _item.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        _tmpIsPause = _tmp != 0;
        _item.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _item.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _item.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _item.setIsLangCode(_tmpIsLangCode);
        // Items keep the query's ascending id order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row as a new object. There is no ORDER BY, so the list order is whatever SQLite
  // returns, and the whole table is held in memory at once.
  @Override
  public List<AudioMachineMessage> getAll() {
    final String _sql = "SELECT * FROM audioMachineAi";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      // Sized by getCount, which here is the full table's row count; an empty table gives an empty
      // list.
      final List<AudioMachineMessage> _result = new ArrayList<AudioMachineMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioMachineMessage _item;
        _item = new AudioMachineMessage();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _item.setTransResult(_tmpTransResult);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _item.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _item.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _item.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        _tmpIsPause = _tmp != 0;
        _item.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _item.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _item.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _item.setIsLangCode(_tmpIsLangCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose voicePath equals the argument, or null when none does. A null
  // argument binds NULL, which never equals anything in SQL, so it always gives null.
  @Override
  public AudioMachineMessage queryByVoicePath(final String voicePath) {
    final String _sql = "SELECT * FROM audioMachineAi WHERE voicePath = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (voicePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, voicePath);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the query released in the finally block, whether mapping succeeds
    // or throws.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      final AudioMachineMessage _result;
      // Only the first matching row is mapped. Any other rows sharing the same path are ignored,
      // and there is no ORDER BY to decide which one comes first.
      if (_cursor.moveToFirst()) {
        _result = new AudioMachineMessage();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _result.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _result.setTransResult(_tmpTransResult);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _result.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _result.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _result.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _result.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        _tmpIsPause = _tmp != 0;
        _result.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _result.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _result.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _result.setIsLangCode(_tmpIsLangCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose messageTime equals the argument, or null when none does. Because
  // several rows can share a messageTime, only the first row the cursor yields is returned.
  @Override
  public AudioMachineMessage queryByTime(final long messageTime) {
    final String _sql = "SELECT * FROM audioMachineAi WHERE messageTime = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // messageTime is a primitive long, so it is bound as an integer with no null branch.
    _statement.bindLong(_argIndex, messageTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTransResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transResult");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMultipleOptions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "multipleOptions");
      final int _cursorIndexOfVoicePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voicePath");
      final int _cursorIndexOfVoiceTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTime");
      final int _cursorIndexOfMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfIsPause = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfVoiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voiceName");
      final int _cursorIndexOfIsGptOrXF = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isGptOrXF");
      final int _cursorIndexOfIsLangCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLangCode");
      final AudioMachineMessage _result;
      // An empty result gives null, so callers must check for null before using the returned
      // message.
      if (_cursor.moveToFirst()) {
        _result = new AudioMachineMessage();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _result.setResult(_tmpResult);
        final String _tmpTransResult;
        if (_cursor.isNull(_cursorIndexOfTransResult)) {
          _tmpTransResult = null;
        } else {
          _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        }
        _result.setTransResult(_tmpTransResult);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMultipleOptions;
        _tmpMultipleOptions = _cursor.getInt(_cursorIndexOfMultipleOptions);
        _result.setMultipleOptions(_tmpMultipleOptions);
        final String _tmpVoicePath;
        if (_cursor.isNull(_cursorIndexOfVoicePath)) {
          _tmpVoicePath = null;
        } else {
          _tmpVoicePath = _cursor.getString(_cursorIndexOfVoicePath);
        }
        _result.setVoicePath(_tmpVoicePath);
        final long _tmpVoiceTime;
        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
        _result.setVoiceTime(_tmpVoiceTime);
        final long _tmpMessageTime;
        _tmpMessageTime = _cursor.getLong(_cursorIndexOfMessageTime);
        _result.setMessageTime(_tmpMessageTime);
        final boolean _tmpIsPause;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPause);
        _tmpIsPause = _tmp != 0;
        _result.setPause(_tmpIsPause);
        final String _tmpVoiceName;
        if (_cursor.isNull(_cursorIndexOfVoiceName)) {
          _tmpVoiceName = null;
        } else {
          _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
        }
        _result.setVoiceName(_tmpVoiceName);
        final int _tmpIsGptOrXF;
        _tmpIsGptOrXF = _cursor.getInt(_cursorIndexOfIsGptOrXF);
        _result.setIsGptOrXF(_tmpIsGptOrXF);
        final String _tmpIsLangCode;
        if (_cursor.isNull(_cursorIndexOfIsLangCode)) {
          _tmpIsLangCode = null;
        } else {
          _tmpIsLangCode = _cursor.getString(_cursorIndexOfIsLangCode);
        }
        _result.setIsLangCode(_tmpIsLangCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps straight to an SQLite integer or text value,
  // so no type converters are needed.
  @androidx.annotation.NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
