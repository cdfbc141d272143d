package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** The brand top bar's content: the save indicator, whose retry sends
 * [PicklistAction.RetrySave]. */
@Composable
internal fun RowScope.BrandTopBarContent(state: PicklistUiState, onAction: (PicklistAction) -> Unit) {
    // Keyed on onAction, so the retry lambda keeps its identity across recompositions until
    // onAction changes.
    val retry = remember(onAction) { { onAction(PicklistAction.RetrySave) } }
    SaveIndicator(state = state.saveState, onRetry = retry)
}
