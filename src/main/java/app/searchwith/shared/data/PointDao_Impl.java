/*
 * Keeps a one-row point ledger in the point_ledger table, always read back through the row with id
 * 1. updatePointLedger writes the whole row with INSERT OR REPLACE inside a transaction, so the
 * first call creates the row and later calls overwrite it. getPointLedger returns a Flow that
 * queries again each time the table changes. getPointLedgerSync reads the row once, and coroutine
 * cancellation can cut that read short. Both readers return null while no row with id 1 exists. A
 * ledger saved under any other id is stored but never returned by these queries.
 */
package app.searchwith.shared.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PointDao_Impl implements PointDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PointLedger> __insertionAdapterOfPointLedger;

  public PointDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPointLedger = new EntityInsertionAdapter<PointLedger>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE turns this insert into an upsert. A row with the same key is swapped out for
        // the new one instead of making the insert fail.
        return "INSERT OR REPLACE INTO `point_ledger` (`id`,`secureSearchCount`,`telemetrySearchCount`,`adsSearchCount`,`maxSearchCount`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PointLedger entity) {
        // The id comes from the entity. Only id 1 is ever read back, so a ledger must carry id 1
        // for the getters to see it.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSecureSearchCount());
        statement.bindLong(3, entity.getTelemetrySearchCount());
        statement.bindLong(4, entity.getAdsSearchCount());
        statement.bindLong(5, entity.getMaxSearchCount());
      }
    };
  }

  @Override
  public Object updatePointLedger(final PointLedger ledger,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The single write is wrapped in a transaction so that a failure during the insert leaves
        // the previous row untouched.
        __db.beginTransaction();
        try {
          // An insertion adapter performs the "update". Because of replace semantics, all five
          // counts are overwritten together, so the caller must pass a fully filled ledger rather
          // than only the changed fields.
          __insertionAdapterOfPointLedger.insert(ledger);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<PointLedger> getPointLedger() {
    // The row id is fixed in the SQL, so this query returns at most one row.
    final String _sql = "SELECT * FROM point_ledger WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow runs again whenever point_ledger is reported as changed. It can emit null, for
    // example before the first write.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"point_ledger"}, new Callable<PointLedger>() {
      @Override
      @Nullable
      public PointLedger call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSecureSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "secureSearchCount");
          final int _cursorIndexOfTelemetrySearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetrySearchCount");
          final int _cursorIndexOfAdsSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adsSearchCount");
          final int _cursorIndexOfMaxSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSearchCount");
          final PointLedger _result;
          // moveToFirst returns false on an empty result, and that path yields null instead of
          // throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSecureSearchCount;
            _tmpSecureSearchCount = _cursor.getInt(_cursorIndexOfSecureSearchCount);
            final int _tmpTelemetrySearchCount;
            _tmpTelemetrySearchCount = _cursor.getInt(_cursorIndexOfTelemetrySearchCount);
            final int _tmpAdsSearchCount;
            _tmpAdsSearchCount = _cursor.getInt(_cursorIndexOfAdsSearchCount);
            final int _tmpMaxSearchCount;
            _tmpMaxSearchCount = _cursor.getInt(_cursorIndexOfMaxSearchCount);
            _result = new PointLedger(_tmpId,_tmpSecureSearchCount,_tmpTelemetrySearchCount,_tmpAdsSearchCount,_tmpMaxSearchCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused across every re-query of the Flow, so it is released only when
      // this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getPointLedgerSync(final Continuation<? super PointLedger> $completion) {
    final String _sql = "SELECT * FROM point_ledger WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room can use this signal to abort the query if the awaiting coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened. This is a one-shot read that resumes the
    // continuation with the ledger or null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PointLedger>() {
      @Override
      @Nullable
      public PointLedger call() throws Exception {
        // The cancellation signal is passed into the query itself, so cancellation can stop the
        // database work and not just the wait.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSecureSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "secureSearchCount");
          final int _cursorIndexOfTelemetrySearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetrySearchCount");
          final int _cursorIndexOfAdsSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "adsSearchCount");
          final int _cursorIndexOfMaxSearchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSearchCount");
          final PointLedger _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSecureSearchCount;
            _tmpSecureSearchCount = _cursor.getInt(_cursorIndexOfSecureSearchCount);
            final int _tmpTelemetrySearchCount;
            _tmpTelemetrySearchCount = _cursor.getInt(_cursorIndexOfTelemetrySearchCount);
            final int _tmpAdsSearchCount;
            _tmpAdsSearchCount = _cursor.getInt(_cursorIndexOfAdsSearchCount);
            final int _tmpMaxSearchCount;
            _tmpMaxSearchCount = _cursor.getInt(_cursorIndexOfMaxSearchCount);
            _result = new PointLedger(_tmpId,_tmpSecureSearchCount,_tmpTelemetrySearchCount,_tmpAdsSearchCount,_tmpMaxSearchCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement serves only this one query, so here it is released right after the
          // cursor is closed, unlike in the Flow version.
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because every ledger column is a plain int.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
