/*
 * Stores and reads interest categories in the interest_categories table. The write methods suspend
 * through CoroutinesRoom.execute, and each runs in its own database transaction. The read method
 * returns a Flow that runs its SELECT again whenever the table is reported as changed. Both
 * adapters bind the same four columns in the same order (name, isRedacted, isEnabled,
 * contributionPointsValue), and the reader maps those columns by name back into the
 * InterestCategory constructor in that order. Booleans travel as the integers 1 and 0 in both
 * directions.
 */
package app.searchwith.shared.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
public final class InterestDao_Impl implements InterestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InterestCategory> __insertionAdapterOfInterestCategory;

  private final EntityDeletionOrUpdateAdapter<InterestCategory> __updateAdapterOfInterestCategory;

  public InterestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterestCategory = new EntityInsertionAdapter<InterestCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a unique key is replaced
        // rather than failing. Inserting the same category twice therefore leaves one row holding
        // the latest values.
        return "INSERT OR REPLACE INTO `interest_categories` (`name`,`isRedacted`,`isEnabled`,`contributionPointsValue`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterestCategory entity) {
        statement.bindString(1, entity.getName());
        // SQLite has no boolean type, so true is bound as 1 and false as 0. The reader turns any
        // nonzero value back into true.
        final int _tmp = entity.isRedacted() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        statement.bindLong(4, entity.getContributionPointsValue());
      }
    };
    this.__updateAdapterOfInterestCategory = new EntityDeletionOrUpdateAdapter<InterestCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The name is both written and used to find the row, so this update cannot rename a
        // category. If no row matches the entity's name, nothing changes. OR ABORT makes a
        // constraint conflict throw and undo this statement.
        return "UPDATE OR ABORT `interest_categories` SET `name` = ?,`isRedacted` = ?,`isEnabled` = ?,`contributionPointsValue` = ? WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterestCategory entity) {
        statement.bindString(1, entity.getName());
        final int _tmp = entity.isRedacted() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        statement.bindLong(4, entity.getContributionPointsValue());
        // Placeholder 5 feeds the WHERE clause, so it must be bound with the same name as
        // placeholder 1.
        statement.bindString(5, entity.getName());
      }
    };
  }

  @Override
  public Object insertInterests(final List<InterestCategory> interests,
      final Continuation<? super Unit> $completion) {
    // The true flag asks for transactional execution. The Callable's work runs off the calling
    // coroutine.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list goes in inside one transaction, so either every row commits or, if any
        // insert throws, none do.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInterestCategory.insert(interests);
          // endTransaction commits only when this line was reached. An exception skips it, and the
          // finally block then rolls the transaction back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateInterest(final InterestCategory interest,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is discarded here. An update that
          // matches no row is therefore silent.
          __updateAdapterOfInterestCategory.handle(interest);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<InterestCategory>> getAllInterests() {
    final String _sql = "SELECT * FROM interest_categories";
    // The query has zero bind arguments. The statement stays alive for the whole life of the Flow,
    // because the Callable runs again on every change, and it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means no transaction is opened. The table array names the table whose
    // invalidation makes the Flow query again and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"interest_categories"}, new Callable<List<InterestCategory>>() {
      @Override
      @NonNull
      public List<InterestCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so this keeps working even if the column order
          // in the table changes. The lookup throws if a column is missing.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsRedacted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRedacted");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfContributionPointsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contributionPointsValue");
          // The list is presized to the row count. An empty table emits an empty list, not null.
          final List<InterestCategory> _result = new ArrayList<InterestCategory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InterestCategory _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsRedacted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRedacted);
            _tmpIsRedacted = _tmp != 0;
            final boolean _tmpIsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp_1 != 0;
            final int _tmpContributionPointsValue;
            _tmpContributionPointsValue = _cursor.getInt(_cursorIndexOfContributionPointsValue);
            _item = new InterestCategory(_tmpName,_tmpIsRedacted,_tmpIsEnabled,_tmpContributionPointsValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is given back only when this Callable is finalized, since every
      // re-query reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every column maps to a String, boolean or int.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
