/*
 * Reads and writes rows of the search_engines table as SearchEngine objects. The three entity
 * adapters built in the constructor share one binder for the 17 columns, and every write runs
 * through SearchDatabase_Impl.inTransaction. List reads come back as flows ordered by displayOrder
 * that re-query whenever search_engines changes. One-shot lookups go through a helper that returns
 * the first matching row or null. Each row read is mapped by one cursor converter, which turns 0/1
 * integers into booleans and turns the spaceHandling and sessionMode text back into values through
 * Converters.
 */
package app.searchwith.shared.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchEngineDao_Impl implements SearchEngineDao {
  private final RoomDatabase __db;

  // One Converters instance serves both binding and reading of the two enum-like text columns.
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<SearchEngine> __insertionAdapterOfSearchEngine;

  private final EntityDeletionOrUpdateAdapter<SearchEngine> __deletionAdapterOfSearchEngine;

  private final EntityDeletionOrUpdateAdapter<SearchEngine> __updateAdapterOfSearchEngine;

  // The DAO is created once by SearchDatabase_Impl. Each adapter wraps one reusable statement on
  // __db and prepares its SQL from createQuery.
  public SearchEngineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchEngine = new EntityInsertionAdapter<SearchEngine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns the default id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `search_engines` (`id`,`category`,`name`,`baseTemplateUrl`,`token`,`spaceHandling`,`affiliateFragment`,`isEnabled`,`isRemovable`,`isImageEngine`,`isAiEngine`,`accountName`,`authToken`,`sessionMode`,`isPinned`,`iconResName`,`displayOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchEngine entity) {
        __bindColumns(statement, entity);
      }
    };
    this.__deletionAdapterOfSearchEngine = new EntityDeletionOrUpdateAdapter<SearchEngine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `search_engines` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchEngine entity) {
        // Deletion matches on id alone, so the engine's other fields are ignored; an id with no
        // row deletes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSearchEngine = new EntityDeletionOrUpdateAdapter<SearchEngine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET id rewrites the key with the value also bound at 18, so the row keeps its id. OR
        // ABORT makes a constraint failure throw, which rolls back the surrounding transaction.
        return "UPDATE OR ABORT `search_engines` SET `id` = ?,`category` = ?,`name` = ?,`baseTemplateUrl` = ?,`token` = ?,`spaceHandling` = ?,`affiliateFragment` = ?,`isEnabled` = ?,`isRemovable` = ?,`isImageEngine` = ?,`isAiEngine` = ?,`accountName` = ?,`authToken` = ?,`sessionMode` = ?,`isPinned` = ?,`iconResName` = ?,`displayOrder` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchEngine entity) {
        __bindColumns(statement, entity);
        // Placeholder 18 is the WHERE id. The 17 before it come from __bindColumns, so a column
        // added there shifts this index.
        statement.bindLong(18, entity.getId());
      }
    };
  }

  /**
   * Binds the 17 columns in table order; the insert and the update's SET list share it.
   */
  private void __bindColumns(@NonNull final SupportSQLiteStatement statement,
      @NonNull final SearchEngine entity) {
    // The order must follow the column lists of both the insert and the update. Index 1 is id: an
    // id of 0 gets a fresh key, while a non-zero id replaces any row with that id because of OR
    // REPLACE.
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getCategory());
    statement.bindString(3, entity.getName());
    statement.bindString(4, entity.getBaseTemplateUrl());
    statement.bindString(5, entity.getToken());
    // Enum-like fields are stored as text from Converters and read back with the matching to*
    // methods, so each pair has to agree.
    statement.bindString(6, __converters.fromSpaceHandling(entity.getSpaceHandling()));
    statement.bindString(7, entity.getAffiliateFragment());
    // Booleans are stored as 1 or 0 and read back as non-zero means true.
    statement.bindLong(8, entity.isEnabled() ? 1 : 0);
    statement.bindLong(9, entity.isRemovable() ? 1 : 0);
    statement.bindLong(10, entity.isImageEngine() ? 1 : 0);
    statement.bindLong(11, entity.isAiEngine() ? 1 : 0);
    // The three nullable text columns go through __bindNullable. The other strings are bound
    // directly and are expected non-null.
    __bindNullable(statement, 12, entity.getAccountName());
    __bindNullable(statement, 13, entity.getAuthToken());
    statement.bindString(14, __converters.fromSessionMode(entity.getSessionMode()));
    statement.bindLong(15, entity.isPinned() ? 1 : 0);
    __bindNullable(statement, 16, entity.getIconResName());
    statement.bindLong(17, entity.getDisplayOrder());
  }

  // Binds SQL NULL for a null value and the string otherwise.
  private static void __bindNullable(@NonNull final SupportSQLiteStatement statement,
      final int index, @Nullable final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertEngine(final SearchEngine engine, final Continuation<? super Unit> $completion) {
    // With OR REPLACE, inserting an engine whose non-zero id already exists overwrites that row
    // instead of adding a second one.
    return SearchDatabase_Impl.inTransaction(__db, () -> __insertionAdapterOfSearchEngine.insert(engine), $completion);
  }

  @Override
  public Object insertEngines(final List<SearchEngine> engines,
      final Continuation<? super Unit> $completion) {
    // The whole list goes in under one transaction, so a failure partway through leaves none of it
    // stored.
    return SearchDatabase_Impl.inTransaction(__db, () -> __insertionAdapterOfSearchEngine.insert(engines), $completion);
  }

  @Override
  public Object updateEngine(final SearchEngine engine, final Continuation<? super Unit> $completion) {
    return SearchDatabase_Impl.inTransaction(__db, () -> __updateAdapterOfSearchEngine.handle(engine), $completion);
  }

  @Override
  public Object updateEngines(final List<SearchEngine> engines,
      final Continuation<? super Unit> $completion) {
    // Each engine is updated by its own id inside one transaction. Engines whose ids have no row
    // change nothing.
    return SearchDatabase_Impl.inTransaction(__db, () -> __updateAdapterOfSearchEngine.handleMultiple(engines), $completion);
  }

  @Override
  public Object deleteEngine(final SearchEngine engine, final Continuation<? super Unit> $completion) {
    return SearchDatabase_Impl.inTransaction(__db, () -> __deletionAdapterOfSearchEngine.handle(engine), $completion);
  }

  @Override
  public Flow<List<SearchEngine>> getEnabledEngines() {
    // Only rows with isEnabled = 1, lowest displayOrder first.
    return __flowOfEngines("SELECT * FROM search_engines WHERE isEnabled = 1 ORDER BY displayOrder ASC");
  }

  @Override
  public Flow<List<SearchEngine>> getAllEngines() {
    return __flowOfEngines("SELECT * FROM search_engines ORDER BY displayOrder ASC");
  }

  // The statement is acquired once per flow and reused for every re-query. The flow watches only
  // search_engines, so writes there make it emit a fresh list.
  private Flow<List<SearchEngine>> __flowOfEngines(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"search_engines"}, new Callable<List<SearchEngine>>() {
      @Override
      @NonNull
      public List<SearchEngine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows are collected in cursor order, which is the query's ORDER BY. A table with no
          // matching rows gives an empty list, not null.
          final List<SearchEngine> _result = new ArrayList<SearchEngine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_appSearchwithSharedDataSearchEngine(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The flow re-runs the statement on every invalidation, so it is released only here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getFirstPinnedEngine(final Continuation<? super SearchEngine> $completion) {
    // Among engines that are both enabled and pinned, the one with the lowest displayOrder wins;
    // if no engine is both, the result is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_engines WHERE isEnabled = 1 AND isPinned = 1 ORDER BY displayOrder ASC LIMIT 1", 0);
    return __firstEngine(_statement, $completion);
  }

  @Override
  public Object getEngineByName(final String name, final Continuation<? super SearchEngine> $completion) {
    // name has no unique constraint in the schema and the query has no ORDER BY, so when names
    // repeat, SQLite chooses which row comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_engines WHERE name = ? LIMIT 1", 1);
    _statement.bindString(1, name);
    return __firstEngine(_statement, $completion);
  }

  @Override
  public Object getEngineById(final int id, final Continuation<? super SearchEngine> $completion) {
    // id is the primary key, so at most one row matches and no LIMIT is needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_engines WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return __firstEngine(_statement, $completion);
  }

  /**
   * The first row of a one-shot query, or null when it matches none.
   */
  private Object __firstEngine(final RoomSQLiteQuery _statement,
      final Continuation<? super SearchEngine> $completion) {
    // The cancellation signal lets a cancelled coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SearchEngine>() {
      @Override
      @Nullable
      public SearchEngine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_appSearchwithSharedDataSearchEngine(_cursor) : null;
        } finally {
          _cursor.close();
          // Unlike the flow statements, a one-shot statement is released as soon as its single
          // read ends, whether or not that read threw.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM search_engines", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  private SearchEngine __entityCursorConverter_appSearchwithSharedDataSearchEngine(
      @NonNull final Cursor _cursor) {
    // These three indexes are looked up once because each is used twice, for isNull and then
    // getString. The other columns are looked up inline for every row.
    final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
    final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
    final int _cursorIndexOfIconResName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconResName");
    // Arguments follow the table's column order. getColumnIndexOrThrow throws when a column is
    // absent from the cursor.
    return new SearchEngine(
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "baseTemplateUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "token")),
        __converters.toSpaceHandling(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "spaceHandling"))),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "affiliateFragment")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRemovable")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isImageEngine")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAiEngine")) != 0,
        _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName),
        _cursor.isNull(_cursorIndexOfAuthToken) ? null : _cursor.getString(_cursorIndexOfAuthToken),
        __converters.toSessionMode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sessionMode"))),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned")) != 0,
        _cursor.isNull(_cursorIndexOfIconResName) ? null : _cursor.getString(_cursorIndexOfIconResName),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder")));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
