/*
 * Stores and reads per-vehicle odometer readings in the statistics table, each row holding a
 * statistic_id, a timestamp, an odometer value and a vehicle id. The constructor builds replace
 * and ignore inserts, a delete and an update, all keyed by statistic_id, and each write method
 * runs one of them inside a database transaction that commits only when the call completes. Two
 * reads serve callers directly: one returns every reading for a vehicle, and the other condenses
 * them into the earliest and latest reading with their odometer values.
 */
package com.garlano.teslakotlin.model.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.teslakotlin.model.local.room.entities.Statistic;
import com.garlano.teslakotlin.model.pojo.RecordedOdometerValues;

import java.util.ArrayList;
import java.util.List;

public final class StatisticDao_Impl extends StatisticDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Statistic> __insertionAdapterOfStatistic;

  private final EntityInsertionAdapter<Statistic> __insertionAdapterOfStatistic_1;

  private final EntityDeletionOrUpdateAdapter<Statistic> __deletionAdapterOfStatistic;

  private final EntityDeletionOrUpdateAdapter<Statistic> __updateAdapterOfStatistic;

  public StatisticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatistic = new EntityInsertionAdapter<Statistic>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh statistic_id. A Statistic
        // with id 0 becomes a new row, while one with id 7 replaces any existing row 7.
        return "INSERT OR REPLACE INTO `statistics` (`statistic_id`,`timestamp`,`odometer_value`,`vehicle_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Statistic value) {
        stmt.bindLong(1, value.getStatisticId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindDouble(3, value.getOdometerValue());
        stmt.bindLong(4, value.getVehicleId());
      }
    };
    this.__insertionAdapterOfStatistic_1 = new EntityInsertionAdapter<Statistic>(__db) {
      @Override
      public String createQuery() {
        // With a nonzero id that already exists, the row is left as it is and the insert reports
        // -1; an id of 0 still becomes NULL and always gets a new row.
        return "INSERT OR IGNORE INTO `statistics` (`statistic_id`,`timestamp`,`odometer_value`,`vehicle_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Statistic value) {
        stmt.bindLong(1, value.getStatisticId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindDouble(3, value.getOdometerValue());
        stmt.bindLong(4, value.getVehicleId());
      }
    };
    this.__deletionAdapterOfStatistic = new EntityDeletionOrUpdateAdapter<Statistic>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes; the other fields of the passed Statistic are
        // ignored.
        return "DELETE FROM `statistics` WHERE `statistic_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Statistic value) {
        stmt.bindLong(1, value.getStatisticId());
      }
    };
    this.__updateAdapterOfStatistic = new EntityDeletionOrUpdateAdapter<Statistic>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the entity's own id, so a Statistic with id 0 matches no row,
        // because inserts through these adapters turn 0 into a newly assigned id.
        return "UPDATE OR REPLACE `statistics` SET `statistic_id` = ?,`timestamp` = ?,`odometer_value` = ?,`vehicle_id` = ? WHERE `statistic_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Statistic value) {
        stmt.bindLong(1, value.getStatisticId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindDouble(3, value.getOdometerValue());
        stmt.bindLong(4, value.getVehicleId());
        stmt.bindLong(5, value.getStatisticId());
      }
    };
  }

  @Override
  public long insertAndReplace(final Statistic entity) {
    // Room raises an error here if a suspending transaction is active on this thread, because this
    // blocking call would run inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStatistic.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Without setTransactionSuccessful, which an exception in the adapter skips, ending the
      // transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReplace(final List<? extends Statistic> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity, in list order; the whole list commits or fails together.
      List<Long> _result = __insertionAdapterOfStatistic.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Statistic entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStatistic_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Statistic> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows skipped because their id already exists show up as -1 in the returned list.
      List<Long> _result = __insertionAdapterOfStatistic_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Statistic statistic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an id that is not stored passes silently.
      __deletionAdapterOfStatistic.handle(statistic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Statistic statistic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStatistic.handle(statistic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Statistic> statisticList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element inside this one transaction.
      __updateAdapterOfStatistic.handleMultiple(statisticList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Statistic statistic) {
    __db.beginTransaction();
    try {
      // The superclass's upsert steps run in this transaction and commit together.
      super.upsert(statistic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends Statistic> statisticList) {
    __db.beginTransaction();
    try {
      super.upsert(statisticList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Statistic> getStatisticInfo(final long vehicleId) {
    // There is no ORDER BY, so callers cannot rely on the order of the returned list; a vehicle
    // with no readings gives an empty list.
    final String _sql = "SELECT * FROM statistics WHERE vehicle_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    // A single read needs no explicit transaction; the cursor is closed and the query returned to
    // the pool in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStatisticId = CursorUtil.getColumnIndexOrThrow(_cursor, "statistic_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "odometer_value");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
      final List<Statistic> _result = new ArrayList<Statistic>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Statistic _item;
        final long _tmpStatisticId;
        _tmpStatisticId = _cursor.getLong(_cursorIndexOfStatisticId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpOdometerValue;
        _tmpOdometerValue = _cursor.getDouble(_cursorIndexOfOdometerValue);
        final long _tmpVehicleId;
        _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        _item = new Statistic(_tmpStatisticId,_tmpTimestamp,_tmpOdometerValue,_tmpVehicleId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordedOdometerValues getRecordedOdometerValues(final long vehicleId) {
    // The aggregate query yields one row, with NULL in every column when the vehicle has no rows.
    final String _sql = "\n" +
            "        SELECT MAX(timestamp) as maxTimestamp,\n" +
            "        (SELECT odometer_value FROM statistics s1\n" +
            "            WHERE s1.statistic_id IN\n" +
            "            (SELECT MAX(statistic_id) FROM statistics s2\n" +
            "                WHERE s2.vehicle_id = ?\n" +
            "                AND s2.timestamp = MAX(s.timestamp))) as maxOdometerValue,\n" +
            "        MIN(timestamp) as minTimestamp,\n" +
            "        (SELECT odometer_value FROM statistics s3\n" +
            "            WHERE s3.statistic_id IN\n" +
            "            (SELECT MAX(statistic_id) FROM statistics s4\n" +
            "                WHERE s4.vehicle_id = ?\n" +
            "                AND s4.timestamp = MIN(s.timestamp))) as minOdometerValue\n" +
            "        FROM statistics s\n" +
            "        WHERE s.vehicle_id = ?\n" +
            "    ";
    // Each odometer subquery takes the row with the highest statistic_id among the vehicle's rows
    // at the latest or earliest timestamp, which breaks ties. Example: rows (id 3, ts 100, 500.0)
    // and (id 5, ts 100, 520.0) as the latest give maxTimestamp 100 and maxOdometerValue 520.0.
    // The max and min odometer values are therefore readings at those times, not the largest or
    // smallest values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The three placeholders are the two subquery filters and the outer WHERE, each bound to the
    // same vehicle id.
    _statement.bindLong(_argIndex, vehicleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, vehicleId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMaxTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTimestamp");
      final int _cursorIndexOfMaxOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxOdometerValue");
      final int _cursorIndexOfMinTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "minTimestamp");
      final int _cursorIndexOfMinOdometerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minOdometerValue");
      final RecordedOdometerValues _result;
      if (_cursor.moveToFirst()) {
        // isNull keeps a SQL NULL as a Java null instead of the 0 that getLong or getDouble would
        // return, so a vehicle with no readings gets four null fields.
        final Long _tmpMaxTimestamp = _cursor.isNull(_cursorIndexOfMaxTimestamp) ? null : _cursor.getLong(_cursorIndexOfMaxTimestamp);
        final Double _tmpMaxOdometerValue = _cursor.isNull(_cursorIndexOfMaxOdometerValue) ? null : _cursor.getDouble(_cursorIndexOfMaxOdometerValue);
        final Long _tmpMinTimestamp = _cursor.isNull(_cursorIndexOfMinTimestamp) ? null : _cursor.getLong(_cursorIndexOfMinTimestamp);
        final Double _tmpMinOdometerValue = _cursor.isNull(_cursorIndexOfMinOdometerValue) ? null : _cursor.getDouble(_cursorIndexOfMinOdometerValue);
        _result = new RecordedOdometerValues(_tmpMaxTimestamp,_tmpMaxOdometerValue,_tmpMinTimestamp,_tmpMinOdometerValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
