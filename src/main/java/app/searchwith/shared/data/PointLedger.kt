package app.searchwith.shared.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "point_ledger")
data class PointLedger(
    @PrimaryKey val id: Int = 1, // Single row for user
    val secureSearchCount: Int = 0,
    val telemetrySearchCount: Int = 0,
    val adsSearchCount: Int = 0,
    val maxSearchCount: Int = 0
) {
    // 1 XP for secure searches; 2 XP for Telemetry & Ads searches; 4 XP for Max
    val totalXP: Int get() {
        // Weights are 1, 2, 2 and 4, so 3 secure, 1 telemetry and 2 max give 3 + 2 + 8 = 13 XP.
        return (secureSearchCount * 1) + (telemetrySearchCount * 2) + (adsSearchCount * 2) + (maxSearchCount * 4)
    }
}
