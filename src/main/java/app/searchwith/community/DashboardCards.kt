/*
 * The dashboard's cards and rows: the current rank with its XP, the next rank's perk checklist,
 * progress through all ranks, the pinned-search header and tiles, and the leaderboard header.
 */
package app.searchwith.community

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.data.SocialDao
import app.searchwith.shared.models.SearchRank
import app.searchwith.shared.ui.ContactFavicon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Draws a dot in the rank's colour beside its label and the ledger's total XP. The rank is passed
 * in separately, not derived from the ledger here, so both values come from the caller.
 */
@Composable
internal fun RankCard(ledger: PointLedger, rank: SearchRank) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // rank.hexColor goes straight into Color, so any alpha the dot needs must already be
            // in that value.
            Box(Modifier.size(40.dp).background(Color(rank.hexColor), CircleShape))
            Column(Modifier.padding(start = 16.dp)) {
                Text(rank.label, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text("${ledger.totalXP} XP", style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/**
 * The next rank's perks, struck through where that rank does not grant them.
 */
@Composable
internal fun NextRankCard(nextRank: SearchRank, currentRank: SearchRank, ledger: PointLedger) {
    OutlinedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text("Next: ${nextRank.label}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Remaining XP is nextRank.minXP minus ledger.totalXP. For example, a 500 XP threshold
            // with 320 XP shows "180 XP to go".
            Text("${nextRank.minXP - ledger.totalXP} XP to go from ${currentRank.label}", style = MaterialTheme.typography.bodySmall)
            // Each perk row reads the next rank's flag, never the current rank's.
            PerkItem("Premium AI engines", nextRank.hasPremiumAI)
            PerkItem("Beta access", nextRank.hasBetaAccess)
        }
    }
}

@Composable
internal fun RankProgressCard(rank: SearchRank) {
    // Ranks are counted in enum declaration order, so ordinal is the rank's position.
    val ranks = SearchRank.values()
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            // ordinal is zero-based, so 1 is added for display: the first of four ranks reads
            // "Rank 1 of 4".
            Text("Rank ${rank.ordinal + 1} of ${ranks.size}", style = MaterialTheme.typography.titleSmall)
            // The 1f makes the division floating point, since integer division would give 0 below
            // the last rank. The third of four ranks gives 3/4 = 0.75, and the last rank fills the
            // bar at 1.0.
            LinearProgressIndicator(progress = { (rank.ordinal + 1f) / ranks.size }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
        }
    }
}

@Composable
internal fun PinnedHeader(pinned: State<List<PinnedSearch>>) {
    // Reading pinned.value here makes the count recompose whenever the pinned list changes.
    Text("Pinned Searches (${pinned.value.size})", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
}

@Composable
internal fun PinnedTile(pin: PinnedSearch, onClick: () -> Unit) {
    // A null query shows "Anonymized search", and the whole row is the click target.
    ListItem(
        headlineContent = { Text(pin.query ?: "Anonymized search") },
        supportingContent = { Text(pin.engineName) },
        leadingContent = { ContactFavicon(pin.engineIconResName, size = 32.dp, iconSize = 24.dp) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}

/**
 * Body of a pinned-search card: the tile, whose click logs a VIEW_PINNED event as the dashboard does.
 */
@Composable
internal fun PinnedSearchCardContent(search: PinnedSearch, scope: CoroutineScope, socialDao: SocialDao) {
    // The DAO write is launched in the caller's scope, off composition. The event text carries the
    // pin's id, so a pin with id 7 logs VIEW_PINNED_7.
    PinnedTile(search) { scope.launch { socialDao.logSocialEvent("VIEW_PINNED_${search.id}") } }
}

@Composable
internal fun LeaderboardHeader(leaderboardData: MutableState<JSONObject?>) {
    Column {
        Text("Leaderboards", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // Only the null check reads the state, so the placeholder line shows until a value is set;
        // nothing from the JSON itself is drawn here.
        if (leaderboardData.value == null) {
            Text("Not loaded from the bridge", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
        }
    }
}
