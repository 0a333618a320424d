/*
 * Maps TripMap values to and from trip_map_table for TripMapDao. The constructor builds three
 * reusable statements on one RoomDatabase: an INSERT OR REPLACE adapter, an UPDATE OR ABORT
 * adapter that finds rows by local_trip_id, and a shared DELETE by local_trip_id. Each write opens
 * and closes its own transaction, and both SELECT methods bind their arguments and pass the query
 * to the private query method, which turns each row into a new TripMap.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrevan.ubm.data.model.TripMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TripMapDao. Every call runs through CoroutinesRoom, off the calling
 * coroutine's thread.
 */
public final class TripMapDao_Impl implements TripMapDao {
  /**
   * The single database that every adapter, statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertTrip; with OR REPLACE, a clashing key overwrites the old row.
   */
  private final EntityInsertionAdapter<TripMap> __insertionAdapterOfTripMap;

  /**
   * Used by updateTrip; handle binds the entity and runs UPDATE OR ABORT, so a constraint conflict
   * aborts the statement.
   */
  private final EntityDeletionOrUpdateAdapter<TripMap> __updateAdapterOfTripMap;

  /**
   * One compiled DELETE that deleteTrip borrows with acquire and hands back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrip;

  public TripMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripMap = new EntityInsertionAdapter<TripMap>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes bind positions 1 to 5 below, and it is also the order in which
        // query passes values to the TripMap constructor.
        return "INSERT OR REPLACE INTO `trip_map_table` (`local_trip_id`,`uid`,`trip_id`,`auto_end`,`auto_start`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripMap value) {
        stmt.bindString(1, value.getLocalTripID());
        stmt.bindString(2, value.getUid());
        stmt.bindString(3, value.getTripID());
        // autoEnd and autoStart are stored as integers, and query reads them back with getInt.
        stmt.bindLong(4, value.getAutoEnd());
        stmt.bindLong(5, value.getAutoStart());
      }
    };
    this.__updateAdapterOfTripMap = new EntityDeletionOrUpdateAdapter<TripMap>(__db) {
      @Override
      public String createQuery() {
        // local_trip_id is both set and matched, so the row is found by the entity's own local id
        // and that id is written back unchanged.
        return "UPDATE OR ABORT `trip_map_table` SET `local_trip_id` = ?,`uid` = ?,`trip_id` = ?,`auto_end` = ?,`auto_start` = ? WHERE `local_trip_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripMap value) {
        stmt.bindString(1, value.getLocalTripID());
        stmt.bindString(2, value.getUid());
        stmt.bindString(3, value.getTripID());
        stmt.bindLong(4, value.getAutoEnd());
        stmt.bindLong(5, value.getAutoStart());
        // Binds the same local id as position 1, this time for the WHERE clause.
        stmt.bindString(6, value.getLocalTripID());
      }
    };
    this.__preparedStmtOfDeleteTrip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this local id; an id with no rows deletes nothing.
        return "DELETE FROM trip_map_table WHERE local_trip_id = ?";
      }
    };
  }

  @Override
  public Object insertTrip(final TripMap trip, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A single row in its own transaction; if the insert throws, the success flag is never
          // set and endTransaction rolls it back.
          __insertionAdapterOfTripMap.insert(trip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTrip(final TripMap trip, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is ignored here, so an update that
          // matched nothing still returns normally.
          __updateAdapterOfTripMap.handle(trip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrip(final String localTripId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens, and the statement is released only
        // after endTransaction, so the next deleteTrip can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrip.acquire();
        _stmt.bindString(1, localTripId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTrip.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getTripsByLocalId(final String localTripId,
      Continuation<? super List<TripMap>> continuation) {
    // Exact match on local_trip_id, so the result is empty when no row has this id.
    final String _sql = "SELECT * FROM trip_map_table WHERE local_trip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, localTripId);
    return query(_statement, continuation);
  }

  @Override
  public Object getTrips(final String uid, final String tripId,
      Continuation<? super List<TripMap>> continuation) {
    final String _sql = "SELECT * FROM trip_map_table WHERE uid = ? AND trip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Positions follow the placeholder order, uid first and trip_id second; swapping them would
    // match each value against the other column.
    _statement.bindString(1, uid);
    _statement.bindString(2, tripId);
    return query(_statement, continuation);
  }

  /** Runs a SELECT * over trip_map_table and reads every row. */
  private Object query(final RoomSQLiteQuery _statement,
      Continuation<? super List<TripMap>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TripMap>>() {
      @Override
      public List<TripMap> call() throws Exception {
        // All five column indexes are found once, before the loop, and then reused for every row;
        // a missing column throws before any row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalTripID = CursorUtil.getColumnIndexOrThrow(_cursor, "local_trip_id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTripID = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
          final int _cursorIndexOfAutoEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_end");
          final int _cursorIndexOfAutoStart = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_start");
          final List<TripMap> _result = new ArrayList<TripMap>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Arguments go in column order, so autoEnd comes before autoStart, the same order
            // insert binds them in.
            _result.add(new TripMap(_cursor.getString(_cursorIndexOfLocalTripID),
                _cursor.getString(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfTripID),
                _cursor.getInt(_cursorIndexOfAutoEnd), _cursor.getInt(_cursorIndexOfAutoStart)));
          }
          return _result;
        } finally {
          _cursor.close();
          // Runs whether reading succeeds or throws; a released query goes back to Room's pool and
          // must not be used again.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed, since every TripMap field is a plain string or integer column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
