package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R
import com.galtelio.picklist.data.OrderLine
import com.galtelio.picklist.ui.components.PicklistPreviews
import com.galtelio.picklist.ui.components.StatusPill
import com.galtelio.picklist.ui.components.Tone
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing

@Composable
private fun LineStatus(state: LineState) {
    // Order matters: an untouched line shows "not picked" even if it still has a balance, so only
    // touched lines reach the balance check.
    when {
        !state.touched -> StatusPill(stringResource(R.string.picklist_status_not_picked), Tone.Neutral)
        // A balance of zero or below falls through to the done pill, so over-picking also reads as
        // done.
        state.balance > 0.0 -> StatusPill(
            stringResource(R.string.picklist_status_balance, fmtQty(state.balance)),
            Tone.Warning,
        )
        else -> StatusPill(
            stringResource(R.string.picklist_status_done),
            Tone.Success,
            icon = Icons.Filled.CheckCircle,
        )
    }
}

/**
 * Save-status indicator. [SaveState.Idle] renders nothing; [SaveState.Offline]
 * and [SaveState.Failed] also show a retry button that calls [onRetry].
 */
@Composable
fun SaveIndicator(state: SaveState, onRetry: () -> Unit) {
    Row(
        modifier = Modifier.padding(end = Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.s),
    ) {
        when (state) {
            // Idle adds no children, leaving only the row's end padding.
            SaveState.Idle -> Unit
            SaveState.Saving -> StatusPill(stringResource(R.string.save_saving), Tone.Neutral)
            SaveState.Saved -> StatusPill(
                stringResource(R.string.save_saved),
                Tone.Success,
                icon = Icons.Filled.CheckCircle,
            )
            SaveState.Offline -> StatusPill(
                stringResource(R.string.save_offline), Tone.Warning, iconRes = R.drawable.ic_cloud_off)
            SaveState.Failed -> StatusPill(
                stringResource(R.string.save_failed),
                Tone.Error,
                iconRes = R.drawable.ic_error_outline,
            )
        }
        // Only the two states where the save did not go through offer retry; Saving and Saved show
        // the pill alone.
        if (state == SaveState.Offline || state == SaveState.Failed) {
            // The button takes the surrounding content colour rather than the theme's default
            // button colour.
            TextButton(
                onClick = onRetry,
                colors = ButtonDefaults.textButtonColors(contentColor = LocalContentColor.current),
            ) { AppText(stringResource(R.string.save_retry)) }
        }
    }
}

// --------------------------------------------------------------- previews

@PicklistPreviews
@Composable
private fun LineCardPreview() {
    PicklistTheme {
        PicklistLineCard(
            state = LineState(line = previewLine, qty = 1.0),
            editable = true,
            callbacks = LineCallbacks({}, {}, {}, {}, { _, _ -> }, {}, {}),
        )
    }
}

@PicklistPreviews
@Composable
private fun TableRowPreview() {
    PicklistTheme {
        PicklistTableRow(
            state = LineState(line = previewLine, qty = 3.0),
            editable = true,
            callbacks = LineCallbacks({}, {}, {}, {}, { _, _ -> }, {}, {}),
        )
    }
}

@PicklistPreviews
@Composable
private fun SaveIndicatorPreview() {
    PicklistTheme {
        // Idle is left out because it draws nothing to preview.
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
            SaveIndicator(SaveState.Saved, {})
            SaveIndicator(SaveState.Failed, {})
            SaveIndicator(SaveState.Offline, {})
        }
    }
}

/**
 * Shared by both line previews: nothing picked yet, with 5 requested.
 */
private val previewLine = OrderLine(
    lineId = "l1", itemCode = "WIDGET-01", itemDescription = "Widget assembly kit",
    reference = "REF-1", documentNo = "ORD-1", requestedQty = 5.0,
    pickedQty = 0.0, picklistQty = 0.0, uom = "EA",
)
