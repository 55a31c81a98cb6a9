/*
 * Opens a URL in one of three ways picked by the engine's session mode: a fixed activity in
 * another package, the system's view handler, or a Custom Tab. Each path adds NEW_TASK, which
 * Android requires when starting an activity from a context that is not an Activity.
 */
package app.searchwith.shared.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.searchwith.shared.data.SearchEngine
import app.searchwith.shared.data.SessionMode

fun launchBrowser(context: Context, url: String, engine: SearchEngine) {
    when (engine.sessionMode) {
        SessionMode.INCOGNITO -> {
            val intent = Intent().apply {
                // The target is named explicitly and gets the URL as a plain string extra rather
                // than as intent data.
                component = ComponentName("app.searchwith.incognito", "app.searchwith.incognito.IncognitoActivity")
                putExtra("url", url)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        SessionMode.DEFAULT -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        SessionMode.LOGGED_IN -> {
            val intent = CustomTabsIntent.Builder().build()
            // The flag is set on the wrapped intent before launchUrl attaches the URI and starts
            // it.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.launchUrl(context, Uri.parse(url))
        }
    }
}
