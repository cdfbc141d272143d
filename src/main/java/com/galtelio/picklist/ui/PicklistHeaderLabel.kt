/*
 * Renders the picklist header's label text, chosen from state.accepting.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R

@Composable
private fun RowScope.PicklistHeaderLabel(state: PicklistUiState) {
    // Shows the accepting text while accepting is true and the accept-return text otherwise.
    Text(
        stringResource(
            if (state.accepting) R.string.picklist_accepting
            else R.string.picklist_accept_return
        )
    )
}
