/*
 * Renders one pinned search as a full-width card in a lazy list, and passes the coroutine scope
 * and DAO through to the card body.
 */
package app.searchwith.community

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.SocialDao

import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.PinnedSearchItem(
    items: List<Any?>,
    index: Int,
    coroutineScope: CoroutineScope,
    socialDao: SocialDao,
) {
    // The list must hold a PinnedSearch at this index, and any other type throws a
    // ClassCastException.
    val search: PinnedSearch = items[index] as PinnedSearch
    Card(
        modifier = Modifier.fillMaxWidth(),
    ) {
        PinnedSearchCardContent(search, coroutineScope, socialDao)
    }
}
