/*
 * Room's concrete implementation of AudioMachineDatabase. createOpenHelper supplies the SQL that
 * creates the audioMachineAi table and Room's master table, lifecycle hooks that forward to
 * registered callbacks, and a schema check run against the opened file. The other overrides give
 * Room its invalidation tracker, a table wipe, empty migration and converter lists, and a lazily
 * built DAO. The create SQL, the expected column list and the identity hash must all describe the
 * same schema, or opening fails validation.
 */
package com.aldazo.vadiutor.database.audiocapture;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioMachineDatabase_Impl extends AudioMachineDatabase {
  private volatile AudioMachineDao _audioMachineDao;

  // Builds the open helper from the builder's configuration, whose factory decides how the SQLite
  // connection is created.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed here must equal the version in the @Database annotation on AudioMachineDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only id and the TEXT columns are nullable, and every NOT NULL column is INTEGER;
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `audioMachineAi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `result` TEXT, `transResult` TEXT, `type` INTEGER NOT NULL, `multipleOptions` INTEGER NOT NULL, `voicePath` TEXT, `voiceTime` INTEGER NOT NULL, `messageTime` INTEGER NOT NULL, `isPause` INTEGER NOT NULL, `voiceName` TEXT, `isGptOrXF` INTEGER NOT NULL, `isLangCode` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; on open, Room compares it with the hash passed at the
        // end of the RoomOpenHelper constructor and rejects a file written under a different
        // schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6541ce7dd6d7ae87c5729ffc6d0b16b0')");
      }

      // Used for destructive migration: drops the data table and then notifies each registered
      // callback.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `audioMachineAi`");
        if (AudioMachineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AudioMachineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AudioMachineDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks see the empty tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (AudioMachineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AudioMachineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AudioMachineDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored before the invalidation tracker and callbacks are initialized,
        // because they query through it.
        AudioMachineDatabase_Impl.this.mDatabase = db;
        internalInitInvalidationTracker(db);
        if (AudioMachineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AudioMachineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AudioMachineDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes full-text sync triggers before any migration; this schema defines no FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Column arguments are the name, SQL type, not-null flag, primary-key position (1 for id, 0
      // otherwise), default value and creation source. Any difference from TableInfo.read in
      // columns, foreign keys or indices, such as a missing isLangCode column, returns a failed
      // result listing expected and found, and Room then throws.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsAudioMachineAi = new HashMap<String, TableInfo.Column>(12);
        _columnsAudioMachineAi.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsAudioMachineAi.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
        _columnsAudioMachineAi.put("transResult", new TableInfo.Column("transResult", "TEXT", false, 0, null, 1));
        _columnsAudioMachineAi.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("multipleOptions", new TableInfo.Column("multipleOptions", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("voicePath", new TableInfo.Column("voicePath", "TEXT", false, 0, null, 1));
        _columnsAudioMachineAi.put("voiceTime", new TableInfo.Column("voiceTime", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("messageTime", new TableInfo.Column("messageTime", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("isPause", new TableInfo.Column("isPause", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("voiceName", new TableInfo.Column("voiceName", "TEXT", false, 0, null, 1));
        _columnsAudioMachineAi.put("isGptOrXF", new TableInfo.Column("isGptOrXF", "INTEGER", true, 0, null, 1));
        _columnsAudioMachineAi.put("isLangCode", new TableInfo.Column("isLangCode", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioMachineAi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioMachineAi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioMachineAi = new TableInfo("audioMachineAi", _columnsAudioMachineAi, _foreignKeysAudioMachineAi, _indicesAudioMachineAi);
        final TableInfo _existingAudioMachineAi = TableInfo.read(db, "audioMachineAi");
        if (!_infoAudioMachineAi.equals(_existingAudioMachineAi)) {
          return new RoomOpenHelper.ValidationResult(false, "audioMachineAi(com.aldazo.vadiutor.database.audiocapture.AudioMachineMessage).\n"
                  + " Expected:\n" + _infoAudioMachineAi + "\n"
                  + " Found:\n" + _existingAudioMachineAi);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6541ce7dd6d7ae87c5729ffc6d0b16b0", "cf70f6c5c1a97d8c7865b7cc22c026c6");
    // Passes the database name and the RoomOpenHelper callback to the configured SQLite helper
    // factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks only audioMachineAi, with no shadow or view tables, so observers are notified of writes
  // to that table.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "audioMachineAi");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which the
    // AudioMachineDatabase builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `audioMachineAi`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if the delete throws; the checkpoint flushes the
      // write-ahead log, and VACUUM, which SQLite rejects inside a transaction, runs only outside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto-migrations, matching the single schema version.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converters the DAO requires, so Room can check that they were provided.
    _typeConvertersMap.put(AudioMachineDao.class, AudioMachineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Creates one DAO per database lazily, with double-checked locking on the volatile field.
  @Override
  public AudioMachineDao messageDao() {
    if (_audioMachineDao != null) {
      return _audioMachineDao;
    } else {
      synchronized(this) {
        if(_audioMachineDao == null) {
          _audioMachineDao = new AudioMachineDao_Impl(this);
        }
        return _audioMachineDao;
      }
    }
  }
}
