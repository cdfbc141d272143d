/*
 * Draws pick progress as a labelled linear bar or as a ring with a percentage at its centre, both
 * driven by a current count against a total. Each composable derives its values itself: a finished
 * flag, an integer percentage and a float fraction for the indicator. Both guard a total of zero
 * so no division happens. Finished switches the accent from the theme primary to the extended
 * success color. No state is held, and every value comes from the two parameters.
 */
package com.galtelio.picklist.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp

import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended
import com.galtelio.picklist.ui.theme.tabular

/**
 * Thin linear progress bar with a line-count and percentage read-out above it.
 * The whole block exposes a single content description to accessibility services.
 *
 * The gap size is pinned to zero and the trailing stop indicator dot is suppressed.
 */
@Composable
fun PickProgress(
    current: Int,
    total: Int,
    modifier: Modifier = Modifier,
) {
    // A zero total never counts as finished, so an empty list keeps the primary color. A current
    // past the total, such as 6 of 5, still counts as finished.
    val finished = total > 0 && current >= total
    // One string is both the visible left label and the block's only spoken description.
    val description = stringResource(R.string.progress_lines, current, total)
    // Clearing the child semantics stops the two Text nodes and the bar from being announced one
    // by one.
    Column(
        modifier = modifier.clearAndSetSemantics { contentDescription = description },
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium.tabular,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // A zero total gives an empty string, which skips the division.
            Text(
                text =
                    if (total == 0) {
                        ""
                    } else {
                        // Multiplying before dividing keeps small ratios from becoming 0. Integer
                        // division truncates, so 2 of 3 gives 200 / 3 = 66.
                        stringResource(R.string.percent, (current * 100) / total)
                    },
                style = MaterialTheme.typography.labelLarge.tabular,
                color =
                    if (finished) {
                        MaterialTheme.extended.success
                    } else {
                        MaterialTheme.colorScheme.primary
                    },
            )
        }
        // Float division gives the fraction, so 2 of 5 is 0.4. A zero total draws an empty track.
        LinearProgressIndicator(
            progress = {
                if (total == 0) 0f else current.toFloat() / total
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(Dimens.progressTrack),
            color =
                if (finished) {
                    MaterialTheme.extended.success
                } else {
                    MaterialTheme.colorScheme.primary
                },
            trackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
    }
}

/** Circular variant of the progress readout; uses the success color once complete. */
@Composable
fun ProgressRing(
    current: Int,
    total: Int,
    modifier: Modifier = Modifier,
) {
    val finished = total > 0 && current >= total
    val color =
        if (finished) {
            MaterialTheme.extended.success
        } else {
            MaterialTheme.colorScheme.primary
        }
    // Semantics are cleared with nothing set, so accessibility services announce neither the ring
    // nor its percentage.
    Box(
        modifier = modifier.size(Dimens.progressRing).clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            progress = {
                if (total == 0) 0f else current.toFloat() / total
            },
            modifier = Modifier.fillMaxSize(),
            color = color,
            strokeWidth = Dimens.progressRingStroke,
            trackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            strokeCap = StrokeCap.Round,
        )
        // Unlike PickProgress, a zero total formats 0 as the percentage instead of showing an
        // empty string.
        Text(
            text =
                stringResource(
                    R.string.percent,
                    if (total == 0) 0 else (current * 100) / total,
                ),
            style = MaterialTheme.typography.titleMedium.tabular,
            color = color,
        )
    }
}

@PicklistPreviews
@Composable
private fun PickProgressPreview() =
    PicklistTheme {
        // Two of five yields a percentage of 40 and a bar at 0.4. It stays the primary color
        // because 2 is below 5.
        PickProgress(current = 2, total = 5)
    }
