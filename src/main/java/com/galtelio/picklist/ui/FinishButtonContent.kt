/*
 * Fills the Finish button's row based only on state.finishing, showing either a small spinner
 * followed by the "finishing" text or the plain finish label.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

/**
 * The Finish button's content: a spinner + "Finishing…" while the run is
 * being finished, or plain "Finish" otherwise.
 */
@Composable
internal fun RowScope.FinishButtonContent(state: PicklistUiState) {
    if (state.finishing) {
        // The spinner is sized to iconSmall so it sits inline with the text in the button row.
        CircularProgressIndicator(
            modifier = Modifier.size(Dimens.iconSmall),
            strokeWidth = Dimens.progressStroke,
        )
        // The start padding keeps the text from touching the spinner beside it in the row.
        Text(
            stringResource(R.string.picklist_finishing),
            modifier = Modifier.padding(start = Spacing.s),
        )
    } else {
        Text(stringResource(R.string.picklist_finish))
    }
}
