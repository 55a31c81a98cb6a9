/*
 * Sends requests to a bridge HTTP service from coroutines, with each call switching to the IO
 * dispatcher. syncUser and uploadBackup POST a JSON body built from their arguments, and
 * fetchLeaderboard sends a plain GET. All three catch any exception, log it and return null or
 * false, so callers see failures only as empty results. The response handling of each connection
 * sits in a try whose finally disconnects it.
 */
package app.searchwith.shared.api

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object BridgeApiClient {
    /**
     * This is a getter, so the system property is read again on each call; the default applies
     * only when the property is unset.
     */
    private val BASE_URL: String get() = System.getProperty("searchwith.bridge.url", "https://bridge.example/api")

    suspend fun syncUser(handle: String, totalXp: Int): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val url = URL("$BASE_URL/user/sync")
            val json = JSONObject().apply {
                put("handle", handle)
                put("totalXp", totalXp)
            }
            
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            // Kotlin's toByteArray encodes the JSON text as UTF-8, which matches the charset used
            // to read the reply.
            conn.outputStream.use { it.write(json.toString().toByteArray()) }
            
            try {
                // Only status 200 parses a body. Any other status returns null without reading the
                // stream, and a reply that is not valid JSON throws into the outer catch.
                if (conn.responseCode == 200) {
                    BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use {
                        val response = it.readText()
                        JSONObject(response)
                    }
                } else null
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Log.e("BridgeApiClient", "Error syncing user", e)
            null
        }
    }

    suspend fun fetchLeaderboard(): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val conn = URL("$BASE_URL/leaderboard").openConnection() as HttpURLConnection
            try {
                // A GET is the HttpURLConnection default, since no request method is set here.
                if (conn.responseCode == 200) {
                    BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use {
                        JSONObject(it.readText())
                    }
                } else null
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) { 
            Log.e("BridgeApiClient", "Error fetching leaderboard", e)
            null 
        }
    }
    
    suspend fun uploadBackup(handle: String, payload: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val url = URL("$BASE_URL/backups")
            val json = JSONObject().apply {
                put("handle", handle)
                put("payload", payload)
            }
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(json.toString().toByteArray()) }
            try {
                // Reading responseCode waits for the reply, and its body is never read, so success
                // means status 200 alone.
                conn.responseCode == 200
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Log.e("BridgeApiClient", "Error uploading backup", e)
            false
        }
    }
}
