package app.searchwith.shared.api

import app.searchwith.community.Bridge
import java.net.ServerSocket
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
        Bridge().use { assertTrue(BridgeApiClient.uploadBackup("QuickFox", "c2FsdGl2Y2lwaGVy")) }
        System.setProperty("searchwith.bridge.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        assertFalse(BridgeApiClient.uploadBackup("QuickFox", "c2FsdGl2Y2lwaGVy"))
    }
}
