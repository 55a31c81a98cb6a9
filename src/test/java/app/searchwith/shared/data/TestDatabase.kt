package app.searchwith.shared.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.RuntimeEnvironment

/** Opens the database as the app does and waits for its first-run seed, whose last write is ledger row 1. */
fun openSeededDatabase(): SearchDatabase {
    val db = SearchDatabase.getDatabase(RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.IO))
    db.pointDao().getPointLedger().await { it != null }
    return db
}

/** Closes the database and forgets the app's singleton, so that the next test starts on a fresh one. */
fun SearchDatabase.closeAndForget() {
    close()
    SearchDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/** The flow's first value that satisfies [until], failing after ten seconds. */
fun <T> Flow<T>.await(until: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(until) } }
