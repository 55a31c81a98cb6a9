/*
 * Renders one search engine row: it finds the engine's JSON entry by index, then fills a list item
 * with its name, its details and an icon whose name is held in remembered state.
 */
package app.searchwith.community

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.searchwith.shared.data.SearchDatabase

import org.json.JSONArray
import org.json.JSONObject

@Composable
fun LazyItemScope.SearchEngineItem(
    items: List<Any?>,
    index: Int,
    searches: JSONArray,
    database: SearchDatabase,
) {
    // Items hold indices into the searches array
    val search: JSONObject = searches.getJSONObject((items[index] as Number).toInt())
    val engineName: String = search.getString("engineName")
    val iconResName: MutableState<String?> = remember(engineName) { mutableStateOf(null) }
    // Keyed on the name, so the effect reruns only when this slot shows a different engine.
    LaunchedEffect(engineName) {
        SearchEngineEffect(database, engineName, iconResName)
    }

    ListItem(
        headlineContent = { EngineNameHeadline(engineName) },
        supportingContent = { EngineSupportingText(search) },
        leadingContent = { ListItemLeadingIcon(iconResName) },
        trailingContent = { EngineTrailingContent() },
    )
}
