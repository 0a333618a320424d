/*
 * Stores and reads the cached trip history rows of table trip_history_list through Room. The
 * constructor prepares, on one RoomDatabase, an INSERT OR REPLACE adapter and a shared DELETE
 * statement, and the two write methods each run theirs inside a transaction they open and close
 * themselves. The three SELECT methods each build a RoomSQLiteQuery, bind its argument and pass it
 * to the private query method. That method maps every cursor row to a new TripHistoryEntity
 * through the index, string and point helpers. Writes pass true as the in-transaction flag to
 * CoroutinesRoom.execute, and reads pass false.
 */
package com.lorrevan.ubm.ui.triphistory.dao;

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

import com.lorrevan.ubm.ui.triphistory.models.PointLocation;
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TripSummaryDao: the cached pages of the trip history list. Every call runs
 * through CoroutinesRoom, so the work happens off the calling coroutine's thread.
 */
public final class TripSummaryDao_Impl implements TripSummaryDao {
  /**
   * The single database that every adapter, statement and query in this class is built on and run
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insertTripSummary call; because its SQL says OR REPLACE, a row that clashes
   * with an existing key overwrites the stored row instead of failing the insert.
   */
  private final EntityInsertionAdapter<TripHistoryEntity> __insertionAdapterOfTripHistoryEntity;

