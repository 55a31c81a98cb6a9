@file:JvmName("SearchWithTopAppBarKt")

package app.searchwith.shared.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty row content.
internal val lambda_1: @Composable RowScope.() -> Unit = {}

// Empty content.
internal val lambda_2: @Composable () -> Unit = {}
