package app.searchwith.community

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import java.io.Closeable
import java.net.ServerSocket

/** Runs the bridge replacement, stubs/bridge.py, on a free port of 127.0.0.1 and points the app's bridge setting at it. */
class Bridge : Closeable {
    private val process = ProcessBuilder("python3", "stubs/bridge.py", "0", "stubs/searches.json")
        .redirectError(ProcessBuilder.Redirect.INHERIT).start()
    val url: String = process.inputStream.bufferedReader().readLine().removePrefix("listening on ")

    init {
        System.setProperty("searchwith.bridge.url", url)
    }

    override fun close() {
        process.destroy()
        System.clearProperty("searchwith.bridge.url")
    }
}

/** Points the app's bridge setting at a port of 127.0.0.1 where nothing listens, as when the bridge is down. */
fun pointBridgeAtAClosedPort() {
    System.setProperty("searchwith.bridge.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
}

/** The screen as drawn, from the compose root view (captureToImage does not work under Robolectric). */
fun ComposeTestRule.drawRoot(): Bitmap {
    val view = (onRoot().fetchSemanticsNode().root as ViewRootForTest).view
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    runOnIdle { view.draw(Canvas(bitmap)) }
    return bitmap
}
