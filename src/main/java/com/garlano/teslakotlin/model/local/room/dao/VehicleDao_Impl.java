/*
 * Keeps Vehicle rows in the users table, each keyed by a numeric vehicle_id and holding optional
 * home_place_id and work_place_id values that refer to ids in maps_places. As in the place store,
 * the constructor builds insert, delete and update adapters plus two reusable single-column UPDATE
 * statements, and each public method runs its SQL inside a transaction on the shared database. The
 * lookups return one vehicle, all vehicles, or the place a vehicle's home or work column points at
 * by joining maps_places to users. The two LiveData lookups bind the vehicle id once and let the
 * database's invalidation tracker rerun the same join whenever either table changes, so observers
 * receive the current place, or null, after each write.
 */
package com.garlano.teslakotlin.model.local.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.teslakotlin.model.local.room.entities.MapsPlace;
import com.garlano.teslakotlin.model.local.room.entities.Vehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class VehicleDao_Impl extends VehicleDao {
  /**
   * Database shared by the adapters, the reusable statements and the queries; every method begins
   * and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind insertAndReplace: a row whose vehicle_id clashes with an existing key replaces
   * that row.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle;

  /**
   * Adapter behind both insert overloads; the suffix only keeps it apart from the replace adapter.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle_1;

  private final EntityDeletionOrUpdateAdapter<Vehicle> __deletionAdapterOfVehicle;

  private final EntityDeletionOrUpdateAdapter<Vehicle> __updateAdapterOfVehicle;

  /**
   * Compiled once and reused by updateHomeAddress through acquire and release, so repeated calls
   * do not rebuild the UPDATE.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHomeAddress;

  /**
   * Same reuse as the home statement, used by updateWorkAddress.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkAddress;

  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `users` (`vehicle_id`,`home_place_id`,`work_place_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // vehicle_id is a long and is always bound; only the two place ids can be bound as NULL,
        // which leaves that place unset.
        stmt.bindLong(1, value.getVehicleId());
        if (value.getHomePlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomePlaceId());
        }
        if (value.getWorkPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWorkPlaceId());
        }
      }
    };
    this.__insertionAdapterOfVehicle_1 = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // A vehicle that is already registered keeps its home and work places.
        return "INSERT OR IGNORE INTO `users` (`vehicle_id`,`home_place_id`,`work_place_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getVehicleId());
        if (value.getHomePlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomePlaceId());
        }
        if (value.getWorkPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWorkPlaceId());
        }
      }
    };
    // Delete adapter; only the vehicle id is bound, so the place ids of the passed vehicle do not
    // affect which row goes.
    this.__deletionAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `vehicle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getVehicleId());
      }
    };
    this.__updateAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // vehicle_id is bound as both the new value and the WHERE key, so only the two place
        // columns really change; a vehicle id with no row updates nothing. OR REPLACE makes a
        // constraint clash caused by the new values delete the clashing row instead of failing.
        return "UPDATE OR REPLACE `users` SET `vehicle_id` = ?,`home_place_id` = ?,`work_place_id` = ? WHERE `vehicle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getVehicleId());
        if (value.getHomePlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomePlaceId());
        }
        if (value.getWorkPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWorkPlaceId());
        }
        // Parameter 4 is the WHERE key and repeats the value bound to parameter 1.
        stmt.bindLong(4, value.getVehicleId());
      }
    };
    this.__preparedStmtOfUpdateHomeAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the home column of one vehicle; the work column and every other row are
        // left alone.
        final String _query = "UPDATE users SET home_place_id = ? WHERE vehicle_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET work_place_id = ? WHERE vehicle_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndReplace(final Vehicle entity) {
    // Returns the row id reported by insertAndReturnId; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVehicle.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReplace(final List<? extends Vehicle> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction and the ids come back in the list's order;
      // one failing row leaves none stored.
      List<Long> _result = __insertionAdapterOfVehicle.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Vehicle entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ignore adapter, so inserting a vehicle that already exists keeps its stored home
      // and work places.
      long _result = __insertionAdapterOfVehicle_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Vehicle> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfVehicle_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this vehicle's id and runs the delete once.
      __deletionAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Vehicle> vehicleList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple updates each element in turn inside this single transaction, so the batch
      // commits or rolls back as a whole.
      __updateAdapterOfVehicle.handleMultiple(vehicleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Vehicle vehicle) {
    __db.beginTransaction();
    try {
      // The base class's upsert steps run inside this transaction, so the statements it issues
      // commit together or not at all.
      super.upsert(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends Vehicle> vehicleList) {
    __db.beginTransaction();
    try {
      super.upsert(vehicleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Vehicle> getAllUsers() {
    final String _sql = "SELECT * FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
        final int _cursorIndexOfHomePlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_place_id");
        final int _cursorIndexOfWorkPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_place_id");
        // Rows are mapped in cursor order into a list sized to the row count; an empty table gives
        // an empty list.
        final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Vehicle _item;
          final long _tmpVehicleId;
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
          final String _tmpHomePlaceId;
          // A NULL place column is read back as a null string, so a vehicle with no home or work
          // place keeps those fields null.
          _tmpHomePlaceId = _cursor.getString(_cursorIndexOfHomePlaceId);
          final String _tmpWorkPlaceId;
          _tmpWorkPlaceId = _cursor.getString(_cursorIndexOfWorkPlaceId);
          _item = new Vehicle(_tmpVehicleId,_tmpHomePlaceId,_tmpWorkPlaceId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vehicle getUserInfo(final long vehicleId) {
    final String _sql = "SELECT * FROM users WHERE vehicle_id = ?";
    // Pooled query with one argument slot; the id is bound at index 1 before the query runs and
    // the statement is released in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
        final int _cursorIndexOfHomePlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_place_id");
        final int _cursorIndexOfWorkPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_place_id");
        final Vehicle _result;
        // Only the first row is read; when no row has this vehicle_id the method returns null
        // instead of throwing.
        if (_cursor.moveToFirst()) {
          final long _tmpVehicleId;
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
          final String _tmpHomePlaceId;
          _tmpHomePlaceId = _cursor.getString(_cursorIndexOfHomePlaceId);
          final String _tmpWorkPlaceId;
          _tmpWorkPlaceId = _cursor.getString(_cursorIndexOfWorkPlaceId);
          _result = new Vehicle(_tmpVehicleId,_tmpHomePlaceId,_tmpWorkPlaceId);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHomeAddress(final long vehicleId, final String homePlaceId) {
    __db.assertNotSuspendingTransaction();
    // The reusable statement is taken from its holder, bound with the new place id and the vehicle
    // id, run, and handed back in the finally block even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHomeAddress.acquire();
    int _argIndex = 1;
    // A null homePlaceId is bound as NULL, which clears the vehicle's home place.
    if (homePlaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, homePlaceId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, vehicleId);
    __db.beginTransaction();
    try {
      // The number of changed rows is not checked, so an unknown vehicle id finishes quietly with
      // no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not reused while this update
      // is still open.
      __preparedStmtOfUpdateHomeAddress.release(_stmt);
    }
  }

  @Override
  public void updateWorkAddress(final long vehicleId, final String workPlaceId) {
    __db.assertNotSuspendingTransaction();
    // Same steps as updateHomeAddress, aimed at work_place_id; a null workPlaceId clears the work
    // place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkAddress.acquire();
    int _argIndex = 1;
    if (workPlaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workPlaceId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, vehicleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkAddress.release(_stmt);
    }
  }

  @Override
  public MapsPlace getHomeAddress(final long vehicleId) {
    // A maps_places row with no matching users row gets a NULL u.vehicle_id, which the WHERE
    // removes, so only the place whose id equals this vehicle's home_place_id remains. For
    // example, vehicle 7 with home_place_id "a" yields place "a"; if its home_place_id is NULL or
    // vehicle 7 has no row, no place matches.
    final String _sql = "SELECT home.* FROM maps_places home\n" +
            "        LEFT JOIN users u ON home.id = u.home_place_id\n" +
            "        WHERE u.vehicle_id = ?\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final MapsPlace _result;
        // Only the first matching row is mapped; with no match the result is null.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _result = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MapsPlace> getHomeAddressLiveData(final long vehicleId) {
    final String _sql = "SELECT home.* FROM maps_places home\n" +
            "        LEFT JOIN users u ON home.id = u.home_place_id\n" +
            "        WHERE u.vehicle_id = ?\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    // The callable is rerun whenever maps_places or users changes, the flag true makes each run
    // happen inside a transaction, and the bound statement is kept across reruns instead of being
    // rebuilt.
    return __db.getInvalidationTracker().createLiveData(new String[]{"maps_places","users"}, true, new Callable<MapsPlace>() {
      @Override
      public MapsPlace call() throws Exception {
        // Each run opens its own transaction, so all five columns are read from one consistent
        // state of the tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final MapsPlace _result;
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _result = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            // Null is emitted to observers when the vehicle has no home place or no row.
            return _result;
          } finally {
            // Only the cursor is closed here; the statement stays bound for the next rerun.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is handed back only when the callable is finalized, since every
        // rerun needs it until then.
        _statement.release();
      }
    });
  }

  @Override
  public MapsPlace getWorkAddress(final long vehicleId) {
    // Same join as the home lookup but through work_place_id, so it returns the place this
    // vehicle's work column names, or no row when that column is NULL or the vehicle is unknown.
    final String _sql = "SELECT work.* FROM maps_places work\n" +
            "        LEFT JOIN users u ON work.id = u.work_place_id\n" +
            "        WHERE u.vehicle_id = ?\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final MapsPlace _result;
        // Only the first matching row is mapped; without one the method returns null.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _result = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MapsPlace> getWorkAddressLiveData(final long vehicleId) {
    final String _sql = "SELECT work.* FROM maps_places work\n" +
            "        LEFT JOIN users u ON work.id = u.work_place_id\n" +
            "        WHERE u.vehicle_id = ?\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    // Observes the same two tables as the home LiveData, so a change to either the place row or
    // the vehicle's work_place_id makes the join run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"maps_places","users"}, true, new Callable<MapsPlace>() {
      @Override
      public MapsPlace call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final MapsPlace _result;
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _result = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            // Null is emitted to observers when the vehicle has no work place or no row.
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only on finalize, because each rerun of the callable
        // reuses the same bound query.
        _statement.release();
      }
    });
  }
}
