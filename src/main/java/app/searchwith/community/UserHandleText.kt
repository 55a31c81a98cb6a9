/*
 * Shows a user's handle, read from a JSON object, as plain text.
 */
package app.searchwith.community

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import org.json.JSONObject

@Composable
internal fun UserHandleText(
    user: JSONObject,
) {
    // getString throws a JSONException when the handle key is missing.
    Text(user.getString("handle"))
}
