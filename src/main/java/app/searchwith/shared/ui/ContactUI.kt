/*
 * Draws a circular badge holding either a drawable looked up by its resource name or, when the
 * name is null or matches no drawable, a tinted globe icon. The lookup is cached per name across
 * recompositions, and the surface sets the outer size and background while the centered icon is
 * sized separately.
 */
package app.searchwith.shared.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * size is the circle's diameter and iconSize the glyph inside it, so the defaults leave (24 - 18)
 * / 2 = 3 dp of background on each side.
 */
@Composable
fun ContactFavicon(
    iconResName: String?,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    iconSize: Dp = 18.dp,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
    iconColor: Color = MaterialTheme.colorScheme.onSecondary
) {
    val context = LocalContext.current
    // Resolve the drawable by name; 0 means no such resource and selects the fallback icon
    val iconResId = remember(iconResName) {
        if (iconResName != null) {
            context.resources.getIdentifier(iconResName, "drawable", context.packageName)
        } else {
            0
        }
    }

    Surface(
        modifier = modifier.size(size),
        shape = CircleShape,
        color = backgroundColor
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (iconResId != 0) {
                // The found drawable is drawn untinted, so iconColor affects only the fallback
                // icon.
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize)
                )
            } else {
                Icon(
                    imageVector = Icons.Default.Public,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = iconColor
                )
            }
        }
    }
}
