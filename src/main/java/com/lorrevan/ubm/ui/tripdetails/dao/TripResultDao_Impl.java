package com.lorrevan.ubm.ui.tripdetails.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrevan.ubm.ui.tripdetails.models.DrivingTagConverters;
import com.lorrevan.ubm.ui.tripdetails.models.InvalidTripDescEntity;
import com.lorrevan.ubm.ui.tripdetails.models.TripDriverTagConverters;
import com.lorrevan.ubm.ui.tripdetails.models.TripEventConverters;
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity;
import com.lorrevan.ubm.ui.triphistory.models.PointLocation;
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of TripResultDao: the trip results shown by the details screen. Every call
 * runs through CoroutinesRoom, so the work happens off the calling coroutine's thread.
 */
public final class TripResultDao_Impl implements TripResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TripResultEntity> __insertionAdapterOfTripResultEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTripId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TripResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripResultEntity = new EntityInsertionAdapter<TripResultEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new id; the unique
        // (trip_id, userId) index makes a second save of a trip replace the first.
        return "INSERT OR REPLACE INTO `trip_result` (`id`,`userId`,`trip_id`,`vid`,`score`,`level`,`is_normal`,`event_count`,`mileage_in_kilometre`,`duration_in_minutes`,`max_speed_in_kilometers_per_hour`,`avg_speed_in_kilometers_per_hour`,`start_time`,`route_oss_key`,`is_need_poi`,`driving_tags`,`tags`,`start_poi`,`end_poi`,`brake_num`,`throttle_num`,`corner_num`,`events`,`event_statistics`,`duration`,`duration_in_seconds`,`coordinates`,`not_driver_url`,`mark_button`,`not_driver_mark`,`energy`,`jump_url`,`auto_record_should_show`,`img`,`itemType`,`start_lat`,`start_lng`,`start_timestamp`,`end_lat`,`end_lng`,`end_timestamp`,`invalid_title`,`invalid_desc`,`invalid_button`,`invalid_itemType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripResultEntity value) {
        // Bind positions follow the 45 columns listed in the INSERT above.
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.userId);
        bindString(stmt, 3, value.trip_id);
        stmt.bindLong(4, value.vid);
        stmt.bindLong(5, value.score);
        stmt.bindLong(6, value.level);
        stmt.bindLong(7, value.is_normal);
        stmt.bindLong(8, value.event_count);
        stmt.bindDouble(9, value.mileage_in_kilometre);
        stmt.bindDouble(10, value.duration_in_minutes);
        stmt.bindDouble(11, value.max_speed_in_kilometers_per_hour);
        stmt.bindDouble(12, value.avg_speed_in_kilometers_per_hour);
        bindString(stmt, 13, value.start_time);
        bindString(stmt, 14, value.route_oss_key);
        stmt.bindLong(15, value.is_need_poi);
        bindString(stmt, 16, DrivingTagConverters.ListToJson(value.driving_tags));
        bindString(stmt, 17, TripDriverTagConverters.ListToJson(value.tags));
        bindString(stmt, 18, value.start_poi);
        bindString(stmt, 19, value.end_poi);
        stmt.bindLong(20, value.brake_num);
        stmt.bindLong(21, value.throttle_num);
        stmt.bindLong(22, value.corner_num);
        bindString(stmt, 23, TripEventConverters.ListToJson(value.events));
        bindString(stmt, 24, TripStatisticConverters.ListToJson(value.event_statistics));
        bindString(stmt, 25, value.duration);
        stmt.bindLong(26, value.duration_in_seconds);
        bindString(stmt, 27, value.coordinates);
        bindString(stmt, 28, value.not_driver_url);
        stmt.bindLong(29, value.mark_button);
        stmt.bindLong(30, value.not_driver_mark);
        stmt.bindLong(31, value.energy);
        bindString(stmt, 32, value.jump_url);
        stmt.bindLong(33, value.auto_record_should_show ? 1 : 0);
        bindString(stmt, 34, value.img);
        stmt.bindLong(35, value.getItemType());
        // An absent embedded object stores NULL in all of its columns.
        final PointLocation _start = value.start_point;
        bindString(stmt, 36, _start == null ? null : _start.lat);
        bindString(stmt, 37, _start == null ? null : _start.lng);
        bindString(stmt, 38, _start == null ? null : _start.timestamp);
        final PointLocation _end = value.end_point;
        bindString(stmt, 39, _end == null ? null : _end.lat);
        bindString(stmt, 40, _end == null ? null : _end.lng);
        bindString(stmt, 41, _end == null ? null : _end.timestamp);
        final InvalidTripDescEntity _invalid = value.abnormal_trip_text;
        bindString(stmt, 42, _invalid == null ? null : _invalid.title);
        bindString(stmt, 43, _invalid == null ? null : _invalid.desc);
        bindString(stmt, 44, _invalid == null ? null : _invalid.button);
        if (_invalid == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, _invalid.getItemType());
        }
      }
    };
    this.__preparedStmtOfDeleteByTripId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from trip_result where trip_id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from trip_result";
      }
    };
  }

  @Override
  public Object insertTripResult(final TripResultEntity tripResultEntity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTripResultEntity.insert(tripResultEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByTripId(final String tripId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTripId.acquire();
        bindString(_stmt, 1, tripId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByTripId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getTripResultById(final String tripId,
      Continuation<? super TripResultEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from trip_result where trip_id = ?", 1);
    bindString(_statement, 1, tripId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TripResultEntity>() {
      @Override
      public TripResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first matching row is read. With no match the result is null.
          return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<TripResultEntity>> getTripResultFlow(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from trip_result where trip_id = ?", 1);
    bindString(_statement, 1, id);
    // The query runs again each time trip_result changes, so the statement lives as long as the flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trip_result"}, new Callable<List<TripResultEntity>>() {
      @Override
      public List<TripResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TripResultEntity> _result = new ArrayList<TripResultEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(read(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static TripResultEntity read(Cursor c) {
    final TripResultEntity _item = new TripResultEntity();
    _item.id = c.getLong(index(c, "id"));
    _item.userId = string(c, "userId");
    _item.trip_id = string(c, "trip_id");
    _item.vid = c.getInt(index(c, "vid"));
    _item.score = c.getInt(index(c, "score"));
    _item.level = c.getInt(index(c, "level"));
    _item.is_normal = c.getInt(index(c, "is_normal"));
    _item.event_count = c.getInt(index(c, "event_count"));
    _item.mileage_in_kilometre = c.getDouble(index(c, "mileage_in_kilometre"));
    _item.duration_in_minutes = c.getDouble(index(c, "duration_in_minutes"));
    _item.max_speed_in_kilometers_per_hour = c.getDouble(index(c, "max_speed_in_kilometers_per_hour"));
    _item.avg_speed_in_kilometers_per_hour = c.getDouble(index(c, "avg_speed_in_kilometers_per_hour"));
    _item.start_time = string(c, "start_time");
    _item.route_oss_key = string(c, "route_oss_key");
    _item.is_need_poi = c.getInt(index(c, "is_need_poi"));
    _item.driving_tags = DrivingTagConverters.JsonToList(string(c, "driving_tags"));
    _item.tags = TripDriverTagConverters.JsonToList(string(c, "tags"));
    _item.start_poi = string(c, "start_poi");
    _item.end_poi = string(c, "end_poi");
    _item.brake_num = c.getInt(index(c, "brake_num"));
    _item.throttle_num = c.getInt(index(c, "throttle_num"));
    _item.corner_num = c.getInt(index(c, "corner_num"));
    _item.events = TripEventConverters.JsonToList(string(c, "events"));
    _item.event_statistics = TripStatisticConverters.JsonToList(string(c, "event_statistics"));
    _item.duration = string(c, "duration");
    _item.duration_in_seconds = c.getLong(index(c, "duration_in_seconds"));
    _item.coordinates = string(c, "coordinates");
    _item.not_driver_url = string(c, "not_driver_url");
    _item.mark_button = c.getInt(index(c, "mark_button"));
    _item.not_driver_mark = c.getInt(index(c, "not_driver_mark"));
    _item.energy = c.getInt(index(c, "energy"));
    _item.jump_url = string(c, "jump_url");
    _item.auto_record_should_show = c.getInt(index(c, "auto_record_should_show")) != 0;
    _item.img = string(c, "img");
    _item.setItemType(c.getInt(index(c, "itemType")));
    _item.start_point = point(c, "start_");
    _item.end_point = point(c, "end_");
    // Room leaves an embedded object null when all of its columns are NULL.
    final String _title = string(c, "invalid_title");
    final String _desc = string(c, "invalid_desc");
    final String _button = string(c, "invalid_button");
    final int _typeIndex = index(c, "invalid_itemType");
    if (_title != null || _desc != null || _button != null || !c.isNull(_typeIndex)) {
      _item.abnormal_trip_text = new InvalidTripDescEntity();
      _item.abnormal_trip_text.title = _title;
      _item.abnormal_trip_text.desc = _desc;
      _item.abnormal_trip_text.button = _button;
      if (!c.isNull(_typeIndex)) {
        _item.abnormal_trip_text.setItemType(c.getInt(_typeIndex));
      }
    }
    return _item;
  }

  private static int index(Cursor cursor, String column) {
    return CursorUtil.getColumnIndexOrThrow(cursor, column);
  }

  private static String string(Cursor cursor, String column) {
    final int _index = index(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  private static PointLocation point(Cursor cursor, String prefix) {
    final String _lat = string(cursor, prefix + "lat");
    final String _lng = string(cursor, prefix + "lng");
    final String _timestamp = string(cursor, prefix + "timestamp");
    if (_lat == null && _lng == null && _timestamp == null) {
      return null;
    }
    final PointLocation _point = new PointLocation();
    _point.lat = _lat;
    _point.lng = _lng;
    _point.timestamp = _timestamp;
    return _point;
  }

  private static void bindString(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
