package app.searchwith.shared.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a user's past search queries.
 *
 * @property id The primary key for the record, auto-generated.
 * @property query The search term the user submitted.
 * @property engineName The name of the engine used for the search.
 * @property engineIconResName The icon resource name for display.
 * @property timestamp The time the search was logged, for sorting.
 */
@Entity(tableName = "search_history")
data class SearchHistory(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val query: String,
    val engineName: String,
    val engineIconResName: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
