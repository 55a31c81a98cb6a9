/*
 * Ordered rank tiers, each with an XP threshold, label, color and feature flags; getRankForXP maps
 * an XP total to its tier.
 */
package app.searchwith.shared.models

enum class SearchRank(
    val minXP: Int, 
    val label: String, 
    val hexColor: Long, 
    val hasPremiumAI: Boolean = false,
    val hasBetaAccess: Boolean = false
) {
    IRON(0, "Iron", 0xFF808080),
    BRONZE(100, "Bronze", 0xFFCD7F32),
    SILVER(500, "Silver", 0xFFC0C0C0),
    GOLD(2000, "Gold", 0xFFFFD700, hasPremiumAI = true),
    PLATINUM(5000, "Platinum", 0xFFE5E4E2, hasPremiumAI = true),
    DIAMOND(15000, "Diamond", 0xFFB9F2FF, hasPremiumAI = true, hasBetaAccess = true),
    ASCENDANT(40000, "Ascendant", 0xFF3D9140, hasPremiumAI = true, hasBetaAccess = true),
    IMMORTAL(80000, "Immortal", 0xFFB00020 , hasPremiumAI = true, hasBetaAccess = true),
    RADIANT(100000, "Radiant", 0xFFFF4D00, hasPremiumAI = true, hasBetaAccess = true)
}

/**
 * This relies on entries being declared in ascending minXP order, so the last one reached wins:
 * 2500 XP gives GOLD. Negative XP matches none, so last throws.
 */
fun getRankForXP(xp: Int): SearchRank {
    return SearchRank.values().last { xp >= it.minXP }
}
