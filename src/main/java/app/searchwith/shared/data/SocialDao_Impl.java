/*
 * Stores search history and pinned searches and exposes each as a flow. Two insertion adapters
 * write whole SearchHistory and PinnedSearch rows. Four shared statements delete history items,
 * clear history, unpin searches and log community events as extra history rows. Every write runs
 * through SearchDatabase_Impl.inTransaction. Because logSocialEvent writes into search_history,
 * those events also show up in the recent-history flow.
 */
package app.searchwith.shared.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
public final class SocialDao_Impl implements SocialDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  private final EntityInsertionAdapter<PinnedSearch> __insertionAdapterOfPinnedSearch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryItem;

  private final SharedSQLiteStatement __preparedStmtOfClearAllHistory;

  private final SharedSQLiteStatement __preparedStmtOfLogSocialEvent;

  private final SharedSQLiteStatement __preparedStmtOfUnpinSearch;

  // Each adapter and shared statement keeps one prepared statement on __db and reuses it across
  // calls.
  public SocialDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the next id; a non-zero id replaces
        // that row because of OR REPLACE.
        return "INSERT OR REPLACE INTO `search_history` (`id`,`query`,`engineName`,`engineIconResName`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchHistory entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getQuery());
        statement.bindString(3, entity.getEngineName());
        if (entity.getEngineIconResName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEngineIconResName());
        }
        statement.bindLong(5, entity.getTimestamp());
      }
    };
    this.__insertionAdapterOfPinnedSearch = new EntityInsertionAdapter<PinnedSearch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pinned_searches` (`id`,`query`,`engineName`,`engineIconResName`,`engineUrlTemplate`,`isAnonymized`,`pinTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PinnedSearch entity) {
        statement.bindLong(1, entity.getId());
        // query may be null for a pinned search, matching the nullable column, and is bound as SQL
        // NULL.
        if (entity.getQuery() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getQuery());
        }
        statement.bindString(3, entity.getEngineName());
        if (entity.getEngineIconResName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEngineIconResName());
        }
        statement.bindString(5, entity.getEngineUrlTemplate());
        // isAnonymized is stored as 1 or 0 and read back as non-zero means true.
        statement.bindLong(6, entity.isAnonymized() ? 1 : 0);
        statement.bindLong(7, entity.getPinTimestamp());
      }
    };
    this.__preparedStmtOfDeleteHistoryItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM search_history WHERE id = ?";
      }
    };
    this.__preparedStmtOfClearAllHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM search_history";
      }
    };
    this.__preparedStmtOfLogSocialEvent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Each event becomes a history row with the event text as query, engineName fixed to
        // Community, a null icon and an id chosen by SQLite. For example, event VIEW_PINNED_7 at
        // time t adds the row (VIEW_PINNED_7, Community, null, t).
        return "INSERT INTO search_history (`query`, engineName, timestamp) VALUES (?, 'Community', ?)";
      }
    };
    this.__preparedStmtOfUnpinSearch = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM pinned_searches WHERE id = ?";
      }
    };
  }

  @Override
  public Object logSearchHistory(final SearchHistory history,
      final Continuation<? super Unit> $completion) {
    return SearchDatabase_Impl.inTransaction(__db, () -> __insertionAdapterOfSearchHistory.insert(history), $completion);
  }

  @Override
  public Object pinSearch(final PinnedSearch pinned, final Continuation<? super Unit> $completion) {
    // A pin with id 0 gets a new row; a non-zero id that already exists replaces that pin.
    return SearchDatabase_Impl.inTransaction(__db, () -> __insertionAdapterOfPinnedSearch.insert(pinned), $completion);
  }

  @Override
  public Object deleteHistoryItem(final int id, final Continuation<? super Unit> $completion) {
    // An id with no row deletes nothing and raises no error.
    return __execute(__preparedStmtOfDeleteHistoryItem, new Object[] {id}, $completion);
  }

  @Override
  public Object clearAllHistory(final Continuation<? super Unit> $completion) {
    // Empties search_history entirely, including the rows logged as community events.
    return __execute(__preparedStmtOfClearAllHistory, new Object[] {}, $completion);
  }

  @Override
  public Object logSocialEvent(final String event, final long timestamp,
      final Continuation<? super Unit> $completion) {
    // The event is bound as a String and the timestamp, boxed as a Long, as a number.
    return __execute(__preparedStmtOfLogSocialEvent, new Object[] {event, timestamp}, $completion);
  }

  @Override
  public Object unpinSearch(final int pinId, final Continuation<? super Unit> $completion) {
    // Removes the pin with this id; an unknown id changes nothing.
    return __execute(__preparedStmtOfUnpinSearch, new Object[] {pinId}, $completion);
  }

  /**
   * Binds args in order to the shared statement and runs it in a transaction.
   */
  private Object __execute(final SharedSQLiteStatement shared, final Object[] args,
      final Continuation<? super Unit> $completion) {
    // The whole acquire, bind, run and release sequence happens inside the transaction callable.
    return SearchDatabase_Impl.inTransaction(__db, () -> {
      final SupportSQLiteStatement _stmt = shared.acquire();
      try {
        // SQL placeholders are 1-based, so args[0] binds to the first one. An empty args array, as
        // clearAllHistory passes, binds nothing.
        for (int _argIndex = 1; _argIndex <= args.length; _argIndex++) {
          final Object _arg = args[_argIndex - 1];
          if (_arg instanceof String) {
            _stmt.bindString(_argIndex, (String) _arg);
          } else {
            // Every non-String arg is cast to Number, so args may hold only strings and numbers; a
            // null arg fails at this cast.
            _stmt.bindLong(_argIndex, ((Number) _arg).longValue());
          }
        }
        // The count of affected rows is not used.
        _stmt.executeUpdateDelete();
      } finally {
        // Releasing in finally returns the shared statement even when binding or executing throws,
        // so the next call can reuse it.
        shared.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Flow<List<SearchHistory>> getRecentHistory() {
    // Returns the five newest rows by timestamp; rows with equal timestamps have no fixed order
    // among themselves.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY timestamp DESC LIMIT 5", 0);
    // The flow re-queries on any write to search_history, including logSocialEvent,
    // deleteHistoryItem and clearAllHistory.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"search_history"}, new Callable<List<SearchHistory>>() {
      @Override
      @NonNull
      public List<SearchHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfEngineName = CursorUtil.getColumnIndexOrThrow(_cursor, "engineName");
          final int _cursorIndexOfEngineIconResName = CursorUtil.getColumnIndexOrThrow(_cursor, "engineIconResName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new SearchHistory(
                _cursor.getInt(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfQuery),
                _cursor.getString(_cursorIndexOfEngineName),
                _cursor.isNull(_cursorIndexOfEngineIconResName) ? null : _cursor.getString(_cursorIndexOfEngineIconResName),
                _cursor.getLong(_cursorIndexOfTimestamp)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The flow reuses the statement on each re-query, so it is released only when the callable
        // is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<PinnedSearch>> getPinnedSearches() {
    // Newest pin first, by pinTimestamp. Pinning or unpinning makes the flow emit again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pinned_searches ORDER BY pinTimestamp DESC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pinned_searches"}, new Callable<List<PinnedSearch>>() {
      @Override
      @NonNull
      public List<PinnedSearch> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfEngineName = CursorUtil.getColumnIndexOrThrow(_cursor, "engineName");
          final int _cursorIndexOfEngineIconResName = CursorUtil.getColumnIndexOrThrow(_cursor, "engineIconResName");
          final int _cursorIndexOfEngineUrlTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "engineUrlTemplate");
          final int _cursorIndexOfIsAnonymized = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymized");
          final int _cursorIndexOfPinTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinTimestamp");
          final List<PinnedSearch> _result = new ArrayList<PinnedSearch>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new PinnedSearch(
                _cursor.getInt(_cursorIndexOfId),
                _cursor.isNull(_cursorIndexOfQuery) ? null : _cursor.getString(_cursorIndexOfQuery),
                _cursor.getString(_cursorIndexOfEngineName),
                _cursor.isNull(_cursorIndexOfEngineIconResName) ? null : _cursor.getString(_cursorIndexOfEngineIconResName),
                _cursor.getString(_cursorIndexOfEngineUrlTemplate),
                _cursor.getInt(_cursorIndexOfIsAnonymized) != 0,
                _cursor.getLong(_cursorIndexOfPinTimestamp)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
