/*
 * Renders two icon buttons in a row scope. One sends OrdersAction.Refresh to the caller's handler.
 * The other only sets the shared confirmSignOut state to true, so whatever confirmation the caller
 * shows must read that flag.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Top bar action row: refresh and sign-out confirmation. */
private class BrandTopBarActions(
    private val onAction: (OrdersAction) -> Unit,
    private val confirmSignOut: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        // remember keyed on onAction keeps the same lambda across recompositions until the handler
        // changes.
        val onRefresh = remember(onAction) {
            {
                onAction(OrdersAction.Refresh)
            }
        }
        IconButton(
            onClick = onRefresh,
        ) {

        }
        // This only ever sets the flag to true, so clearing it falls to the owner of the state.
        val onSignOut = remember(confirmSignOut) {
            {
                confirmSignOut.value = true
            }
        }
        IconButton(
            onClick = onSignOut,
        ) { }
    }
}