  /**
   * One compiled DELETE that deleteAll borrows with acquire and hands back with release, so
   * repeated calls can reuse the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TripSummaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripHistoryEntity = new EntityInsertionAdapter<TripHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions in bind below; adding a column means
        // changing both lists and the placeholder count, which is 29 now.
        return "INSERT OR REPLACE INTO `trip_history_list` (`id`,`uid`,`vid`,`trip_id`,`is_normal`,`score`,`event_count`,`mileage_in_meters`,`status`,`start_time`,`start_poi`,`end_poi`,`is_need_poi`,`mileage_in_kilometre`,`ctime`,`duration_in_minutes`,`duration`,`not_driver`,`localTypeAndStartTime`,`energy`,`isVisible`,`number`,`itemType`,`history_start_lat`,`history_start_lng`,`history_start_timestamp`,`history_end_lat`,`history_end_lng`,`history_end_timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripHistoryEntity value) {
        // Bind positions follow the 29 columns listed in the INSERT above.
        stmt.bindLong(1, value.id);
        // String fields go through bindString, so a null field is stored as SQL NULL instead of
        // being handed to the statement's own bindString.
        bindString(stmt, 2, value.uid);
        bindString(stmt, 3, value.vid);
        bindString(stmt, 4, value.trip_id);
        stmt.bindLong(5, value.is_normal);
        stmt.bindLong(6, value.score);
        stmt.bindLong(7, value.event_count);
        stmt.bindDouble(8, value.mileage_in_meters);
        stmt.bindLong(9, value.status);
        bindString(stmt, 10, value.start_time);
        bindString(stmt, 11, value.start_poi);
        bindString(stmt, 12, value.end_poi);
        stmt.bindLong(13, value.is_need_poi);
        stmt.bindDouble(14, value.mileage_in_kilometre);
        bindString(stmt, 15, value.ctime);
        stmt.bindLong(16, value.duration_in_minutes);
        bindString(stmt, 17, value.duration);
        stmt.bindLong(18, value.not_driver);
        bindString(stmt, 19, value.localTypeAndStartTime);
        stmt.bindLong(20, value.energy);
        // The boolean is stored as 1 or 0, and query reads it back as true for any nonzero value,
        // so true and false both survive a round trip.
        stmt.bindLong(21, value.isVisible ? 1 : 0);
        stmt.bindLong(22, value.number);
        // Written through the getter; query restores it through setItemType.
        stmt.bindLong(23, value.getItemType());
        // An absent embedded point stores NULL in all three of its columns.
        final PointLocation _start = value.start_point;
        // Each point is stored flat in history_start_* or history_end_* columns, and point
        // rebuilds it by reading those same three names back by prefix.
        bindString(stmt, 24, _start == null ? null : _start.lat);
        bindString(stmt, 25, _start == null ? null : _start.lng);
        bindString(stmt, 26, _start == null ? null : _start.timestamp);
        final PointLocation _end = value.end_point;
        bindString(stmt, 27, _end == null ? null : _end.lat);
        bindString(stmt, 28, _end == null ? null : _end.lng);
        bindString(stmt, 29, _end == null ? null : _end.timestamp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole cached list rather than one page.
        return "DELETE from trip_history_list";
      }
    };
  }

  @Override
  public Object insertTripSummary(final List<? extends TripHistoryEntity> list,
      Continuation<? super Unit> continuation) {
    // The whole list goes in as one transaction: if any row throws, setTransactionSuccessful is
    // never reached and endTransaction rolls back every row already inserted, so no half-written
    // page is left. An empty list inserts nothing and commits an empty transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTripHistoryEntity.insert(list);
          // Must come after the insert and before endTransaction; endTransaction in the finally
          // block commits only when this flag was set.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the transaction opens and given back in the finally block
        // only after the transaction has ended, so a later deleteAll can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored; an already empty table still completes normally.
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
  public Object allHistoryEntity(Continuation<? super List<? extends TripHistoryEntity>> continuation) {
    // Newest id first: rows with ids 3, 1 and 2 come back in the order 3, 2, 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from trip_history_list order by id desc", 0);
    return query(_statement, continuation);
  }

  @Override
  public Object getTripHistoryListById(final int id,
      Continuation<? super List<? extends TripHistoryEntity>> continuation) {
    // The result is a list that is empty when no row has this id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from trip_history_list where id = ?", 1);
    _statement.bindLong(1, id);
    return query(_statement, continuation);
  }

  @Override
  public Object getLocalSelectedEntity(final String localType,
      Continuation<? super List<? extends TripHistoryEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from trip_history_list where localTypeAndStartTime = ? order by id desc", 1);
    // A null argument binds NULL, and in SQL a comparison with = NULL is never true, so a null
    // localType always gives an empty list.
    if (localType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localType);
    }
    return query(_statement, continuation);
  }

  /** Runs a SELECT * on trip_history_list and reads every row; an empty result is an empty list. */
  private Object query(final RoomSQLiteQuery _statement,
      Continuation<? super List<? extends TripHistoryEntity>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TripHistoryEntity>>() {
      @Override
      public List<TripHistoryEntity> call() throws Exception {
        // The query runs on the thread CoroutinesRoom picked, and its rows are read into memory
        // before the cursor closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count up front; a query with no rows returns this list
          // still empty.
          final List<TripHistoryEntity> _result = new ArrayList<TripHistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TripHistoryEntity _item = new TripHistoryEntity();
            // Each column index is looked up by name, for every field of every row, so the table's
            // column order does not matter; a column missing from the result makes index throw.
            _item.id = _cursor.getInt(index(_cursor, "id"));
            _item.uid = string(_cursor, "uid");
            _item.vid = string(_cursor, "vid");
            _item.trip_id = string(_cursor, "trip_id");
            _item.is_normal = _cursor.getInt(index(_cursor, "is_normal"));
            _item.score = _cursor.getInt(index(_cursor, "score"));
            _item.event_count = _cursor.getInt(index(_cursor, "event_count"));
            _item.mileage_in_meters = _cursor.getDouble(index(_cursor, "mileage_in_meters"));
            _item.status = _cursor.getInt(index(_cursor, "status"));
            _item.start_time = string(_cursor, "start_time");
            _item.start_poi = string(_cursor, "start_poi");
            _item.end_poi = string(_cursor, "end_poi");
            _item.is_need_poi = _cursor.getInt(index(_cursor, "is_need_poi"));
            _item.mileage_in_kilometre = _cursor.getDouble(index(_cursor, "mileage_in_kilometre"));
            _item.ctime = string(_cursor, "ctime");
            _item.duration_in_minutes = _cursor.getInt(index(_cursor, "duration_in_minutes"));
            _item.duration = string(_cursor, "duration");
            _item.not_driver = _cursor.getInt(index(_cursor, "not_driver"));
            _item.localTypeAndStartTime = string(_cursor, "localTypeAndStartTime");
            _item.energy = _cursor.getInt(index(_cursor, "energy"));
            // Reads back the 1 or 0 that bind wrote for isVisible.
            _item.isVisible = _cursor.getInt(index(_cursor, "isVisible")) != 0;
            _item.number = _cursor.getInt(index(_cursor, "number"));
            _item.setItemType(_cursor.getInt(index(_cursor, "itemType")));
            // The prefix plus lat, lng and timestamp gives the stored names, for example
            // history_start_ plus lat gives history_start_lat.
            _item.start_point = point(_cursor, "history_start_");
            _item.end_point = point(_cursor, "history_end_");
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether mapping succeeds or throws; after release the RoomSQLiteQuery goes back
          // to Room's pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Wraps CursorUtil.getColumnIndexOrThrow, which throws when the column is not in the cursor
   * rather than returning -1.
   */
  private static int index(Cursor cursor, String column) {
    return CursorUtil.getColumnIndexOrThrow(cursor, column);
  }

  /**
   * Checks for NULL first, so a NULL column always maps to a Java null.
   */
  private static String string(Cursor cursor, String column) {
    final int _index = index(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  /** Room leaves an embedded object null when all of its columns are NULL. */
  private static PointLocation point(Cursor cursor, String prefix) {
    // A partly filled point still becomes an object: stored lat and lng with a NULL timestamp give
    // a PointLocation whose timestamp is null.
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

  /**
   * Package-private and static so bind can use it; a null value turns into bindNull on the same
   * position.
   */
  static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * No type converters are needed, since every field maps to a column type directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
