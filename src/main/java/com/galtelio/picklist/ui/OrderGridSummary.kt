/*
 * Renders SummaryTiles as a grid item from the state's orders, marking kind as selected (null for
 * none) and forwarding taps to onKind.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class OrderGridSummary(
    private val state: OrdersUiState,
    private val kind: OrderKind?,
    private val onKind: (OrderKind) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        SummaryTiles(
            orders = state.orders,
            selected = kind,
            onSelect = onKind,
        )
    }
}
