/*
 * Lays out one picklist line's details inside a flow row: the ordered quantity, the stock
 * quantity, and a location row with an icon. Every value comes from state.line and is placed into
 * localized format strings, with fallback text when stock or location data is missing.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.tabular

@Composable
internal fun FlowRowScope.PicklistLineCardContent(state: LineState) {
    Text(
        text = stringResource(
            R.string.picklist_ordered_qty,
            orderedText(state.line)
        ),
        style = MaterialTheme.typography.bodyMedium.tabular,
    )
    // A null stockQty shows the dash resource instead of going through fmtQty, so a stock of zero
    // still prints as a number while unknown stock prints the dash.
    Text(
        text = stringResource(
            R.string.picklist_stock_qty,
            state.line.stockQty?.let { fmtQty(it) } ?: stringResource(R.string.dash)
        ),
        style = MaterialTheme.typography.bodyMedium.tabular,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
    ) {
        // contentDescription is null, so accessibility services skip the icon and read only the
        // location text beside it.
        Icon(
            painterResource(R.drawable.ic_location),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.size(Dimens.iconSmall),
        )
        // Null locations becomes an empty string, and ifBlank then replaces any empty or
        // whitespace-only value with the no-location string.
        Text(
            (state.line.locations ?: "").ifBlank { stringResource(R.string.picklist_no_location) },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
