/*
 * Room data access for the trip_statistic table, built on one RoomDatabase that a prepared insert
 * adapter and a reusable delete statement share. Each operation runs through CoroutinesRoom as a
 * suspend call, and the Object return is either its result or a suspension marker. The insert and
 * the delete run inside an explicit transaction that commits only once setTransactionSuccessful is
 * reached. The lookup by type reads a pooled query into a TripStatisticEntity. Columns map to
 * fields one by one: the statistics list passes through TripSummaryConvert as JSON, and booleans
 * are stored as 0 or 1.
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

import kotlin.Unit;

import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity;
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryConvert;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class TripStatisticDao_Impl implements TripStatisticDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement for each entity passed to insert.
   */
  private final EntityInsertionAdapter<TripStatisticEntity> __insertionAdapterOfTripStatisticEntity;

  /**
   * Holds one compiled DELETE statement that is acquired and released on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TripStatisticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripStatisticEntity = new EntityInsertionAdapter<TripStatisticEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so SQLite assigns a new key. Because of OR REPLACE and
        // the unique index on uid and type, an existing row with the same pair is removed first.
        return "INSERT OR REPLACE INTO `trip_statistic` (`id`,`uid`,`type`,`total_mileage_in_kilometers`,`list`,`default_type`,`default_x`,`isDefault`,`isVisible`,`number`,`itemType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripStatisticEntity value) {
        // Indexes 1 to 11 follow the column order of the INSERT text above, so both must change
        // together.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.total_mileage_in_kilometers == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.total_mileage_in_kilometers);
        }
        // A null or empty list converts to null and is stored as NULL, not as an empty JSON array.
        final String _tmp = TripSummaryConvert.ListToJson(value.list);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.default_type);
        stmt.bindLong(7, value.default_x);
        final int _tmp_1 = value.isDefault ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2 = value.isVisible ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.number);
        // itemType is private in TripSummaryBean, so it is read through its getter.
        stmt.bindLong(11, value.getItemType());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears every user's rows.
        final String _query = "DELETE from trip_statistic";
        return _query;
      }
    };
  }

  @Override
  public Object insertTripResult(final TripStatisticEntity entity,
      Continuation<? super Unit> continuation) {
    // Passing true makes Room treat this call as a write transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, endTransaction runs without the success mark and the insert is rolled
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTripStatisticEntity.insert(entity);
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
        // The shared statement must be released after endTransaction so that later calls can reuse
        // it.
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
  public Object getTripResultByType(final int type,
      Continuation<? super TripStatisticEntity> continuation) {
    // The type is bound as a number while the entity stores it as text. SQLite applies the
    // column's text affinity before comparing, so 2 matches '2'.
    final String _sql = "SELECT * from trip_statistic where type = ?";
    // Takes a statement with one argument slot from Room's pool; it is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TripStatisticEntity>() {
      @Override
      public TripStatisticEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing, so a schema mismatch fails before any row
          // is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTotalMileageInKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "total_mileage_in_kilometers");
          final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
          final int _cursorIndexOfDefaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "default_type");
          final int _cursorIndexOfDefaultX = CursorUtil.getColumnIndexOrThrow(_cursor, "default_x");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
          final TripStatisticEntity _result;
          // Only the first row is used. If several users have rows of the same type, one of them
          // is returned; with no rows the result is null.
          if (_cursor.moveToFirst()) {
            _result = new TripStatisticEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getString(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _result.type = null;
            } else {
              _result.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfTotalMileageInKilometers)) {
              _result.total_mileage_in_kilometers = null;
            } else {
              _result.total_mileage_in_kilometers = _cursor.getString(_cursorIndexOfTotalMileageInKilometers);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfList);
            }
            // A NULL column gives null, because Gson returns null for null input, so a stored
            // empty list reads back as null rather than empty.
            _result.list = TripSummaryConvert.JsonToList(_tmp);
            _result.default_type = _cursor.getInt(_cursorIndexOfDefaultType);
            _result.default_x = _cursor.getInt(_cursorIndexOfDefaultX);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
            _result.isDefault = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsVisible);
            _result.isVisible = _tmp_2 != 0;
            _result.number = _cursor.getInt(_cursorIndexOfNumber);
            // Restores the list item type, which was saved from getItemType on insert.
            _result.setItemType(_cursor.getInt(_cursorIndexOfItemType));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports that no converter instances have to be supplied to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
