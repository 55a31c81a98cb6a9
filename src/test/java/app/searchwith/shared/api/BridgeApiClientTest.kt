/*
 * Checks that uploadBackup reports the bridge's answer as a boolean: false when the configured
 * port refuses connections, and true once a stub bridge is running.
 */
package app.searchwith.shared.api

import app.searchwith.community.Bridge
import app.searchwith.community.pointBridgeAtAClosedPort
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeApiClientTest {
    @Test
    fun backupUploadIsTrueWhenTheBridgeStoresItAndFalseWhenItIsDown() = runBlocking {
        // This must come before Bridge(), because closing the bridge clears the setting instead of
        // restoring the closed port.
        pointBridgeAtAClosedPort()
        assertFalse(BridgeApiClient.uploadBackup("QuickFox", "c2FsdGl2Y2lwaGVy"))
        // Starting the bridge re-points the setting, and closing it clears the setting.
        Bridge().use { assertTrue(BridgeApiClient.uploadBackup("QuickFox", "c2FsdGl2Y2lwaGVy")) }
    }
}
