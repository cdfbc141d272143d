/*
 * Picks what the orders area shows from the UI state: a loading indicator, an error message with
 * retry, an empty message with refresh, or the order grid. The search query and kind filter live
 * in MutableState owned by the caller, which the grid reads and writes back.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.components.LoadingState
import com.galtelio.picklist.ui.components.MessageState

@Composable
internal fun BoxScope.OrdersContent(
    state: OrdersUiState,
    onAction: (OrdersAction) -> Unit,
    query: MutableState<String>,
    kind: OrderKind?,
    kindName: MutableState<String?>,
) {
    // Read once into a local so that the null check in the branch below covers the value passed as
    // message.
    val error = state.error
    // Branches are tried in order, so firstLoad wins even when there is an error or there are
    // orders. An error while orders are still held falls through to the grid.
    when {
        state.firstLoad ->
            LoadingState(
                message = stringResource(R.string.orders_loading),
            )
        error != null && state.orders.isEmpty() ->
            MessageState(
                iconRes = R.drawable.illus_error,
                title = stringResource(R.string.orders_error_title),
                message = error,
                actionLabel = stringResource(R.string.action_retry),
                onAction = { onAction(OrdersAction.Refresh) },
            )
        state.orders.isEmpty() ->
            MessageState(
                iconRes = R.drawable.illus_orders_empty,
                title = stringResource(R.string.orders_empty_title),
                message = stringResource(R.string.orders_empty_message),
                actionLabel = stringResource(R.string.action_refresh),
                onAction = { onAction(OrdersAction.Refresh) },
            )
        else ->
            OrderGrid(
                state = state,
                query = query.value,
                onQueryChange = { query.value = it },
                selectedKind = kind,
                // Selecting the active kind again clears the filter
                onSelectKind = { kindName.value = if (it == kind) null else it.name },
                onAction = onAction,
            )
    }
}
