/*
 * Stores, updates and reads each vehicle's recently used map places in recent_maps_places, where a
 * row is keyed by place id plus vehicle id and carries a timestamp. The constructor builds every
 * SQL adapter once, and each write method wraps one adapter call in a database transaction, so a
 * batch commits or rolls back as a whole. The two insert families differ only in how they treat an
 * existing key: one replaces the row, the other leaves it alone. removeExceedingRecentPlaces trims
 * each vehicle's history, and getRecentsLiveData joins that history to maps_places for observers.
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
import com.garlano.teslakotlin.model.local.room.entities.RecentMapsPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentMapsPlaceDao_Impl extends RecentMapsPlaceDao {
  /**
   * The one database that every adapter, statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * REPLACE: when a row with the same place id and vehicle id exists, SQLite deletes it and
   * inserts the new one, so re-adding a place refreshes its timestamp.
   */
  private final EntityInsertionAdapter<RecentMapsPlace> __insertionAdapterOfRecentMapsPlace;

  /**
   * IGNORE: an existing row with the same key is kept unchanged, and the insert of the clashing
   * entity reports -1 instead of a row id.
   */
  private final EntityInsertionAdapter<RecentMapsPlace> __insertionAdapterOfRecentMapsPlace_1;

  private final EntityDeletionOrUpdateAdapter<RecentMapsPlace> __deletionAdapterOfRecentMapsPlace;

  private final EntityDeletionOrUpdateAdapter<RecentMapsPlace> __updateAdapterOfRecentMapsPlace;

  private final SharedSQLiteStatement __preparedStmtOfRemoveExceedingRecentPlaces;

  public RecentMapsPlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentMapsPlace = new EntityInsertionAdapter<RecentMapsPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recent_maps_places` (`maps_place_id`,`vehicle_id`,`recent_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentMapsPlace value) {
        // The place id is a nullable String, so a null is bound as SQL NULL rather than passed to
        // bindString; positions 1 to 3 follow the column list in the query.
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getRecentTimestamp());
      }
    };
    this.__insertionAdapterOfRecentMapsPlace_1 = new EntityInsertionAdapter<RecentMapsPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `recent_maps_places` (`maps_place_id`,`vehicle_id`,`recent_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentMapsPlace value) {
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getRecentTimestamp());
      }
    };
    this.__deletionAdapterOfRecentMapsPlace = new EntityDeletionOrUpdateAdapter<RecentMapsPlace>(__db) {
      @Override
      public String createQuery() {
        // Matches on the key alone, so the entity's timestamp plays no part in which row is
        // deleted.
        return "DELETE FROM `recent_maps_places` WHERE `maps_place_id` = ? AND `vehicle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentMapsPlace value) {
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
      }
    };
    this.__updateAdapterOfRecentMapsPlace = new EntityDeletionOrUpdateAdapter<RecentMapsPlace>(__db) {
      @Override
      public String createQuery() {
        // Positions 4 and 5 repeat the key from the same object, so the row is found by its
        // current key and the key cannot change here. REPLACE is BaseDao's @Update conflict
        // strategy.
        return "UPDATE OR REPLACE `recent_maps_places` SET `maps_place_id` = ?,`vehicle_id` = ?,`recent_timestamp` = ? WHERE `maps_place_id` = ? AND `vehicle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentMapsPlace value) {
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getRecentTimestamp());
        // In SQL, maps_place_id = NULL is never true, so an entity with a null place id updates no
        // row, and the delete adapter likewise removes nothing for it.
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMapsPlaceId());
        }
        stmt.bindLong(5, value.getVehicleId());
      }
    };
    // One compiled statement is shared across calls and must be taken with acquire and returned
    // with release.
    this.__preparedStmtOfRemoveExceedingRecentPlaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The DAO's query as written: each vehicle's rows beyond its 20 newest.
        final String _query = "\n" +
                "        DELETE FROM recent_maps_places\n" +
                "        WHERE (SELECT count(*) FROM recent_maps_places rmp\n" +
                "            WHERE rmp.vehicle_id = recent_maps_places.vehicle_id\n" +
                "            AND rmp.recent_timestamp > recent_maps_places.recent_timestamp) >= 20\n" +
                "        ";
        return _query;
      }
    };
  }

  @Override
  public long insertAndReplace(final RecentMapsPlace entity) {
    // Room raises an error here if a suspending transaction is active on this thread, because this
    // blocking call would run inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      long _result = __insertionAdapterOfRecentMapsPlace.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran first; an exception from the
      // adapter skips that call, so the write is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReplace(final List<? extends RecentMapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity, in list order, and all inserts share this single transaction,
      // so one failure undoes the whole list.
      List<Long> _result = __insertionAdapterOfRecentMapsPlace.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final RecentMapsPlace entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row skipped because its key already exists yields -1, not an existing row id.
      long _result = __insertionAdapterOfRecentMapsPlace_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RecentMapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity whose key already exists gets -1 at its position in the returned list.
      List<Long> _result = __insertionAdapterOfRecentMapsPlace_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecentMapsPlace recentMapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a row that does not exist
      // passes silently.
      __deletionAdapterOfRecentMapsPlace.handle(recentMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecentMapsPlace recentMapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Finds the row by the entity's own key; if no row has that key, nothing changes and no row
      // is added.
      __updateAdapterOfRecentMapsPlace.handle(recentMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RecentMapsPlace> recentPlacesList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once per element, all inside this transaction.
      __updateAdapterOfRecentMapsPlace.handleMultiple(recentPlacesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final RecentMapsPlace recentMapsPlace) {
    __db.beginTransaction();
    try {
      // The superclass's upsert steps run inside this transaction, so they commit together or not
      // at all.
      super.upsert(recentMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends RecentMapsPlace> recentPlacesList) {
    __db.beginTransaction();
    try {
      super.upsert(recentPlacesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeExceedingRecentPlaces() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it returns to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveExceedingRecentPlaces.acquire();
    __db.beginTransaction();
    try {
      // Worked case: with 25 rows for one vehicle, all with distinct timestamps, the 21st newest
      // row has 20 newer rows, so it and the four older ones are deleted. Rows that share the 20th
      // row's timestamp are not counted as newer, so a tie can leave more than 20 rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveExceedingRecentPlaces.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MapsPlace>> getRecentsLiveData(final long vehicleId) {
    // Only rows for the given vehicle, newest first. A recent entry with no matching MapsPlace is
    // dropped by the inner join. At most RECENTS_MAX_COUNT (20) rows come back.
    final String _sql = "\n" +
            "        SELECT maps_places.* FROM maps_places\n" +
            "        INNER JOIN recent_maps_places ON maps_places.id = recent_maps_places.maps_place_id\n" +
            "        WHERE recent_maps_places.vehicle_id = ?\n" +
            "        ORDER BY recent_maps_places.recent_timestamp DESC\n" +
            "        LIMIT 20\n" +
            "    ";
    // Takes a pooled query object sized for one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    // Re-runs the query whenever maps_places or recent_maps_places changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"maps_places","recent_maps_places"}, true, new Callable<List<MapsPlace>>() {
      @Override
      public List<MapsPlace> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            // Sized from the row count, which the LIMIT caps at 20.
            final List<MapsPlace> _result = new ArrayList<MapsPlace>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MapsPlace _item;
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
              _item = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The same bound query serves every re-run, so it is released only when the Callable itself
      // is garbage collected, not after the first run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
