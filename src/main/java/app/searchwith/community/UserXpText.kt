/*
 * Shows a user's experience total in bold.
 */
package app.searchwith.community

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import org.json.JSONObject

@Composable
internal fun UserXpText(
    user: JSONObject,
) {
    // Older entries only carry "totalCp"
    val xp: Int = user.optInt("totalXp", user.optInt("totalCp", 0))
    // An entry with only totalCp 40 shows "40 XP", and an entry with neither key shows "0 XP".
    Text("$xp XP", fontWeight = FontWeight.Bold)
}
