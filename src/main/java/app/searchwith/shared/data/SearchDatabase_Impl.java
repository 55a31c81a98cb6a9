/*
 * Builds and opens the SQLite database behind five tables: search engines, search history, pinned
 * searches, interest categories and the point ledger. It also hands out one DAO of each of four
 * kinds on demand. createOpenHelper wires a RoomOpenHelper whose delegate creates or drops the
 * tables and runs any registered callbacks. The invalidation tracker lists the same five tables,
 * so flows re-query after writes. The engine and social DAOs send every suspend write through the
 * static inTransaction helper, so those writes share one transaction pattern.
 */
package app.searchwith.shared.data;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.Class;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDatabase_Impl extends SearchDatabase {
  // The four DAO fields start null and are filled lazily by their getters; volatile lets the
  // unlocked first check see an instance that another thread published.
  private volatile SearchEngineDao _searchEngineDao;

  private volatile SocialDao _socialDao;

  private volatile InterestDao _interestDao;

  private volatile PointDao _pointDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 14. The identity string passed after the delegate is the
    // same one createAllTables writes into room_master_table, and RoomOpenHelper checks it when
    // the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only columns without NOT NULL accept null. Here those are accountName, authToken and
        // iconResName, and the DAO binders call bindNull for them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_engines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT NOT NULL, `name` TEXT NOT NULL, `baseTemplateUrl` TEXT NOT NULL, `token` TEXT NOT NULL, `spaceHandling` TEXT NOT NULL, `affiliateFragment` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `isRemovable` INTEGER NOT NULL, `isImageEngine` INTEGER NOT NULL, `isAiEngine` INTEGER NOT NULL, `accountName` TEXT, `authToken` TEXT, `sessionMode` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `iconResName` TEXT, `displayOrder` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL, `engineName` TEXT NOT NULL, `engineIconResName` TEXT, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pinned_searches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT, `engineName` TEXT NOT NULL, `engineIconResName` TEXT, `engineUrlTemplate` TEXT NOT NULL, `isAnonymized` INTEGER NOT NULL, `pinTimestamp` INTEGER NOT NULL)");
        // interest_categories is keyed by name, so two categories cannot share a name.
        // point_ledger's id has no AUTOINCREMENT, so whoever writes a row supplies it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `interest_categories` (`name` TEXT NOT NULL, `isRedacted` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `contributionPointsValue` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `point_ledger` (`id` INTEGER NOT NULL, `secureSearchCount` INTEGER NOT NULL, `telemetrySearchCount` INTEGER NOT NULL, `adsSearchCount` INTEGER NOT NULL, `maxSearchCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The identity row is written with id 42 and OR REPLACE, so reopening or recreating keeps
        // exactly one such row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1c2b9e0d4a7c3e8b5f1a2d9c6e4b70')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the same five tables the create step makes, then tells each registered callback
        // that a destructive migration happened; a null callback list skips that loop.
        db.execSQL("DROP TABLE IF EXISTS `search_engines`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
        db.execSQL("DROP TABLE IF EXISTS `pinned_searches`");
        db.execSQL("DROP TABLE IF EXISTS `interest_categories`");
        db.execSQL("DROP TABLE IF EXISTS `point_ledger`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a fresh database and only forwards the event to the
      // callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first, and the invalidation tracker is started on this connection
        // before callbacks run, so callbacks see an open database with change tracking in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, "6f1c2b9e0d4a7c3e8b5f1a2d9c6e4b70", "f0b3d1a86c2e49d7a5b0c3e1f2d4a6b8");
    // The database file name comes from config.name, and the factory carried in the configuration
    // builds the actual open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Every table a flow can watch must be named here, or writes to it won't re-run the flow.
    return new InvalidationTracker(this, "search_engines","search_history","pinned_searches","interest_categories","point_ledger");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread. The five DELETEs share one transaction, so if any of them
    // throws, none of the tables is emptied.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_engines`");
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `pinned_searches`");
      _db.execSQL("DELETE FROM `interest_categories`");
      _db.execSQL("DELETE FROM `point_ledger`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls everything back unless setTransactionSuccessful was
      // reached.
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the four DAO interfaces to the converter classes its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchEngineDao.class, SearchEngineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SocialDao.class, SocialDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InterestDao.class, InterestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PointDao.class, PointDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the fast path returns without locking. Inside the lock the null
  // check repeats, so two threads racing here still get a single SearchEngineDao_Impl.
  @Override
  public SearchEngineDao searchEngineDao() {
    if (_searchEngineDao != null) {
      return _searchEngineDao;
    } else {
      synchronized(this) {
        if(_searchEngineDao == null) {
          _searchEngineDao = new SearchEngineDao_Impl(this);
        }
        return _searchEngineDao;
      }
    }
  }

  // Same lazy pattern as searchEngineDao, locking on the database object that all four getters
  // share.
  @Override
  public SocialDao socialDao() {
    if (_socialDao != null) {
      return _socialDao;
    } else {
      synchronized(this) {
        if(_socialDao == null) {
          _socialDao = new SocialDao_Impl(this);
        }
        return _socialDao;
      }
    }
  }

  @Override
  public InterestDao interestDao() {
    if (_interestDao != null) {
      return _interestDao;
    } else {
      synchronized(this) {
        if(_interestDao == null) {
          _interestDao = new InterestDao_Impl(this);
        }
        return _interestDao;
      }
    }
  }

  @Override
  public PointDao pointDao() {
    if (_pointDao != null) {
      return _pointDao;
    } else {
      synchronized(this) {
        if(_pointDao == null) {
          _pointDao = new PointDao_Impl(this);
        }
        return _pointDao;
      }
    }
  }

  /**
   * Runs one entity write inside a transaction on Room's executor, the way the DAOs' suspend
   * writes do; if the write throws, the transaction rolls back.
   */
  static Object inTransaction(final RoomDatabase __db, final Runnable write,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable as a transaction on Room's executor. The returned Object is
    // the suspend result delivered through the Continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The transaction opens before the write. A write that throws skips
        // setTransactionSuccessful, so endTransaction rolls it back and the exception reaches the
        // caller's coroutine.
        __db.beginTransaction();
        try {
          write.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
