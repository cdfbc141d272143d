/*
 * Lays out one order's picking screen as a single lazy list: a header item, then one item per
 * order line, drawn as table rows or as cards depending on the width available. Line controls
 * report through LineCallbacks, and header controls report through onAction and onConfirmDiscard,
 * so this composable keeps no state of its own.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

/** The order's header, then its lines: a table from [Dimens.tableBreakpoint] wide, cards below. */
@Composable
fun PicklistBody(
    state: PicklistUiState,
    order: Order,
    onAction: (PicklistAction) -> Unit,
    callbacks: LineCallbacks,
    onConfirmDiscard: () -> Unit,
) {
    BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Compared against the width this box is actually given, not the screen's width, so a
        // narrow window falls back to cards.
        val wide = maxWidth >= Dimens.tableBreakpoint
        LazyColumn(
            modifier = Modifier.widthIn(max = Dimens.contentMaxWidth),
            contentPadding = PaddingValues(start = Spacing.l, top = Spacing.l, end = Spacing.l, bottom = Dimens.fabClearance),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            item(key = "header") { PicklistHeader(state, order, onAction, onConfirmDiscard) }
            // Column titles only belong above table rows, so the card layout leaves them out.
            if (wide) item(key = "table-header") { PicklistTableHeader() }
            // Keyed by ofiId so each line keeps its item state and position when the list changes;
            // LazyColumn throws on duplicate keys, so ids must be unique within an order.
            items(state.lines, key = { it.line.ofiId }) { s ->
                if (wide) PicklistTableRow(s, state.editable, callbacks)
                else PicklistLineCard(s, state.editable, callbacks)
            }
        }
    }
}
