package app.searchwith.shared.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty row content.
internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

// Empty content.
internal val emptyContent: @Composable () -> Unit = {}
