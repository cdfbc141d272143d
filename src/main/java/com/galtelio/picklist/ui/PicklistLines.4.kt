package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

// Lays out one picklist line as a card with its name, code, status, image button, chips, divider and
// quantity controls.
@Composable
fun PicklistLineCard(
    s: LineState,
    editable: Boolean,
    cb: LineCallbacks,
) {
    val line = s.line
    Card(colors = lineColors(s)) {
        Column(
            modifier = Modifier.padding(Spacing.l),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            // ── Identity: item name front and centre, code subordinate ──────
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                // weight(1f) lets the text take the leftover width, so the status and image button
                // stay pinned at the row's end.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                    // A null item name still shows the serial number, e.g. "3. ".
                    Text("${line.slNo}. ${line.itemName.orEmpty()}", style = MaterialTheme.typography.titleMedium)
                    Text(
                        line.itemCode.orEmpty(),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                LineStatus(s)
                ImageButton(line, cb.onImage)
            }

            // ── Details: wrap onto a second line rather than truncating ─────
            FlowRow(
                verticalArrangement = Arrangement.spacedBy(Spacing.xs),
                horizontalArrangement = Arrangement.spacedBy(Spacing.l),
            ) {
                picklistLineChips(s)
            }

            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

            // ── Picking controls: fully-picked checkbox + qty stepper ───────
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The whole row, label included, toggles fully-picked, and heightIn keeps it at
                // least Dimens.touchTarget tall. weight(1f) gives it whatever width the stepper
                // leaves.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = Dimens.touchTarget)
                        .toggleable(
                            value = s.fully,
                            enabled = editable,
                            role = Role.Checkbox,
                            onValueChange = { cb.onFully(s, it) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onCheckedChange is null so only the parent row's toggleable takes taps and
                    // exposes checkbox semantics; a handler here would add a second click target
                    // and announce the control twice. One editable flag disables both together.
                    Checkbox(checked = s.fully, onCheckedChange = null, enabled = editable)
                    Text(stringResource(R.string.picklist_fully_picked), style = MaterialTheme.typography.bodyLarge)
                }
                QtyStepper(s, editable, cb)
            }
        }
    }
}
