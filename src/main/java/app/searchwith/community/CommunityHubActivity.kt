/*
 * Renders a community dashboard in Compose. It collects the point ledger and pinned searches from
 * the DAOs as lifecycle-aware state, works out the current and next rank from total XP, and keeps
 * the leaderboard JSON in remembered state. Each change in total XP starts an effect that syncs
 * the XP and then reloads the leaderboard. The list body comes from communityDashboardItems, which
 * gets the state holders, scope and DAOs. PerkItem draws one perk row, dimmed when inactive.
 */
package app.searchwith.community

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.searchwith.shared.api.BridgeApiClient
import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.PointDao
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.data.SocialDao
import app.searchwith.shared.models.SearchRank
import app.searchwith.shared.models.getRankForXP
import app.searchwith.shared.ui.theme.SearchWithTheme
import kotlinx.coroutines.MainScope
import org.json.JSONObject

class CommunityHubActivity : ComponentActivity() {
    private val database by lazy { SearchDatabase.getDatabase(this, MainScope()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pointDao = database.pointDao()
        val socialDao = database.socialDao()
        
        setContent {
            SearchWithTheme {
                CommunityDashboard(pointDao, socialDao, database)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityDashboard(pointDao: PointDao, socialDao: SocialDao, database: SearchDatabase) {
    val ledgerState = pointDao.getPointLedger().collectAsStateWithLifecycle(initialValue = PointLedger())
    val pinnedSearches = socialDao.getPinnedSearches().collectAsStateWithLifecycle(initialValue = emptyList<PinnedSearch>())
    val scope = rememberCoroutineScope()
    // Falls back to an empty PointLedger if the flow emits null, so the rank lookup always gets a
    // ledger.
    val ledger = ledgerState.value ?: PointLedger()
    val rank = getRankForXP(ledger.totalXP)
    // Null when rank is the last enum constant: with nine ranks, ordinal 8 plus 1 is index 9, and
    // getOrNull returns null.
    val nextRank = SearchRank.values().getOrNull(rank.ordinal + 1)
    
    // Stays null until the first fetch ends. remember keeps it across recompositions.
    val leaderboardData = remember { mutableStateOf<JSONObject?>(null) }
    
    // Push the current XP to the bridge, then refresh the leaderboard
    LaunchedEffect(ledger.totalXP) {
        // The effect is keyed on totalXP, so each XP change cancels any running sync or fetch and
        // restarts both in order.
        BridgeApiClient.syncUser("Sample_Member", ledger.totalXP)
        leaderboardData.value = BridgeApiClient.fetchLeaderboard()
    }
    
    Scaffold(topBar = { TopAppBar(title = { Text("SearchWith Collective") }) }) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // Passes the state objects, not their values, so the items read current data and can
            // write leaderboardData.
            communityDashboardItems(
                nextRank = nextRank,
                rank = rank,
                ledger = ledger,
                pinnedSearches = pinnedSearches,
                scope = scope,
                socialDao = socialDao,
                leaderboardData = leaderboardData,
                database = database
            )
        }
    }
}

@Composable
fun PerkItem(label: String, isActive: Boolean) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Inactive perks use the outline color with a line-through. Active ones use onSurface and
        // no decoration.
        Text(label, style = MaterialTheme.typography.bodySmall, color = if (isActive) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline, textDecoration = if (!isActive) TextDecoration.LineThrough else null)
        // The icon has no content description.
        if (isActive) Icon(Icons.AutoMirrored.Filled.TrendingUp, null, Modifier.size(16.dp), MaterialTheme.colorScheme.primary)
    }
}
