@file:JvmName("SearchRankKt")

package app.searchwith.shared.models

/**
 * Takes the highest rank reached, so 2500 XP gives GOLD. An XP below 0 matches no entry and throws
 * NoSuchElementException.
 */
fun getRankForXP(xp: Int): SearchRank {
    return SearchRank.values().last { xp >= it.minXP }
}
