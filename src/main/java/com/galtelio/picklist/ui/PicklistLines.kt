package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.galtelio.picklist.R
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.ui.components.Banner
import com.galtelio.picklist.ui.components.ProgressRing
import com.galtelio.picklist.ui.components.Tone
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended
import com.galtelio.picklist.ui.theme.tabular

// No-op callbacks for previews.
internal val previewCallbacks =
    LineCallbacks(
        onToggleFull = { _, _ -> },
        onShortage = { _, _ -> },
        onChangePhoto = {},
        onRemovePhoto = {},
    )

@Composable
fun PicklistHeader(
    state: PicklistUiState,
    order: Order,
    onAction: (PicklistAction) -> Unit,
    onDiscard: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
        val returnedAt = order.returnRequestedOn
        // Order matters: a pending return request outranks the read-only banner, so a returned
        // order shows only the return banner whatever its status.
        when {
            returnedAt != null -> {
                // A null or blank requester name falls back to the generic label.
                val requester = order.returnRequestedByName?.takeIf { it.isNotBlank() } ?: stringResource(R.string.picklist_return_by_fallback)
                val reason = order.returnReason.orEmpty()
                Banner(
                    tone = Tone.Warning,
                    icon = R.drawable.ic_undo,
                    title = stringResource(R.string.picklist_return_title),
                    message =
                        if (reason.isBlank()) {
                            // A null reason becomes empty first, so both null and blank reasons
                            // use the message without a reason.
                            stringResource(R.string.picklist_return_message_no_reason, requester)
                        } else {
                            stringResource(R.string.picklist_return_message, requester, reason)
                        },
                    action =
                        if (state.canAcceptReturn) {
                            {
                                // Keyed on onAction so the click lambda keeps its identity across
                                // recompositions until the callback changes.
                                val onAccept = remember(onAction) { { onAction(PicklistAction.AcceptReturn) } }
                                // The button is disabled and relabelled while accepting, so a
                                // second accept cannot be sent mid-request.
                                Button(onClick = onAccept, enabled = !state.accepting) {
                                    Text(
                                        stringResource(
                                            if (state.accepting) R.string.picklist_accepting else R.string.picklist_accept_return,
                                        ),
                                    )
                                }
                            }
                        } else {
                            null
                        },
                )
            }

            // Any status other than exactly "processing" gets the read-only banner.
            order.status != "processing" ->
                Banner(
                    tone = Tone.Info,
                    icon = R.drawable.ic_error_outline,
                    title = stringResource(R.string.picklist_read_only_title),
                    message = stringResource(R.string.picklist_read_only_message),
                )
        }

        // This is independent of the banners above and can show alongside them. Discard is offered
        // only once saving has failed.
        state.saveError?.let { error ->
            Banner(
                tone = Tone.Error,
                icon = R.drawable.ic_error_outline,
                title = stringResource(R.string.picklist_save_error_title),
                message = error,
                action =
                    if (state.saveState == SaveState.Failed) {
                        {
                            TextButton(onClick = onDiscard) { Text(stringResource(R.string.picklist_discard)) }
                        }
                    } else {
                        null
                    },
            )
        }

        ElevatedCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(Spacing.l), verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
                val total = state.lines.size
                // The total > 0 guard keeps an empty picklist from showing as complete, since 0 >=
                // 0 would pass. With 5 of 5 lines it is complete; with 0 lines it is not.
                val complete = total > 0 && state.fullLines >= total
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.l),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ProgressRing(state.fullLines, total)
                    // Merging semantics lets accessibility services read both progress texts as
                    // one item.
                    Column(Modifier.weight(1f).semantics(mergeDescendants = true) {}, verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                        Text(
                            stringResource(R.string.progress_lines, state.fullLines, total),
                            style = MaterialTheme.typography.titleMedium.tabular,
                        )
                        // Remaining is total minus full lines, so 3 of 5 shows 2 remaining. Counts
                        // above the total are reported as complete because of the >= check.
                        Text(
                            if (complete) stringResource(R.string.progress_complete) else stringResource(R.string.progress_remaining, total - state.fullLines),
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (complete) MaterialTheme.extended.success else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                HorizontalDivider(Modifier.padding(vertical = Spacing.s), color = MaterialTheme.colorScheme.outlineVariant)
                Detail(stringResource(R.string.picklist_customer), order.customerName.orEmpty())
                // A blank pickerName falls back to the raw picker value.
                Detail(stringResource(R.string.picklist_picker), order.pickerName.ifBlank { order.picker })
                // Optional rows are left out when the value is null or blank, while the customer
                // row always shows, even if empty.
                order.processingStartOn?.let { Detail(stringResource(R.string.picklist_started), fmtDateTime(it)) }
                order.shippingInstruction?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_shipping), it) }
                order.paymentMode?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_payment), it) }
                order.remarks?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_note), it) }
            }
        }
    }
}
