/*
 * Draws a list item's leading icon by passing the current icon name and two fixed sizes, 32 and 24
 * dp, to ContactFavicon.
 */
package app.searchwith.community

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.searchwith.shared.ui.ContactFavicon

@Composable
internal fun ListItemLeadingIcon(
    iconResNameState: MutableState<String?>,
) {
    ContactFavicon(
        iconResNameState.value,
        Modifier,
        32.dp,
        24.dp,
    )
}
