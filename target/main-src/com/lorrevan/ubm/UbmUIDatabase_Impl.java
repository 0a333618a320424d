package com.lorrevan.ubm;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrevan.ubm.ui.tripdetails.dao.TripResultDao;
import com.lorrevan.ubm.ui.tripdetails.dao.TripResultDao_Impl;
import com.lorrevan.ubm.ui.triphistory.dao.TripStatisticDao;
import com.lorrevan.ubm.ui.triphistory.dao.TripStatisticDao_Impl;
import com.lorrevan.ubm.ui.triphistory.dao.TripSummaryDao;
import com.lorrevan.ubm.ui.triphistory.dao.TripSummaryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the trip result, trip history and trip statistic tables. It opens the file,
 * checks the schema against the entity definitions, creates the DAOs and wipes data.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UbmUIDatabase_Impl extends UbmUIDatabase {
  // These fields are volatile so the unlocked null check in each getter sees a fully built DAO
  // published by another thread.
  public volatile TripStatisticDao_Impl _tripStatisticDao;

  public volatile TripSummaryDao_Impl _tripSummaryDao;

  public volatile TripResultDao_Impl _tripResultDao;

  @Override
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is always empty.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec classes are required, so the returned set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. Any change to a CREATE statement below also needs a new version and a
    // migration. Without them, onValidateSchema rejects databases already on disk.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `trip_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `trip_id` TEXT, `vid` INTEGER NOT NULL, `score` INTEGER NOT NULL, `level` INTEGER NOT NULL, `is_normal` INTEGER NOT NULL, `event_count` INTEGER NOT NULL, `mileage_in_kilometre` REAL NOT NULL, `duration_in_minutes` REAL NOT NULL, `max_speed_in_kilometers_per_hour` REAL NOT NULL, `avg_speed_in_kilometers_per_hour` REAL NOT NULL, `start_time` TEXT, `route_oss_key` TEXT, `is_need_poi` INTEGER NOT NULL, `driving_tags` TEXT, `tags` TEXT, `start_poi` TEXT, `end_poi` TEXT, `brake_num` INTEGER NOT NULL, `throttle_num` INTEGER NOT NULL, `corner_num` INTEGER NOT NULL, `events` TEXT, `event_statistics` TEXT, `duration` TEXT, `duration_in_seconds` INTEGER NOT NULL, `coordinates` TEXT, `not_driver_url` TEXT, `mark_button` INTEGER NOT NULL, `not_driver_mark` INTEGER NOT NULL, `energy` INTEGER NOT NULL, `jump_url` TEXT, `auto_record_should_show` INTEGER NOT NULL, `img` TEXT, `itemType` INTEGER NOT NULL, `start_lat` TEXT, `start_lng` TEXT, `start_timestamp` TEXT, `end_lat` TEXT, `end_lng` TEXT, `end_timestamp` TEXT, `invalid_title` TEXT, `invalid_desc` TEXT, `invalid_button` TEXT, `invalid_itemType` INTEGER)");
        // A duplicate (trip_id, userId) pair is rejected by this unique index. SQLite treats NULLs
        // as distinct, so rows with a null trip_id or userId are never treated as duplicates.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trip_result_trip_id_userId` ON `trip_result` (`trip_id`, `userId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `trip_history_list` (`id` INTEGER NOT NULL, `uid` TEXT, `vid` TEXT, `trip_id` TEXT, `is_normal` INTEGER NOT NULL, `score` INTEGER NOT NULL, `event_count` INTEGER NOT NULL, `mileage_in_meters` REAL NOT NULL, `status` INTEGER NOT NULL, `start_time` TEXT, `start_poi` TEXT, `end_poi` TEXT, `is_need_poi` INTEGER NOT NULL, `mileage_in_kilometre` REAL NOT NULL, `ctime` TEXT, `duration_in_minutes` INTEGER NOT NULL, `duration` TEXT, `not_driver` INTEGER NOT NULL, `localTypeAndStartTime` TEXT, `energy` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `number` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `history_start_lat` TEXT, `history_start_lng` TEXT, `history_start_timestamp` TEXT, `history_end_lat` TEXT, `history_end_lng` TEXT, `history_end_timestamp` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_trip_history_list_id` ON `trip_history_list` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `trip_statistic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `type` TEXT, `total_mileage_in_kilometers` TEXT, `list` TEXT, `default_type` INTEGER NOT NULL, `default_x` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `number` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
        // Same rule for (uid, type): a repeated pair is rejected, but rows with a NULL in either
        // column can repeat.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trip_statistic_uid_type` ON `trip_statistic` (`uid`, `type`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper at the end of this method.
        // Room compares them on open, and a mismatch stops the database from opening. INSERT OR
        // REPLACE on the fixed id keeps one row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fee2719e8c403d4f96f4ed916883a161')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `trip_result`");
        db.execSQL("DROP TABLE IF EXISTS `trip_history_list`");
        db.execSQL("DROP TABLE IF EXISTS `trip_statistic`");
        // Callbacks are told about the destructive migration only after all three tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker is initialized before user callbacks run,
        // so callbacks see a usable database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are dropped before migration so they cannot fire while tables are
        // changed. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The initial capacity is 45, the number of columns below. It is only a sizing hint.
        final HashMap<String, TableInfo.Column> _columnsTripResult = new HashMap<String, TableInfo.Column>(45);
        // A primary-key position of 1 marks id as the only key column. Other columns use 0.
        _columnsTripResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("trip_id", new TableInfo.Column("trip_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("is_normal", new TableInfo.Column("is_normal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("event_count", new TableInfo.Column("event_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("mileage_in_kilometre", new TableInfo.Column("mileage_in_kilometre", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("duration_in_minutes", new TableInfo.Column("duration_in_minutes", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("max_speed_in_kilometers_per_hour", new TableInfo.Column("max_speed_in_kilometers_per_hour", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("avg_speed_in_kilometers_per_hour", new TableInfo.Column("avg_speed_in_kilometers_per_hour", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("route_oss_key", new TableInfo.Column("route_oss_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("is_need_poi", new TableInfo.Column("is_need_poi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("driving_tags", new TableInfo.Column("driving_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("start_poi", new TableInfo.Column("start_poi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("end_poi", new TableInfo.Column("end_poi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("brake_num", new TableInfo.Column("brake_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("throttle_num", new TableInfo.Column("throttle_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("corner_num", new TableInfo.Column("corner_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("events", new TableInfo.Column("events", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("event_statistics", new TableInfo.Column("event_statistics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("duration_in_seconds", new TableInfo.Column("duration_in_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("not_driver_url", new TableInfo.Column("not_driver_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("mark_button", new TableInfo.Column("mark_button", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("not_driver_mark", new TableInfo.Column("not_driver_mark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("energy", new TableInfo.Column("energy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("auto_record_should_show", new TableInfo.Column("auto_record_should_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("start_lat", new TableInfo.Column("start_lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("start_lng", new TableInfo.Column("start_lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("start_timestamp", new TableInfo.Column("start_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("end_lat", new TableInfo.Column("end_lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("end_lng", new TableInfo.Column("end_lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("end_timestamp", new TableInfo.Column("end_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("invalid_title", new TableInfo.Column("invalid_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("invalid_desc", new TableInfo.Column("invalid_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripResult.put("invalid_button", new TableInfo.Column("invalid_button", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // invalid_itemType is the only INTEGER column in this table without NOT NULL, so false is
        // expected here.
        _columnsTripResult.put("invalid_itemType", new TableInfo.Column("invalid_itemType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripResult = new HashSet<TableInfo.Index>(1);
        _indicesTripResult.add(new TableInfo.Index("index_trip_result_trip_id_userId", true, Arrays.asList("trip_id", "userId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTripResult = new TableInfo("trip_result", _columnsTripResult, _foreignKeysTripResult, _indicesTripResult);
        // TableInfo.read returns the table as it exists on disk. If the table is absent, it
        // returns no columns and the comparison fails.
        final TableInfo _existingTripResult = TableInfo.read(db, "trip_result");
        if (!_infoTripResult.equals(_existingTripResult)) {
          // The message names the entity class and prints expected and found schemas so a mismatch
          // can be located.
          return new RoomOpenHelper.ValidationResult(false, "trip_result(com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity).\n"
                  + " Expected:\n" + _infoTripResult + "\n"
                  + " Found:\n" + _existingTripResult);
        }
        // The initial capacity is 29, one per column below.
        final HashMap<String, TableInfo.Column> _columnsTripHistoryList = new HashMap<String, TableInfo.Column>(29);
        _columnsTripHistoryList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("trip_id", new TableInfo.Column("trip_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("is_normal", new TableInfo.Column("is_normal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("event_count", new TableInfo.Column("event_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("mileage_in_meters", new TableInfo.Column("mileage_in_meters", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("start_poi", new TableInfo.Column("start_poi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("end_poi", new TableInfo.Column("end_poi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("is_need_poi", new TableInfo.Column("is_need_poi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("mileage_in_kilometre", new TableInfo.Column("mileage_in_kilometre", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("ctime", new TableInfo.Column("ctime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("duration_in_minutes", new TableInfo.Column("duration_in_minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("not_driver", new TableInfo.Column("not_driver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("localTypeAndStartTime", new TableInfo.Column("localTypeAndStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("energy", new TableInfo.Column("energy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_start_lat", new TableInfo.Column("history_start_lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_start_lng", new TableInfo.Column("history_start_lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_start_timestamp", new TableInfo.Column("history_start_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_end_lat", new TableInfo.Column("history_end_lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_end_lng", new TableInfo.Column("history_end_lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripHistoryList.put("history_end_timestamp", new TableInfo.Column("history_end_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripHistoryList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripHistoryList = new HashSet<TableInfo.Index>(1);
        // This must describe the same index that createAllTables makes on id. An extra or missing
        // index counts as a mismatch.
        _indicesTripHistoryList.add(new TableInfo.Index("index_trip_history_list_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTripHistoryList = new TableInfo("trip_history_list", _columnsTripHistoryList, _foreignKeysTripHistoryList, _indicesTripHistoryList);
        final TableInfo _existingTripHistoryList = TableInfo.read(db, "trip_history_list");
        if (!_infoTripHistoryList.equals(_existingTripHistoryList)) {
          return new RoomOpenHelper.ValidationResult(false, "trip_history_list(com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity).\n"
                  + " Expected:\n" + _infoTripHistoryList + "\n"
                  + " Found:\n" + _existingTripHistoryList);
        }
        // The initial capacity is 11, one per column below.
        final HashMap<String, TableInfo.Column> _columnsTripStatistic = new HashMap<String, TableInfo.Column>(11);
        _columnsTripStatistic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("total_mileage_in_kilometers", new TableInfo.Column("total_mileage_in_kilometers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("default_type", new TableInfo.Column("default_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("default_x", new TableInfo.Column("default_x", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStatistic.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripStatistic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripStatistic = new HashSet<TableInfo.Index>(1);
        _indicesTripStatistic.add(new TableInfo.Index("index_trip_statistic_uid_type", true, Arrays.asList("uid", "type"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTripStatistic = new TableInfo("trip_statistic", _columnsTripStatistic, _foreignKeysTripStatistic, _indicesTripStatistic);
        final TableInfo _existingTripStatistic = TableInfo.read(db, "trip_statistic");
        if (!_infoTripStatistic.equals(_existingTripStatistic)) {
          return new RoomOpenHelper.ValidationResult(false, "trip_statistic(com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity).\n"
                  + " Expected:\n" + _infoTripStatistic + "\n"
                  + " Found:\n" + _existingTripStatistic);
        }
        // All three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fee2719e8c403d4f96f4ed916883a161", "1bc508c728211429bc3037222114cc85");
    // configuration.name is used as the file name. With a null name, the helper opens an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration decides the SQLite implementation. This class only
    // supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table must be listed here. Otherwise observers of a missing table are never told about
    // writes to it. Both maps are empty because there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trip_result","trip_history_list","trip_statistic");
  }

  @Override
  public final void clearAllTables() {
    // Room throws here when called on the main thread, because the deletes, checkpoint and VACUUM
    // block.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All three tables are cleared in one transaction. If any DELETE throws, none of them is
      // emptied.
      beginTransaction();
      _db.execSQL("DELETE FROM `trip_result`");
      _db.execSQL("DELETE FROM `trip_history_list`");
      _db.execSQL("DELETE FROM `trip_statistic`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When this method is called inside a caller's
      // outer transaction, compaction is skipped and the rows are still deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the type converters it needs. Room checks that they were supplied before
    // the DAOs are used.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TripStatisticDao.class, TripStatisticDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripSummaryDao.class, TripSummaryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripResultDao.class, TripResultDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public final TripResultDao getTripResultDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check under the lock keeps each DAO to one instance per database.
    if (_tripResultDao != null) {
      return _tripResultDao;
    } else {
      synchronized(this) {
        if(_tripResultDao == null) {
          _tripResultDao = new TripResultDao_Impl(this);
        }
        return _tripResultDao;
      }
    }
  }

  @Override
  public final TripStatisticDao getTripStatisticDao() {
    if (_tripStatisticDao != null) {
      return _tripStatisticDao;
    } else {
      synchronized(this) {
        if(_tripStatisticDao == null) {
          _tripStatisticDao = new TripStatisticDao_Impl(this);
        }
        return _tripStatisticDao;
      }
    }
  }

  @Override
  public final TripSummaryDao getTripSummaryDao() {
    if (_tripSummaryDao != null) {
      return _tripSummaryDao;
    } else {
      synchronized(this) {
        if(_tripSummaryDao == null) {
          _tripSummaryDao = new TripSummaryDao_Impl(this);
        }
        return _tripSummaryDao;
      }
    }
  }
}
