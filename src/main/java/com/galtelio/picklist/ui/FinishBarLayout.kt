/*
 * Lays out the finish bar in one of three arrangements, chosen from the constraint scope's
 * maxWidth and the bigFont flag, and shows at most one hint line underneath. The caller passes in
 * the weight field and the Finish button as slots that take a Modifier, so this function only
 * decides their size and placement. Weight validity arrives already worked out as weightBad and
 * weightValue.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galtelio.picklist.R
import com.galtelio.picklist.ui.components.PickProgress
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

/**
 * The bottom finish bar: weight field and Finish button (with the pick
 * progress on wide screens) plus the finish / weight hint, laid out for the
 * available width.
 */
@Composable
internal fun BoxWithConstraintsScope.FinishBarLayout(
    bigFont: Boolean,
    weightField: @Composable (Modifier) -> Unit,
    finishButton: @Composable (Modifier) -> Unit,
    state: PicklistUiState,
    weightBad: Boolean,
    weightValue: Double?,
) {
    // When bigFont is true, wide is false and stacked is true, so big fonts always get the stacked
    // layout whatever the width.
    val wide = maxWidth >= Dimens.tableBreakpoint && !bigFont
    // Field and button go on separate rows when the bar is narrower than
    // finishBarRow or a big font is in use.
    val stacked = !(maxWidth >= Dimens.finishBarRow && !bigFont)
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
        // The wide case is checked first, so it wins whenever both wide and stacked could apply.
        if (wide) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.xl),
            ) {
                // Weight 1f lets the progress bar take whatever width the fixed-width field and
                // the button leave over.
                PickProgress(
                    current = state.fullLines,
                    total = state.lines.size,
                    modifier = Modifier.weight(1f),
                )
                weightField(Modifier.width(Dimens.weightField))
                finishButton(Modifier)
            }
        } else if (stacked) {
            // In the stacked layout each control fills the full width on its own row.
            weightField(Modifier.fillMaxWidth())
            finishButton(Modifier.fillMaxWidth())
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.l),
            ) {
                // In this middle layout the field takes the leftover width rather than the fixed
                // weightField width.
                weightField(Modifier.weight(1f))
                finishButton(Modifier)
            }
        }
        // Untouched lines take priority, so the finish hint replaces the weight message until
        // every line is touched. A null weightValue also produces the weight message.
        val hint = when {
            !state.allTouched -> stringResource(R.string.picklist_finish_hint)
            weightBad || weightValue == null -> stringResource(R.string.picklist_weight_invalid)
            else -> null
        }
        if (hint != null) {
            // The text is red only when weightBad, so a null weight with weightBad false shows its
            // message in the muted colour.
            Text(
                text = hint,
                color = if (weightBad) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
