/*
 * Keeps MapsPlace rows in the maps_places table and reads them back, turning each call into SQL
 * run on the RoomDatabase given to the constructor. The constructor builds four write adapters
 * once: an insert that replaces on conflict, an insert that ignores conflicts, a delete by id and
 * an update by id. Each public write picks one adapter, runs it inside a transaction on that
 * database and marks the transaction successful only when the adapter returns without throwing.
 * The upsert overloads hand the work to the base class inside a transaction, and getAllPlaces
 * reads the whole table into new MapsPlace objects column by column.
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

import com.garlano.teslakotlin.model.local.room.entities.MapsPlace;

import java.util.ArrayList;
import java.util.List;

public final class MapsPlaceDao_Impl extends MapsPlaceDao {
  /**
   * Database shared by every adapter and query; each public method opens its own transaction on it
   * and ends it in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind insertAndReplace: when the new row clashes with an existing key, the old row is
   * removed and the new one written.
   */
  private final EntityInsertionAdapter<MapsPlace> __insertionAdapterOfMapsPlace;

  /**
   * Adapter behind both insert overloads; the suffix only keeps it apart from the replace adapter.
   */
  private final EntityInsertionAdapter<MapsPlace> __insertionAdapterOfMapsPlace_1;

  private final EntityDeletionOrUpdateAdapter<MapsPlace> __deletionAdapterOfMapsPlace;

  private final EntityDeletionOrUpdateAdapter<MapsPlace> __updateAdapterOfMapsPlace;

  public MapsPlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapsPlace = new EntityInsertionAdapter<MapsPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `maps_places` (`id`,`name`,`address`,`latitude`,`longitude`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapsPlace value) {
        // Parameters 1 to 5 follow the column list in the SQL; a null id, name or address becomes
        // SQL NULL, while latitude and longitude are always bound as doubles.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
      }
    };
    this.__insertionAdapterOfMapsPlace_1 = new EntityInsertionAdapter<MapsPlace>(__db) {
      @Override
      public String createQuery() {
        // A place that is already stored is kept as it is; insertAndReturnId then returns -1.
        return "INSERT OR IGNORE INTO `maps_places` (`id`,`name`,`address`,`latitude`,`longitude`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapsPlace value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
      }
    };
    // Delete adapter; it binds only the id, so the other fields of the passed place play no part
    // in which row is removed.
    this.__deletionAdapterOfMapsPlace = new EntityDeletionOrUpdateAdapter<MapsPlace>(__db) {
      @Override
      public String createQuery() {
        // The users rows that point at this place as home or work are deleted with it (CASCADE).
        return "DELETE FROM `maps_places` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapsPlace value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMapsPlace = new EntityDeletionOrUpdateAdapter<MapsPlace>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so a row keeps its key and
        // only name, address and coordinates change; an id that matches no row changes nothing. OR
        // REPLACE makes a constraint clash caused by the new values delete the clashing row
        // instead of failing.
        return "UPDATE OR REPLACE `maps_places` SET `id` = ?,`name` = ?,`address` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapsPlace value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        // Parameter 6 is the WHERE key and reads the same getter as parameter 1, so a place with a
        // null id matches no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
  }

  @Override
  public long insertAndReplace(final MapsPlace entity) {
    // Returns the row id reported by insertAndReturnId; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMapsPlace.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndReplace(final List<? extends MapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMapsPlace.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final MapsPlace entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction steps as insertAndReplace but with the ignore adapter, so an existing row
      // with the same key stays untouched.
      long _result = __insertionAdapterOfMapsPlace_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends MapsPlace> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMapsPlace_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MapsPlace mapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this place's id and runs the delete once.
      __deletionAdapterOfMapsPlace.handle(mapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MapsPlace mapsPlace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapsPlace.handle(mapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends MapsPlace> mapsPlaceList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element, all inside this one transaction, so the
      // batch commits or rolls back as a whole.
      __updateAdapterOfMapsPlace.handleMultiple(mapsPlaceList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final MapsPlace mapsPlace) {
    __db.beginTransaction();
    try {
      // The base class's upsert steps run inside this transaction, so whatever statements it
      // issues commit together or not at all.
      super.upsert(mapsPlace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends MapsPlace> mapsPlaceList) {
    __db.beginTransaction();
    try {
      super.upsert(mapsPlaceList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MapsPlace> getAllPlaces() {
    final String _sql = "SELECT * FROM maps_places";
    // Pooled query with no arguments; release in the inner finally hands it back after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once before the loop; a missing column throws
        // here instead of giving wrong fields later.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        // The list is sized to the cursor's row count; an empty table yields an empty list, not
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
          _item = new MapsPlace(_tmpId,_tmpName,_tmpAddress,_tmpLatitude,_tmpLongitude);
          _result.add(_item);
        }
        // Marked successful only after every row has been turned into an object; the inner finally
        // then closes the cursor before the outer finally ends the transaction.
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
}
