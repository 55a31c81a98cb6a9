/*
 * Builds the lazy-list rows of a community dashboard in a fixed order: rank summary, an optional
 * next-rank checklist, rank progress, pinned searches and leaderboards. The caller supplies a rank
 * snapshot plus Compose state holders, and the rows are added inside a LazyListScope. Clicking a
 * pinned tile logs a social event through the DAO on the given coroutine scope. Adopting a
 * leaderboard search writes to the database's search history.
 */
package app.searchwith.community

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.data.SocialDao
import app.searchwith.shared.models.SearchRank
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Implements the function type (LazyListScope) -> Unit, so an instance can be passed wherever a
 * lazy-list content lambda is expected; rank and ledger are fixed at construction, while pinned
 * and leaderboardData are read when invoke runs.
 */
internal class CommunityDashboardContent(
    private val currentRank: SearchRank,
    private val currentLedger: PointLedger,
    private val nextRank: SearchRank?,
    private val pinned: State<List<PinnedSearch>>,
    private val leaderboardData: MutableState<JSONObject?>,
    private val scope: CoroutineScope,
    private val socialDao: SocialDao,
    private val database: SearchDatabase
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        with(listScope) {
            // Section 1: Rank Overview Card
            item {
                RankCard(currentLedger, currentRank)
            }

            // Section 2: Next Rank checklist
            if (nextRank != null) {
                // Adding this row only when nextRank is non-null also smart-casts it to a non-null
                // SearchRank for NextRankCard.
                item {
                    NextRankCard(nextRank, currentRank, currentLedger)
                }
            }

            // Section 3: Rank Progress
            item {
                RankProgressCard(currentRank)
            }

            // Section 4: Pinned Searches
            item {
                PinnedHeader(pinned)
            }

            // Adds one row per pin in the pinned list as read when invoke runs; an empty list
            // leaves only the header.
            items(
                items = pinned.value
            ) { pin ->
                PinnedTile(
                    pin = pin,
                    onClick = {
                        scope.launch {
                            // Runs as a coroutine on the supplied scope so the click handler
                            // returns at once; a pin whose id is 7 logs "VIEW_PINNED_7".
                            socialDao.logSocialEvent("VIEW_PINNED_${pin.id}")
                        }
                    }
                )
            }

            // Section 5: Leaderboards
            item {
                LeaderboardHeader(leaderboardData)
            }

            // Read once so both arrays come from the same snapshot; while it is null only
            // LeaderboardHeader appears in this section.
            val currentLeaderboard = leaderboardData.value
            if (currentLeaderboard != null) {
                // optJSONArray yields null when a key is absent or not an array, so each
                // leaderboard list below is skipped on its own while its title still shows.
                val currentUsersArr = currentLeaderboard.optJSONArray("users")
                val currentSearchesArr = currentLeaderboard.optJSONArray("searches")

                item {
                    Text(
                        "Top Active Searches",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }

                if (currentSearchesArr != null) {
                    // Rows are keyed by position so the index can label the rank; three entries
                    // show #1, #2, #3. getJSONObject, getString and getInt throw JSONException
                    // when an entry or field is missing or of the wrong type.
                    val indices = (0 until currentSearchesArr.length()).toList()
                    items(
                        items = indices
                    ) { i ->
                        val item = currentSearchesArr.getJSONObject(i)
                        ListItem(
                            headlineContent = { Text(item.getString("label")) },
                            supportingContent = { Text("Searched by ${item.getInt("users_who_searched")} other Aurora users") },
                            leadingContent = { Text("#${i + 1}", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary) },
                            trailingContent = {
                                Button(onClick = {
                                    database.dbQueries.insertSearchHistory("${item.getString("searchQuery")} ${item.getString("searchType")}")
                                }, contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)) {
                                    Text("Adopt", style = MaterialTheme.typography.labelSmall)
                                }
                            }
                        )
                    }
                }

                item {
                    Text(
                        "Top Aurora Power Contributors",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 16.dp)
                    )
                }

                if (currentUsersArr != null) {
                    val indices = (0 until currentUsersArr.length()).toList()
                    items(
                        items = indices
                    ) { i ->
                        val user = currentUsersArr.getJSONObject(i)
                        // Each user row shows name, points and rank label as badge text, using the
                        // same index-based pattern as the searches list.
                        ListItem(
                            headlineContent = { Text(user.getString("username")) },
                            supportingContent = { Text("${user.getInt("total_points")} points earned") },
                            trailingContent = { Badge(containerColor = MaterialTheme.colorScheme.errorContainer) { Text(user.getString("rank_label")) } }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds the dashboard rows to this lazy list by running a CommunityDashboardContent over it.
 */
internal fun LazyListScope.communityDashboardItems(
    nextRank: SearchRank?,
    rank: SearchRank,
    ledger: PointLedger,
    pinnedSearches: State<List<PinnedSearch>>,
    scope: CoroutineScope,
    socialDao: SocialDao,
    leaderboardData: MutableState<JSONObject?>,
    database: SearchDatabase
) {
    CommunityDashboardContent(rank, ledger, nextRank, pinnedSearches, leaderboardData, scope, socialDao, database)(this)
}
