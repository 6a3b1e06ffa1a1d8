/*
 * Implements the Room database over five tables: users (vehicle rows with home and work place
 * ids), maps_places, statistics (odometer readings), and per-vehicle favorite and recent place
 * lists. createOpenHelper gives Room a callback that creates the schema on first open, drops it on
 * destructive migration, enables foreign keys on every open, and checks each table against the
 * expected layout. The invalidation tracker watches the same five tables, so LiveData queries in
 * the DAOs rerun after writes. Each DAO is created lazily, once per database, and uses this object
 * for its transactions.
 */
package com.garlano.teslakotlin.model.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garlano.teslakotlin.model.local.room.dao.FavoriteMapsPlaceDao;
import com.garlano.teslakotlin.model.local.room.dao.FavoriteMapsPlaceDao_Impl;
import com.garlano.teslakotlin.model.local.room.dao.MapsPlaceDao;
import com.garlano.teslakotlin.model.local.room.dao.MapsPlaceDao_Impl;
import com.garlano.teslakotlin.model.local.room.dao.RecentMapsPlaceDao;
import com.garlano.teslakotlin.model.local.room.dao.RecentMapsPlaceDao_Impl;
import com.garlano.teslakotlin.model.local.room.dao.StatisticDao;
import com.garlano.teslakotlin.model.local.room.dao.StatisticDao_Impl;
import com.garlano.teslakotlin.model.local.room.dao.VehicleDao;
import com.garlano.teslakotlin.model.local.room.dao.VehicleDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ForTeslaDatabase_Impl extends ForTeslaDatabase {
  /**
   * Each DAO field is volatile and written at most once under the lock in its getter. A thread
   * that reads it non-null therefore sees a fully built DAO.
   */
  private volatile VehicleDao _vehicleDao;

  private volatile MapsPlaceDao _mapsPlaceDao;

  private volatile StatisticDao _statisticDao;

  private volatile FavoriteMapsPlaceDao _favoriteMapsPlaceDao;

  private volatile RecentMapsPlaceDao _recentMapsPlaceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. Together with the identity hash passed below, RoomOpenHelper
    // uses it to decide whether to create, migrate or reject the stored database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Deleting a maps_places row cascades to every users row that points at it through
        // home_place_id or work_place_id. For example, removing a vehicle's home place removes
        // that vehicle's whole users row, not just the column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`vehicle_id` INTEGER NOT NULL, `home_place_id` TEXT, `work_place_id` TEXT, PRIMARY KEY(`vehicle_id`), FOREIGN KEY(`home_place_id`) REFERENCES `maps_places`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`work_place_id`) REFERENCES `maps_places`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One composite index covers both foreign key columns, and only home_place_id is its
        // leading column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_users_home_place_id_work_place_id` ON `users` (`home_place_id`, `work_place_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `maps_places` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT stops statistic_id values from being reused after deletes. statistics
        // declares no foreign key, so its rows are not touched when users rows go.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `statistics` (`statistic_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `odometer_value` REAL NOT NULL, `vehicle_id` INTEGER NOT NULL)");
        // The composite key allows one row per vehicle and place pair, and the DAO settles a
        // repeated pair by replace or ignore. No foreign key ties maps_place_id to maps_places, so
        // a favorite can outlive its place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_maps_places` (`maps_place_id` TEXT NOT NULL, `vehicle_id` INTEGER NOT NULL, `favorite_timestamp` INTEGER NOT NULL, PRIMARY KEY(`vehicle_id`, `maps_place_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_maps_places` (`maps_place_id` TEXT NOT NULL, `vehicle_id` INTEGER NOT NULL, `recent_timestamp` INTEGER NOT NULL, PRIMARY KEY(`vehicle_id`, `maps_place_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room stores the identity hash in room_master_table and, on later opens, compares it with
        // the hash given to the RoomOpenHelper constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb053a5e5ee5a413a7ae90ad9595b4fa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // users is dropped first because it references maps_places. After all drops, each
        // registered callback is told the data was discarded.
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `maps_places`");
        _db.execSQL("DROP TABLE IF EXISTS `statistics`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_maps_places`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_maps_places`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and configured before any user callback runs. A callback's
        // onOpen therefore already sees foreign keys enforced and change tracking set up.
        mDatabase = _db;
        // users refers to maps_places, so SQLite is asked to enforce foreign keys.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation rebuilds each expected table description and compares it with what
        // TableInfo.read finds in the file. The first mismatch returns a failure naming the entity
        // with both descriptions, and the tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument is the column's position in the primary key, where 0 means not part
        // of it, and true means NOT NULL.
        _columnsUsers.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("home_place_id", new TableInfo.Column("home_place_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("work_place_id", new TableInfo.Column("work_place_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(2);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, then the
        // local and referenced columns, matching the CREATE TABLE clauses.
        _foreignKeysUsers.add(new TableInfo.ForeignKey("maps_places", "CASCADE", "NO ACTION",Arrays.asList("home_place_id"), Arrays.asList("id")));
        _foreignKeysUsers.add(new TableInfo.ForeignKey("maps_places", "CASCADE", "NO ACTION",Arrays.asList("work_place_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        _indicesUsers.add(new TableInfo.Index("index_users_home_place_id_work_place_id", false, Arrays.asList("home_place_id","work_place_id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.garlano.teslakotlin.model.local.room.entities.Vehicle).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsMapsPlaces = new HashMap<String, TableInfo.Column>(5);
        _columnsMapsPlaces.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapsPlaces.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapsPlaces.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapsPlaces.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapsPlaces.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapsPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapsPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMapsPlaces = new TableInfo("maps_places", _columnsMapsPlaces, _foreignKeysMapsPlaces, _indicesMapsPlaces);
        final TableInfo _existingMapsPlaces = TableInfo.read(_db, "maps_places");
        if (! _infoMapsPlaces.equals(_existingMapsPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "maps_places(com.garlano.teslakotlin.model.local.room.entities.MapsPlace).\n"
                  + " Expected:\n" + _infoMapsPlaces + "\n"
                  + " Found:\n" + _existingMapsPlaces);
        }
        final HashMap<String, TableInfo.Column> _columnsStatistics = new HashMap<String, TableInfo.Column>(4);
        _columnsStatistics.put("statistic_id", new TableInfo.Column("statistic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatistics.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatistics.put("odometer_value", new TableInfo.Column("odometer_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatistics.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatistics = new TableInfo("statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
        final TableInfo _existingStatistics = TableInfo.read(_db, "statistics");
        if (! _infoStatistics.equals(_existingStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "statistics(com.garlano.teslakotlin.model.local.room.entities.Statistic).\n"
                  + " Expected:\n" + _infoStatistics + "\n"
                  + " Found:\n" + _existingStatistics);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteMapsPlaces = new HashMap<String, TableInfo.Column>(3);
        // maps_place_id is key position 2 and vehicle_id is position 1, which matches PRIMARY
        // KEY(vehicle_id, maps_place_id) even though the columns are declared in the other order.
        _columnsFavoriteMapsPlaces.put("maps_place_id", new TableInfo.Column("maps_place_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMapsPlaces.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMapsPlaces.put("favorite_timestamp", new TableInfo.Column("favorite_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteMapsPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteMapsPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteMapsPlaces = new TableInfo("favorite_maps_places", _columnsFavoriteMapsPlaces, _foreignKeysFavoriteMapsPlaces, _indicesFavoriteMapsPlaces);
        final TableInfo _existingFavoriteMapsPlaces = TableInfo.read(_db, "favorite_maps_places");
        if (! _infoFavoriteMapsPlaces.equals(_existingFavoriteMapsPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_maps_places(com.garlano.teslakotlin.model.local.room.entities.FavoriteMapsPlace).\n"
                  + " Expected:\n" + _infoFavoriteMapsPlaces + "\n"
                  + " Found:\n" + _existingFavoriteMapsPlaces);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentMapsPlaces = new HashMap<String, TableInfo.Column>(3);
        _columnsRecentMapsPlaces.put("maps_place_id", new TableInfo.Column("maps_place_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMapsPlaces.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMapsPlaces.put("recent_timestamp", new TableInfo.Column("recent_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentMapsPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentMapsPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentMapsPlaces = new TableInfo("recent_maps_places", _columnsRecentMapsPlaces, _foreignKeysRecentMapsPlaces, _indicesRecentMapsPlaces);
        final TableInfo _existingRecentMapsPlaces = TableInfo.read(_db, "recent_maps_places");
        if (! _infoRecentMapsPlaces.equals(_existingRecentMapsPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_maps_places(com.garlano.teslakotlin.model.local.room.entities.RecentMapsPlace).\n"
                  + " Expected:\n" + _infoRecentMapsPlaces + "\n"
                  + " Found:\n" + _existingRecentMapsPlaces);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cb053a5e5ee5a413a7ae90ad9595b4fa", "cb053a5e5ee5a413a7ae90ad9595b4fa");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The file name and open-helper factory come from the configuration Room was built with.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to these five table names, since no shadow tables or
    // views are registered.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","maps_places","statistics","favorite_maps_places","recent_maps_places");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks mean only the state at commit must satisfy the constraints, and by
        // commit every table is empty, so the delete order cannot fail a check.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `maps_places`");
      _db.execSQL("DELETE FROM `statistics`");
      _db.execSQL("DELETE FROM `favorite_maps_places`");
      _db.execSQL("DELETE FROM `recent_maps_places`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction always ends here. If a delete threw, setTransactionSuccessful was never
      // reached and the deletes roll back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Foreign key enforcement is restored after the transaction, again only on versions that
        // had switched it off.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies committed pages into the main file before VACUUM rebuilds it.
      // The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already had one
      // open around clearAllTables.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VehicleDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MapsPlaceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatisticDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FavoriteMapsPlaceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RecentMapsPlaceDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public VehicleDao getVehicleDao() {
    // Double-checked creation: the unlocked read covers the common case, and the recheck under the
    // lock stops two threads from each building a DAO.
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }

  @Override
  public MapsPlaceDao getMapsPlaceDao() {
    // Same lazy, locked creation as getVehicleDao, here guarding the MapsPlaceDao instance.
    if (_mapsPlaceDao != null) {
      return _mapsPlaceDao;
    } else {
      synchronized(this) {
        if(_mapsPlaceDao == null) {
          _mapsPlaceDao = new MapsPlaceDao_Impl(this);
        }
        return _mapsPlaceDao;
      }
    }
  }

  @Override
  public StatisticDao getStatisticDao() {
    if (_statisticDao != null) {
      return _statisticDao;
    } else {
      synchronized(this) {
        if(_statisticDao == null) {
          _statisticDao = new StatisticDao_Impl(this);
        }
        return _statisticDao;
      }
    }
  }

  @Override
  public FavoriteMapsPlaceDao getFavoriteMapsPlaceDao() {
    if (_favoriteMapsPlaceDao != null) {
      return _favoriteMapsPlaceDao;
    } else {
      synchronized(this) {
        if(_favoriteMapsPlaceDao == null) {
          _favoriteMapsPlaceDao = new FavoriteMapsPlaceDao_Impl(this);
        }
        return _favoriteMapsPlaceDao;
      }
    }
  }

  @Override
  public RecentMapsPlaceDao getRecentMapsPlaceDao() {
    if (_recentMapsPlaceDao != null) {
      return _recentMapsPlaceDao;
    } else {
      synchronized(this) {
        if(_recentMapsPlaceDao == null) {
          _recentMapsPlaceDao = new RecentMapsPlaceDao_Impl(this);
        }
        return _recentMapsPlaceDao;
      }
    }
  }
}
