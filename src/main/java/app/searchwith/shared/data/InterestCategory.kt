/*
 * Room entity keyed by category name; new rows start unredacted, disabled and worth 2 points.
 */
package app.searchwith.shared.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "interest_categories")
data class InterestCategory(
    @PrimaryKey val name: String,
    val isRedacted: Boolean = false,
    val isEnabled: Boolean = false,
    val contributionPointsValue: Int = 2
)
