package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended

/**
 * Column header row of the picklist table, followed by a divider.
 * The whole block is exposed to accessibility services as a heading.
 */
@Composable
fun PicklistTableHeader() {
    // Two stacked children — header row + divider.
    Column(
        modifier = Modifier.semantics { heading() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed-width cells (#, Image, Fully, Picked) are measured first, and the rest is split by
        // weight 3 : 1 : 1 : 1.5 : 1.2, a total of 7.7. With 770dp left over, Item gets 300dp,
        // Ordered and Stock 100dp each, Location 150dp and Balance 120dp. Location's start padding
        // comes out of its own 150dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.m, vertical = Spacing.s),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Style and colour are read once and shared by every header cell, so all labels change
            // together.
            val style = MaterialTheme.typography.labelMedium
            val color = MaterialTheme.colorScheme.onSurfaceVariant
            // This label is a literal rather than a string resource, so it is never translated.
            Text(
                text = "#",
                style = style,
                color = color,
                modifier = Modifier.width(Dimens.colSerial),
            )
            Text(
                text = stringResource(R.string.picklist_col_item),
                style = style,
                color = color,
                modifier = Modifier.weight(3f),
            )
            // Ordered, Stock and Balance are end-aligned, while Item and Location stay
            // start-aligned.
            Text(
                text = stringResource(R.string.picklist_col_ordered),
                style = style,
                color = color,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(R.string.picklist_col_stock),
                style = style,
                color = color,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1f),
            )
            // Start padding keeps a gap between the Stock and Location columns.
            Text(
                text = stringResource(R.string.picklist_col_location),
                style = style,
                color = color,
                modifier = Modifier
                    .weight(1.5f)
                    .padding(start = Spacing.l),
            )
            Text(
                text = stringResource(R.string.picklist_col_image),
                style = style,
                color = color,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(Dimens.colImage),
            )
            Text(
                text = stringResource(R.string.picklist_col_fully),
                style = style,
                color = color,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(Dimens.colFully),
            )
            Text(
                text = stringResource(R.string.picklist_col_picked),
                style = style,
                color = color,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(Dimens.colPicked),
            )
            Text(
                text = stringResource(R.string.picklist_col_balance),
                style = style,
                color = color,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1.2f),
            )
        }
        // The divider sits inside the heading Column, so it is part of the same semantics block.
        HorizontalDivider()
    }
}

/**
 * Container colors for a single line card: the success colours when
 * the line is fully picked, otherwise the lowest surface container.
 */
@Composable
private fun lineColors(state: LineState): CardColors = if (state.fully) {
    // The extended palette is read only in the fully-picked branch.
    val ext = MaterialTheme.extended
    CardDefaults.cardColors(
        containerColor = ext.successContainer,
        contentColor = ext.onSuccessContainer,
    )
} else {
    // Only the container is set. Content colour falls back to the CardDefaults default for that
    // container.
    CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
    )
}
