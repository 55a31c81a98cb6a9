/*
 * Shows a user's rank from JSON behind a fixed label, such as "Rank: 3".
 */
package app.searchwith.community

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import org.json.JSONObject

@Composable
internal fun UserRankText(
    user: JSONObject,
) {
    Text(
        "Rank: " + user.getString("rank"),
    )
}
