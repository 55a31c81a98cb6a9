/*
 * Room entity for a pinned search; id 0 lets Room assign the key, and pinTimestamp defaults to
 * creation time.
 */
package app.searchwith.shared.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pinned_searches")
data class PinnedSearch(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val query: String?,
    val engineName: String,
    val engineIconResName: String? = null,
    val engineUrlTemplate: String,
    val isAnonymized: Boolean = false,
    val pinTimestamp: Long = System.currentTimeMillis()
)
