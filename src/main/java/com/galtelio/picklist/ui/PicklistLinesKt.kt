package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.tabular

@Composable
fun PicklistTableRow(s: LineState, editable: Boolean, cb: LineCallbacks) {
    val rowColors = lineColors(s)
    Card(
        shape = MaterialTheme.shapes.small,
        colors = rowColors,
    ) {
        // Fixed-width columns (serial, image, fully, picked) come out first. The weights 3, 1, 1,
        // 1.5 and 1.2 then split the rest, so the item column gets 3/7.7, about 39%.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.m, vertical = Spacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Serial
            Text(
                s.line.slNo.toString(),
                style = MaterialTheme.typography.bodyMedium.tabular,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.width(Dimens.colSerial),
            )
            // Item
            Column(
                modifier = Modifier
                    .weight(3f)
                    .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null name or code renders as empty text. The merged semantics let both read as
                // one node.
                Text(s.line.itemName ?: "", style = MaterialTheme.typography.bodyLarge)
                Text(
                    s.line.itemCode ?: "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                orderedText(s.line),
                style = MaterialTheme.typography.bodyLarge.tabular,
                modifier = Modifier.weight(1f),
                textAlign = androidx.compose.ui.text.style.TextAlign.End,
            )
            // Only a null stock shows the dash. A stock of zero is still formatted as a number.
            Text(
                s.line.stockQty?.let { fmtQty(it) } ?: stringResource(R.string.dash),
                style = MaterialTheme.typography.bodyLarge.tabular,
                modifier = Modifier.weight(1f),
                textAlign = androidx.compose.ui.text.style.TextAlign.End,
            )
            // Null and blank-only locations both fall back to the dash.
            Text(
                text = s.line.locations.let { if (it.isNullOrBlank()) stringResource(R.string.dash) else it },
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .weight(1.5f)
                    .padding(start = Spacing.l),
            )
            // Image
            Box(Modifier.width(Dimens.colImage), contentAlignment = Alignment.Center) {
                ImageButton(s.line, cb.onImage)
            }
            // Fully
            Box(Modifier.width(Dimens.colFully), contentAlignment = Alignment.Center) {
                // stringResource is composable and the semantics block is not, so the label is
                // resolved here and captured by the lambda. A null item name still yields a label,
                // just without the name.
                val markFully = stringResource(R.string.picklist_mark_fully, s.line.itemName ?: "")
                // When not editable, the box cannot be toggled. Changes report the whole line
                // state plus the new value.
                Checkbox(
                    checked = s.fully,
                    onCheckedChange = { cb.onFully(s, it) },
                    enabled = editable,
                    modifier = Modifier.semantics {
                        contentDescription = markFully
                    },
                )
            }
            // Stepper
            Box(Modifier.width(Dimens.colPicked), contentAlignment = Alignment.Center) {
                QtyStepper(s, editable, cb)
            }
            // Status
            Box(Modifier.weight(1.2f), contentAlignment = Alignment.CenterEnd) {
                LineStatus(s)
            }
        }
    }
}
