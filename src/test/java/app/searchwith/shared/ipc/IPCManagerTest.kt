/*
 * Tests IPCManager against fake binders registered with Robolectric's shadow application, which
 * stand in for the three sister apps' services. serve() registers the binders, binds, and drains
 * the main looper so the connections are delivered before any call is made. Each call is checked
 * to reach its service, and unbound or throwing services are checked to give 0, false or a skipped
 * log, with no exception.
 */
package app.searchwith.shared.ipc

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import app.searchwith.stubs.HistoryService
import app.searchwith.stubs.PointsService
import app.searchwith.stubs.SettingsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IPCManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created for each test instance, so every test starts unbound.
     */
    private val ipc = IPCManager(app)

    /** The host's part: the sister apps' services answer the intents that bindServices sends. */
    private fun serve(points: IBinder, settings: IBinder, history: IBinder) {
        // Each binder answers only an intent with exactly this action and package, which is what
        // bindServices is expected to send.
        for ((action, pkg, binder) in listOf(Triple("LOG_POINTS", "app.searchwith.ads", points), Triple("GET_SETTINGS", "app.searchwith.core", settings), Triple("LOG_HISTORY", "app.searchwith.history", history))) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("app.searchwith.action.$action").setPackage(pkg), ComponentName(pkg, "$pkg.Service"), binder)
        }
        ipc.bindServices()
        // Service connections are delivered on the main looper; without idling it, the manager
        // would still see no binders.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun callsReachTheBoundServices() {
        // The fake services record each call's arguments for the assertions below.
        val points = PointsService(totalXP = 340)
        val history = HistoryService()
        serve(points, SettingsService(proUser = true), history)
        assertEquals(340, ipc.getTotalXP())
        assertTrue(ipc.isProUser())
        ipc.logSearch("Hardware", "Google", "MASKED", true, false)
        ipc.logSearchHistory("ssd prices", "Google", null)
        // The arguments reach the service in order, with the booleans and the null passed through
        // unchanged.
        assertEquals(listOf(listOf("Hardware", "Google", "MASKED", true, false)), points.searches)
        assertEquals(listOf(listOf("ssd prices", "Google", null)), history.searches)
        ipc.unbindServices()
    }

    @Test
    fun unboundOrFailingServicesReadAsDefaultsAndCallsAreSkipped() {
        // With nothing bound, the reads give 0 and false, and the log calls return without
        // throwing.
        assertEquals(0, ipc.getTotalXP())
        assertFalse(ipc.isProUser())
        ipc.logSearch("Hardware", "Google", "MASKED", true, false)
        ipc.logSearchHistory("ssd prices", "Google", null)
        ipc.unbindServices()

        // Every method of these binders throws RemoteException, as a service whose process has
        // died would.
        serve(
            object : IPointsService.Stub() {
                override fun getTotalXP(): Int = throw RemoteException("gone")
                override fun logSearch(c: String?, e: String?, s: String?, a: Boolean, t: Boolean) = throw RemoteException("gone")
            },
            object : ISettingsService.Stub() {
                override fun isProUser(): Boolean = throw RemoteException("gone")
            },
            object : IHistoryService.Stub() {
                override fun logSearch(q: String?, e: String?, i: String?) = throw RemoteException("gone")
            }
        )
        // The manager catches the failures and answers with the same defaults as when unbound.
        assertEquals(0, ipc.getTotalXP())
        assertFalse(ipc.isProUser())
        ipc.logSearch("Hardware", "Google", "MASKED", true, false)
        ipc.logSearchHistory("ssd prices", "Google", null)
    }
}
