/*
 * Defines the Room database for recordings (`recordfile4`), folders (`folder`) and record markers
 * (`record_markers`), and wires Room's open, create, migrate and validate hooks to those three
 * tables. createOpenHelper builds the SQLite helper whose delegate creates the schema on a fresh
 * file, drops it on a destructive migration, and compares the real tables against the expected
 * column maps after upgrades. onOpen stores the live connection and starts the invalidation
 * tracker, which watches the same three tables that clearAllTables wipes. The three DAO getters
 * each build their implementation once, on first call, and hand every caller that single instance
 * bound to this database.
 */
package com.aldazo.vadiutor.database.record;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.aldazo.vadiutor.database.folder.FolderDao;
import com.aldazo.vadiutor.database.folder.FolderDao_Impl;
import com.aldazo.vadiutor.database.marker.RecordMarkerDao;
import com.aldazo.vadiutor.database.marker.RecordMarkerDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room database implementation for schema version 8; every DAO it hands out shares this object's
 * connection, transactions and invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordMessageDatabase_Impl extends RecordMessageDatabase {
  // Volatile so the unlocked null check in messageDao sees either null or a fully constructed DAO,
  // never a half-built one.
  private volatile RecordMessageDao _recordMessageDao;

  // Same lazy, volatile pattern as _recordMessageDao, used by folderDao.
  private volatile FolderDao _folderDao;

  // Same lazy, volatile pattern as _recordMessageDao, used by markerDao.
  private volatile RecordMarkerDao _recordMarkerDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 8 is the schema version Room compares with the file's stored version to decide whether
    // migrations run; the first hash string passed after the delegate must equal the one written
    // into room_master_table in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags here must match the recordfile4 map in
        // onValidateSchema exactly, or validation fails after a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recordfile4` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `deviceMac` TEXT, `recordFileName` TEXT, `recordAliasName` TEXT, `recordFilePath` TEXT, `recordPath` TEXT, `size` TEXT, `recordType` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `precisionTransferStatus` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `seek` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `precisionTransferData` TEXT, `needShowRedPoint` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `keywords` TEXT, `folderId` INTEGER NOT NULL, `summaryUrl` TEXT, `shareStatus` INTEGER NOT NULL, `shorthand` TEXT, `todoList` TEXT, `insights` TEXT, `syncState` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `total` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_markers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identify` TEXT NOT NULL, `fileName` TEXT NOT NULL, `imgLocalPath` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `note` TEXT NOT NULL, `type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL)");
        // Non-unique index on marker timestamps; onValidateSchema expects this exact name and
        // column, so renaming it here requires the same change there.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_record_markers_timestamp` ON `record_markers` (`timestamp`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper reads this hash on every open; if the version matches but the hash
        // differs, opening fails instead of using a mismatched schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea639e658e304f031695acee507e8170')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the three entity tables; room_master_table stays, and registered callbacks
        // are told about the destructive migration only after the drops.
        db.execSQL("DROP TABLE IF EXISTS `recordfile4`");
        db.execSQL("DROP TABLE IF EXISTS `folder`");
        db.execSQL("DROP TABLE IF EXISTS `record_markers`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs once for a newly created file, after createAllTables, so callbacks can seed rows
        // into the new tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and the invalidation tracker initialised before user callbacks
        // run, so a callback that queries or observes tables already has a working database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrations run; with the empty
        // shadow-table map in createInvalidationTracker there are none to remove here.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table is checked by building the expected TableInfo from hard-coded columns and
        // comparing it with what TableInfo.read finds in the file; the map capacity equals the
        // column count (27 here).
        final HashMap<String, TableInfo.Column> _columnsRecordfile4 = new HashMap<String, TableInfo.Column>(27);
        // Arguments are name, SQL type, NOT NULL flag and primary-key position; id is the only
        // column with position 1, and the columns with position 0 are not part of the key.
        _columnsRecordfile4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecordfile4.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("deviceMac", new TableInfo.Column("deviceMac", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("recordFileName", new TableInfo.Column("recordFileName", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("recordAliasName", new TableInfo.Column("recordAliasName", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("recordFilePath", new TableInfo.Column("recordFilePath", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("recordPath", new TableInfo.Column("recordPath", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("recordType", new TableInfo.Column("recordType", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("precisionTransferStatus", new TableInfo.Column("precisionTransferStatus", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("seek", new TableInfo.Column("seek", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("precisionTransferData", new TableInfo.Column("precisionTransferData", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("needShowRedPoint", new TableInfo.Column("needShowRedPoint", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("summaryUrl", new TableInfo.Column("summaryUrl", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("shareStatus", new TableInfo.Column("shareStatus", "INTEGER", true, 0, null, 1));
        _columnsRecordfile4.put("shorthand", new TableInfo.Column("shorthand", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("todoList", new TableInfo.Column("todoList", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("insights", new TableInfo.Column("insights", "TEXT", false, 0, null, 1));
        _columnsRecordfile4.put("syncState", new TableInfo.Column("syncState", "INTEGER", true, 0, null, 1));
        // Empty foreign-key and index sets mean any extra index or foreign key found on
        // recordfile4 in the file makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordfile4 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordfile4 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordfile4 = new TableInfo("recordfile4", _columnsRecordfile4, _foreignKeysRecordfile4, _indicesRecordfile4);
        final TableInfo _existingRecordfile4 = TableInfo.read(db, "recordfile4");
        // Validation stops at the first mismatching table and returns its expected and found
        // layouts, so folder and record_markers are not checked if recordfile4 already differs.
        if (!_infoRecordfile4.equals(_existingRecordfile4)) {
          return new RoomOpenHelper.ValidationResult(false, "recordfile4(com.aldazo.vadiutor.database.record.RecordDBMessage).\n"
                  + " Expected:\n" + _infoRecordfile4 + "\n"
                  + " Found:\n" + _existingRecordfile4);
        }
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(7);
        _columnsFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFolder.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolder.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "folder");
        if (!_infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "folder(com.aldazo.vadiutor.database.folder.FolderEntity).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // 验证 record_markers 表结构
        final HashMap<String, TableInfo.Column> _columnsRecordMarkers = new HashMap<String, TableInfo.Column>(10);
        _columnsRecordMarkers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecordMarkers.put("identify", new TableInfo.Column("identify", "TEXT", true, 0, null, 1));
        _columnsRecordMarkers.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsRecordMarkers.put("imgLocalPath", new TableInfo.Column("imgLocalPath", "TEXT", true, 0, null, 1));
        _columnsRecordMarkers.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, null, 1));
        _columnsRecordMarkers.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsRecordMarkers.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
        _columnsRecordMarkers.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsRecordMarkers.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsRecordMarkers.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordMarkers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordMarkers = new HashSet<TableInfo.Index>(1);
        // Expected index is non-unique on timestamp ascending, matching the CREATE INDEX statement
        // in createAllTables.
        _indicesRecordMarkers.add(new TableInfo.Index("index_record_markers_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        final TableInfo _infoRecordMarkers = new TableInfo("record_markers", _columnsRecordMarkers, _foreignKeysRecordMarkers, _indicesRecordMarkers);
        final TableInfo _existingRecordMarkers = TableInfo.read(db, "record_markers");
        if (!_infoRecordMarkers.equals(_existingRecordMarkers)) {
          return new RoomOpenHelper.ValidationResult(false, "record_markers(com.aldazo.vadiutor.database.marker.RecordMarker).\n"
                  + " Expected:\n" + _infoRecordMarkers + "\n"
                  + " Found:\n" + _existingRecordMarkers);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea639e658e304f031695acee507e8170", "01eb85241d1320597bdcc5ddbcfe7dad");
    // Passes the configured context and file name, with the delegate-wrapping callback, to
    // whatever helper factory the builder supplied.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables or views exist, so observers are notified only for writes to the
    // three listed tables; a new table must be added to this list to be observable.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recordfile4","folder","record_markers");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting, checkpointing and vacuuming can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recordfile4`");
      _db.execSQL("DELETE FROM `folder`");
      _db.execSQL("DELETE FROM `record_markers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a DELETE failed; a full WAL checkpoint moves logged changes into the main
      // file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so when this call was nested in an outer
      // transaction the file is not compacted and only the rows are removed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // at build time that every one was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecordMessageDao.class, RecordMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordMarkerDao.class, RecordMarkerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so moving from an older version relies on migrations or fallback
    // settings given to the database builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RecordMessageDao messageDao() {
    // Fast path without locking once the DAO exists.
    if (_recordMessageDao != null) {
      return _recordMessageDao;
    } else {
      // Locks on the database object and re-checks, so concurrent first calls still create exactly
      // one instance.
      synchronized(this) {
        if(_recordMessageDao == null) {
          _recordMessageDao = new RecordMessageDao_Impl(this);
        }
        return _recordMessageDao;
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      // Same double-checked creation as messageDao, guarded by the same lock.
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public RecordMarkerDao markerDao() {
    if (_recordMarkerDao != null) {
      return _recordMarkerDao;
    } else {
      // Same double-checked creation as messageDao; all three getters share one lock, so their
      // first calls are serialised.
      synchronized(this) {
        if(_recordMarkerDao == null) {
          _recordMarkerDao = new RecordMarkerDao_Impl(this);
        }
        return _recordMarkerDao;
      }
    }
  }
}
