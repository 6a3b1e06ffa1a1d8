/*
 * Implements the favorite places DAO on Room's statement adapters. Each write opens a transaction
 * on the shared database, runs one prepared statement through an adapter, marks success and ends
 * the transaction in a finally block. Rows are keyed by the pair vehicle_id and maps_place_id, and
 * the two insert adapters differ only in how a repeated pair is handled. Reads join favorites to
 * maps_places and return places newest favorite first, either once or as LiveData that reruns when
 * either table changes.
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

import com.garlano.teslakotlin.model.local.room.entities.FavoriteMapsPlace;
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteMapsPlaceDao_Impl extends FavoriteMapsPlaceDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a repeated vehicle and place pair removes the old row and stores the new
   * timestamp.
   */
  private final EntityInsertionAdapter<FavoriteMapsPlace> __insertionAdapterOfFavoriteMapsPlace;

  /**
   * INSERT OR IGNORE: a repeated pair leaves the stored row and its timestamp unchanged.
   */
  private final EntityInsertionAdapter<FavoriteMapsPlace> __insertionAdapterOfFavoriteMapsPlace_1;

  private final EntityDeletionOrUpdateAdapter<FavoriteMapsPlace> __deletionAdapterOfFavoriteMapsPlace;

  private final EntityDeletionOrUpdateAdapter<FavoriteMapsPlace> __updateAdapterOfFavoriteMapsPlace;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFavorite;

  public FavoriteMapsPlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteMapsPlace = new EntityInsertionAdapter<FavoriteMapsPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_maps_places` (`maps_place_id`,`vehicle_id`,`favorite_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteMapsPlace value) {
        // A null place id is bound as SQL NULL, which the NOT NULL column does not accept.
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getFavoriteTimeStamp());
      }
    };
    this.__insertionAdapterOfFavoriteMapsPlace_1 = new EntityInsertionAdapter<FavoriteMapsPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `favorite_maps_places` (`maps_place_id`,`vehicle_id`,`favorite_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteMapsPlace value) {
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getFavoriteTimeStamp());
      }
    };
    this.__deletionAdapterOfFavoriteMapsPlace = new EntityDeletionOrUpdateAdapter<FavoriteMapsPlace>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the composite key only, so the timestamp in the passed object plays no part.
        return "DELETE FROM `favorite_maps_places` WHERE `vehicle_id` = ? AND `maps_place_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteMapsPlace value) {
        stmt.bindLong(1, value.getVehicleId());
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapsPlaceId());
        }
      }
    };
    this.__updateAdapterOfFavoriteMapsPlace = new EntityDeletionOrUpdateAdapter<FavoriteMapsPlace>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the key from the passed object, and SET writes that same key back,
        // so in effect only favorite_timestamp changes. A pair with no stored row updates nothing.
        return "UPDATE OR REPLACE `favorite_maps_places` SET `maps_place_id` = ?,`vehicle_id` = ?,`favorite_timestamp` = ? WHERE `vehicle_id` = ? AND `maps_place_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteMapsPlace value) {
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMapsPlaceId());
        }
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getFavoriteTimeStamp());
        stmt.bindLong(4, value.getVehicleId());
        if (value.getMapsPlaceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMapsPlaceId());
        }
      }
    };
    // One statement object is shared across calls, so every acquire must be paired with a release
    // before the next caller can reuse it.
    this.__preparedStmtOfRemoveFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite_maps_places WHERE vehicle_id = ? AND maps_place_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndReplace(final FavoriteMapsPlace entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. With REPLACE, a repeated pair yields the id of the row that
      // replaced the old one.
      long _result = __insertionAdapterOfFavoriteMapsPlace.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReplace(final List<? extends FavoriteMapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in list order. All inserts share one transaction, so a failure
      // rolls back the whole list.
      List<Long> _result = __insertionAdapterOfFavoriteMapsPlace.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final FavoriteMapsPlace entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when the pair already exists and the row is ignored.
      long _result = __insertionAdapterOfFavoriteMapsPlace_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends FavoriteMapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfFavoriteMapsPlace_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteMapsPlace favoriteMapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, and deleting a pair that is not stored is not an
      // error.
      __deletionAdapterOfFavoriteMapsPlace.handle(favoriteMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteMapsPlace favoriteMapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavoriteMapsPlace.handle(favoriteMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends FavoriteMapsPlace> favoritePlacesList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated in turn inside the one transaction, so either all updates commit
      // or none do.
      __updateAdapterOfFavoriteMapsPlace.handleMultiple(favoritePlacesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final FavoriteMapsPlace favoriteMapsPlace) {
    __db.beginTransaction();
    try {
      // The inherited upsert runs inside this transaction, so all of its steps commit or roll back
      // together.
      super.upsert(favoriteMapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends FavoriteMapsPlace> favoritePlacesList) {
    __db.beginTransaction();
    try {
      super.upsert(favoritePlacesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeFavorite(final long vehicleId, final String mapsPlaceId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts. The statement is released in the finally
    // block after the transaction ends, even on error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFavorite.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, vehicleId);
    _argIndex = 2;
    if (mapsPlaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mapsPlaceId);
    }
    __db.beginTransaction();
    try {
      // The number of removed rows is not reported, so removing a pair that is not a favorite
      // simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFavorite.release(_stmt);
    }
  }

  @Override
  public List<MapsPlace> getFavorites(final long vehicleId) {
    // The inner join leaves out any favorite whose maps_place_id has no maps_places row. Favorites
    // with equal favorite_timestamp values come back in no defined order.
    final String _sql = "\n" +
            "        SELECT maps_places.* FROM maps_places\n" +
            "        INNER JOIN favorite_maps_places ON maps_places.id = favorite_maps_places.maps_place_id\n" +
            "        WHERE favorite_maps_places.vehicle_id = ?\n" +
            "        ORDER BY favorite_maps_places.favorite_timestamp DESC\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    // The read runs in a transaction so the cursor walks one consistent state of both tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        // The list is sized from the cursor count, and an empty result gives an empty list, never
        // null.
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
          // Arguments are passed in the order id, name, address, latitude, longitude, each read
          // from the column index looked up above.
          _item = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released after this one-shot read, unlike the LiveData query, which
        // keeps its statement.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MapsPlace>> getFavoritesLiveData(final long vehicleId) {
    final String _sql = "\n" +
            "        SELECT maps_places.* FROM maps_places\n" +
            "        INNER JOIN favorite_maps_places ON maps_places.id = favorite_maps_places.maps_place_id\n" +
            "        WHERE favorite_maps_places.vehicle_id = ?\n" +
            "        ORDER BY favorite_maps_places.favorite_timestamp DESC\n" +
            "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    // The true flag runs the query in a transaction. The callable runs again each time maps_places
    // or favorite_maps_places is invalidated, reusing the same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"maps_places","favorite_maps_places"}, true, new Callable<List<MapsPlace>>() {
      @Override
      public List<MapsPlace> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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

      // The bound statement must live as long as the LiveData may rerun, so it is released only
      // when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
