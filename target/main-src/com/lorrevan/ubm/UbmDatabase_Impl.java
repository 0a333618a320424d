package com.lorrevan.ubm;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.TripMapDao;
import dao.TripMapDao_Impl;

/**
 * Room database holding a single table, trip_map_table, which is accessed through TripMapDao.
 */
public final class UbmDatabase_Impl extends UbmDatabase {
  /**
   * The field is volatile so that the double-checked locking in getTripMapDao publishes a fully
   * built DAO to other threads.
   */
  public volatile TripMapDao _tripMapDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4. If the table definition changes, the version, the identity hash stored in
    // room_master_table and the hash passed below must all change together, or opening the
    // database fails validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // local_trip_id is the primary key. All five columns are NOT NULL, and this must match the
        // TableInfo built in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trip_map_table` (`local_trip_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `trip_id` TEXT NOT NULL, `auto_end` INTEGER NOT NULL, `auto_start` INTEGER NOT NULL, PRIMARY KEY(`local_trip_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 stores the schema identity hash. Room compares it with the expected hash when
        // it opens the database.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '643c148451a05f502a386eb2f592e64a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only trip_map_table is dropped. The registered callbacks are then told that a
        // destructive migration removed the data.
        _db.execSQL("DROP TABLE IF EXISTS `trip_map_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker and the callbacks run, because
        // both can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration. This schema has no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of the table. notNull is true for every column, and
        // primaryKeyPosition is 1 for local_trip_id and 0 (not in the key) for the rest.
        final HashMap<String, TableInfo.Column> _columnsTripMapTable = new HashMap<String, TableInfo.Column>(5);
        _columnsTripMapTable.put("local_trip_id", new TableInfo.Column("local_trip_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMapTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMapTable.put("trip_id", new TableInfo.Column("trip_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMapTable.put("auto_end", new TableInfo.Column("auto_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMapTable.put("auto_start", new TableInfo.Column("auto_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripMapTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripMapTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripMapTable = new TableInfo("trip_map_table", _columnsTripMapTable, _foreignKeysTripMapTable, _indicesTripMapTable);
        final TableInfo _existingTripMapTable = TableInfo.read(_db, "trip_map_table");
        // Any difference in columns, types, nullability, key, foreign keys or indices fails
        // validation, and the message shows both the expected and the found table.
        if (! _infoTripMapTable.equals(_existingTripMapTable)) {
          return new RoomOpenHelper.ValidationResult(false, "trip_map_table(com.lorrevan.ubm.data.model.TripMap).\n"
                  + " Expected:\n" + _infoTripMapTable + "\n"
                  + " Found:\n" + _existingTripMapTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "643c148451a05f502a386eb2f592e64a", "430a3a80da74be08644667498f9e0846");
    // The database file name comes from the Room configuration, so a null name opens an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only trip_map_table is observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trip_map_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM do blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trip_map_table`");
      super.setTransactionSuccessful();
    } finally {
      // The steps in the finally block run even if the delete throws.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deleted rows are written back to the main file before
      // VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TripMapDao needs no type converters.
    _typeConvertersMap.put(TripMapDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so any schema version change needs an explicit Migration or a
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public TripMapDao getTripMapDao() {
    // Fast path without locking once the DAO exists.
    if (_tripMapDao != null) {
      return _tripMapDao;
    } else {
      // The null check is repeated under the lock, so two threads that race here still create only
      // one TripMapDao_Impl.
      synchronized(this) {
        if(_tripMapDao == null) {
          _tripMapDao = new TripMapDao_Impl(this);
        }
        return _tripMapDao;
      }
    }
  }
}
