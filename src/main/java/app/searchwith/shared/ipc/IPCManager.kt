/*
 * Binds to three services in other packages and offers plain calls that read settings and points
 * and log searches through them. Each ServiceConnection stores its proxy in a nullable field when
 * connected and clears it on disconnect. Until then, or after a disconnect, every call returns
 * false or 0 or does nothing. bindServices must run first, and binding is asynchronous, so calls
 * made right after it may still find null proxies.
 */
package app.searchwith.shared.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

/**
 * Manages IPC connections to various isolated services.
 */
class IPCManager(private val context: Context) {

    /**
     * Set and cleared only by the matching connection callbacks below; null means not connected
     * yet or connection lost.
     */
    private var pointsService: IPointsService? = null
    private var settingsService: ISettingsService? = null
    private var historyService: IHistoryService? = null

    private val pointsConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            pointsService = IPointsService.Stub.asInterface(service)
            Log.d("IPCManager", "PointsService Connected")
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            pointsService = null
        }
    }

    private val settingsConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            settingsService = ISettingsService.Stub.asInterface(service)
            Log.d("IPCManager", "SettingsService Connected")
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            settingsService = null
        }
    }

    private val historyConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            historyService = IHistoryService.Stub.asInterface(service)
            Log.d("IPCManager", "HistoryService Connected")
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            historyService = null
        }
    }

    /**
     * Each intent names an action and is pinned to one package with setPackage, so the system
     * looks for the service only there; BIND_AUTO_CREATE starts the service if it is not running.
     */
    fun bindServices() {
        // Points in Ads
        val pointsIntent = Intent("app.searchwith.action.LOG_POINTS").apply {
            setPackage("app.searchwith.ads")
        }
        context.bindService(pointsIntent, pointsConnection, Context.BIND_AUTO_CREATE)

        // Settings in Core
        val settingsIntent = Intent("app.searchwith.action.GET_SETTINGS").apply {
            setPackage("app.searchwith.core")
        }
        context.bindService(settingsIntent, settingsConnection, Context.BIND_AUTO_CREATE)

        // History in Standalone
        val historyIntent = Intent("app.searchwith.action.LOG_HISTORY").apply {
            setPackage("app.searchwith.history")
        }
        context.bindService(historyIntent, historyConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Each unbind has its own try, so a connection that was never bound, which makes unbindService
     * throw, does not stop the other two from being released.
     */
    fun unbindServices() {
        try { context.unbindService(pointsConnection) } catch (e: Exception) {}
        try { context.unbindService(settingsConnection) } catch (e: Exception) {}
        try { context.unbindService(historyConnection) } catch (e: Exception) {}
    }

    /**
     * Checks if the user has upgraded to PRO via the Core service.
     */
    fun isProUser(): Boolean {
        // Remote calls can throw, for example when the other process dies mid-call, so any failure
        // is logged and read as not PRO.
        return try {
            settingsService?.isProUser ?: false
        } catch (e: Exception) {
            Log.e("IPCManager", "Error calling isProUser", e)
            false
        }
    }

    fun getTotalXP(): Int {
        return try {
            pointsService?.getTotalXP() ?: 0
        } catch (e: Exception) {
            Log.e("IPCManager", "Error fetching total XP via IPC", e)
            0
        }
    }

    fun logSearch(
        maskedCategory: String,
        engineName: String,
        sessionType: String,
        isAdSupported: Boolean,
        isTelemetryEnabled: Boolean
    ) {
        // A missing connection skips the call silently and a failed call is only logged, so
        // callers never see an error.
        try {
            pointsService?.logSearch(
                maskedCategory,
                engineName,
                sessionType,
                isAdSupported,
                isTelemetryEnabled
            )
        } catch (e: Exception) {
            Log.e("IPCManager", "Error calling logSearch RPC")
        }
    }

    fun logSearchHistory(query: String, engineName: String, engineIconResName: String?) {
        try {
            historyService?.logSearch(query, engineName, engineIconResName)
        } catch (e: Exception) {
            Log.e("IPCManager", "Error calling logSearchHistory RPC")
        }
    }
}
