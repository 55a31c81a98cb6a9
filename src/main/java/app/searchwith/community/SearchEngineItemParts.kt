/*
 * The parts of a SearchEngineItem row: the engine's icon name looked up in the database, its
 * name, the search's details and a trailing arrow.
 */
package app.searchwith.community

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.searchwith.shared.data.SearchDatabase
import org.json.JSONObject

/**
 * Sets the icon name of the engine called engineName, or null when no engine has that name.
 */
internal suspend fun SearchEngineEffect(database: SearchDatabase, engineName: String, iconResName: MutableState<String?>) {
    iconResName.value = database.searchEngineDao().getEngineByName(engineName)?.iconResName
}

@Composable
internal fun EngineNameHeadline(engineName: String) {
    Text(engineName)
}

@Composable
internal fun EngineSupportingText(search: JSONObject) {
    Text("${search.getString("label")}, searched by ${search.getInt("users_who_searched")} users")
}

@Composable
internal fun EngineTrailingContent() {
    Icon(Icons.AutoMirrored.Filled.ArrowForward, null)
}
