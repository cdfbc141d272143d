/*
 * Renders the order at a grid index as an OrderCard, showing the picker when the state's manager
 * flag is set and turning a tap into OrdersAction.Open with that order's otId.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galtelio.picklist.data.Order

private class OrderItemContent(
    private val items: List<Order>,
    private val state: OrdersUiState,
    private val onAction: (OrdersAction) -> Unit
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // index must lie within items, or the lookup throws.
        val order = items[index]
        // remember is keyed on both onAction and order, so a change to either builds a new click
        // lambda with the current otId.
        OrderCard(
            order = order,
            showPicker = state.manager,
            onClick = remember(
                onAction,
                order
            ) {
                {
                    onAction(
                        OrdersAction.Open(
                            otId = order.otId,
                        ),
                    )
                }
            },
        )
    }
}
