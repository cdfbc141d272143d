/*
 * Renders the picklist screen in Compose: a header with banners, progress and order details, then
 * each order line in one of two layouts, a wide table (PicklistTableHeader plus PicklistTableRow)
 * or a narrow card (PicklistLineCard). Both layouts share lineColors, ImageButton, QtyStepper and
 * LineStatus, so a line looks and behaves the same in either. Apart from one remembered click
 * lambda, the composables keep no state of their own. They draw what a PicklistUiState, LineState
 * or SaveState says and pass taps upward through onAction, LineCallbacks or onRetry. The screen
 * changes only when the caller passes back an updated state.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.galtelio.picklist.R
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.data.OrderLine
import com.galtelio.picklist.ui.components.Banner
import com.galtelio.picklist.ui.components.PicklistPreviews
import com.galtelio.picklist.ui.components.ProgressRing
import com.galtelio.picklist.ui.components.StatusPill
import com.galtelio.picklist.ui.components.Tone
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended
import com.galtelio.picklist.ui.theme.tabular

// No-op callbacks for previews.
internal val previewCallbacks =
    LineCallbacks(
        onFully = { _, _ -> },
        onPicked = { _, _ -> },
        onEditQty = {},
        onImage = {},
    )

/**
 * Draws the top of the picklist screen. A pending return (returnRequestedOn set) is checked before
 * the status, so a returned order shows only the return banner even when its status is not
 * "processing". The save-error banner is separate and can appear under either banner. The progress
 * and detail card is always drawn, even for an order with no lines.
 */
@Composable
fun PicklistHeader(
    state: PicklistUiState,
    order: Order,
    onAction: (PicklistAction) -> Unit,
    onDiscard: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
        val returnedAt = order.returnRequestedOn
        when {
            returnedAt != null -> {
                // The requester falls back to a string resource when the name is null or only
                // whitespace, so the message never names an empty requester.
                val requester = order.returnRequestedByName?.takeIf { it.isNotBlank() } ?: stringResource(R.string.picklist_return_by_fallback)
                // A null reason becomes "" and, like a blank reason, selects the message variant
                // without a reason slot.
                val reason = order.returnReason.orEmpty()
                Banner(
                    tone = Tone.Warning,
                    icon = R.drawable.ic_undo,
                    title = stringResource(R.string.picklist_return_title),
                    message =
                        if (reason.isBlank()) {
                            // This format takes one argument, so a blank reason never leaves an
                            // empty gap in the text.
                            stringResource(R.string.picklist_return_message_no_reason, requester)
                        } else {
                            stringResource(R.string.picklist_return_message, requester, reason)
                        },
                    action =
                        if (state.canAcceptReturn) {
                            {
                                // Keying remember on onAction keeps the same click lambda across
                                // recompositions until the caller passes a different onAction.
                                val onAccept = remember(onAction) { { onAction(PicklistAction.AcceptReturn) } }
                                // The button is disabled while state.accepting is true, which
                                // blocks repeat accepts until the caller clears it. The label
                                // switches to the in-progress text during that time.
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

            // This branch is reached only when no return is pending. Any status other than the
            // exact string "processing" shows the read-only notice. A processing order with no
            // return matches no branch, so no banner is drawn.
            order.status != "processing" ->
                Banner(
                    tone = Tone.Info,
                    icon = R.drawable.ic_error_outline,
                    title = stringResource(R.string.picklist_read_only_title),
                    message = stringResource(R.string.picklist_read_only_message),
                )
        }

        // The banner appears whenever saveError is non-null, whatever the save state. The discard
        // button is offered only in SaveState.Failed, so an error shown in any other state has no
        // action.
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
                // The total > 0 test stops an empty picklist (0 of 0) from reading as complete.
                // Using >= instead of == also counts fullLines above total as complete, e.g. 3 of
                // 3 or 4 of 3.
                val complete = total > 0 && state.fullLines >= total
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.l),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ProgressRing(state.fullLines, total)
                    // Merging descendants makes the count and the remaining text one accessibility
                    // node, read together.
                    Column(Modifier.weight(1f).semantics(mergeDescendants = true) {}, verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                        Text(
                            stringResource(R.string.progress_lines, state.fullLines, total),
                            style = MaterialTheme.typography.titleMedium.tabular,
                        )
                        // Remaining is total minus fullLines, e.g. 8 lines with 5 full gives 3.
                        // Whenever fullLines reaches total, the complete branch is taken, so a
                        // negative count is never formatted. An empty picklist shows 0 remaining.
                        Text(
                            if (complete) stringResource(R.string.progress_complete) else stringResource(R.string.progress_remaining, total - state.fullLines),
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (complete) MaterialTheme.extended.success else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                HorizontalDivider(Modifier.padding(vertical = Spacing.s), color = MaterialTheme.colorScheme.outlineVariant)
                // A null customer name becomes "", which Detail then hides.
                Detail(stringResource(R.string.picklist_customer), order.customerName.orEmpty())
                // A blank pickerName falls back to the picker field. If both are blank, Detail
                // draws nothing.
                Detail(stringResource(R.string.picklist_picker), order.pickerName.ifBlank { order.picker })
                // The start time is shown only when present and is formatted by fmtDateTime.
                order.processingStartOn?.let { Detail(stringResource(R.string.picklist_started), fmtDateTime(it)) }
                // The optional text fields are kept only when non-blank; a null or blank value
                // adds no row.
                order.shippingInstruction?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_shipping), it) }
                order.paymentMode?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_payment), it) }
                order.remarks?.takeIf(String::isNotBlank)?.let { Detail(stringResource(R.string.picklist_note), it) }
            }
        }
    }
}

// Draws a label and a value side by side in a row and draws nothing when
// the value is blank.

@Composable
private fun Detail(label: String, value: String) {
    // Returning early emits no node, so the parent Column's spacedBy leaves no gap where the row
    // would be.
    if (value.isBlank()) return
    // The label and value merge into one accessibility node, read as a pair.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(Spacing.m),
    ) {
        // The fixed label width lines up the values of all detail rows in one column.
        Text(
            label,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.width(Dimens.detailLabel),
        )
        // The value takes the remaining width and wraps. With Alignment.Top, the label stays level
        // with the value's first line.
        Text(value, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
    }
}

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
        // Each cell's fixed width or weight here (serial, 3, 1, 1, 1.5 with start padding, image,
        // fully, picked, 1.2) must match PicklistTableRow cell for cell, including the Spacing.m
        // horizontal padding. If they differ, the headings drift off their columns.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.m, vertical = Spacing.s),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The style and colour are read once and shared by all nine labels.
            val style = MaterialTheme.typography.labelMedium
            val color = MaterialTheme.colorScheme.onSurfaceVariant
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
            // Ordered and stock headings are end-aligned to match the end-aligned numbers in the
            // rows below.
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
            // The image, fully and picked headings use the same fixed widths and centring as the
            // Boxes in PicklistTableRow.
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
            // End alignment here matches the CenterEnd alignment of the LineStatus Box in the row.
            Text(
                text = stringResource(R.string.picklist_col_balance),
                style = style,
                color = color,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1.2f),
            )
        }
        // The divider is inside the heading Column, so it is part of the same semantics node.
        HorizontalDivider()
    }
}

/**
 * Draws one order line as a table row in a small-shaped Card. The weighted cells share the width
 * left after the fixed serial, image, fully and picked columns. Their weights add up to 7.7, so
 * the item column gets 3/7.7, about 39 percent. The fully checkbox and the stepper are enabled
 * only when editable is true.
 */
@Composable
fun PicklistTableRow(state: LineState, editable: Boolean, callbacks: LineCallbacks) {
    // The colours depend on state.fully and the theme, so a line turns to the success colours as
    // soon as the caller marks it fully picked.
    val rowColors = lineColors(state)
    Card(
        shape = MaterialTheme.shapes.small,
        colors = rowColors,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.m, vertical = Spacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Serial
            Text(
                state.line.slNo.toString(),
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
                // Null names and codes render as empty text, which still keeps the item cell two
                // lines tall.
                Text(state.line.itemName ?: "", style = MaterialTheme.typography.bodyLarge)
                Text(
                    state.line.itemCode ?: "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                orderedText(state.line),
                style = MaterialTheme.typography.bodyLarge.tabular,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
            )
            // A null stock shows a dash, while a zero stock is formatted as a number, so "unknown"
            // and "none" look different.
            Text(
                state.line.stockQty?.let { fmtQty(it) } ?: stringResource(R.string.dash),
                style = MaterialTheme.typography.bodyLarge.tabular,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
            )
            // The let keeps the nullable value in it, so the else branch can use it as a String
            // after the isNullOrBlank check.
            Text(
                text = state.line.locations.let { if (it.isNullOrBlank()) stringResource(R.string.dash) else it },
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .weight(1.5f)
                    .padding(start = Spacing.l),
            )
            // Image
            Box(Modifier.width(Dimens.colImage), contentAlignment = Alignment.Center) {
                // When the line has no image URL, the Box stays empty but keeps its fixed width,
                // so the later columns do not shift.
                ImageButton(state.line, callbacks.onImage)
            }
            // Fully
            Box(Modifier.width(Dimens.colFully), contentAlignment = Alignment.Center) {
                // The item name makes each row's checkbox label unique for screen readers.
                val markFully = stringResource(R.string.picklist_mark_fully, state.line.itemName ?: "")
                // The checkbox shows state.fully and reports the new value through onFully with
                // the whole LineState. It stays unchanged until the caller supplies an updated
                // state.
                Checkbox(
                    checked = state.fully,
                    onCheckedChange = { callbacks.onFully(state, it) },
                    enabled = editable,
                    modifier = Modifier.semantics {
                        contentDescription = markFully
                    },
                )
            }
            // Stepper
            Box(Modifier.width(Dimens.colPicked), contentAlignment = Alignment.Center) {
                // The stepper shares the editable flag with the checkbox, so a read-only line
                // disables both.
                QtyStepper(state, editable, callbacks)
            }
            // Status
            Box(Modifier.weight(1.2f), contentAlignment = Alignment.CenterEnd) {
                // The status pill is pushed to the end of the last weighted column, under the
                // balance heading.
                LineStatus(state)
            }
        }
    }
}

/**
 * Container colors for a single line card: the success colours when
 * the line is fully picked, otherwise the lowest surface container.
 */
@Composable
internal fun lineColors(state: LineState): CardColors = if (state.fully) {
    // The fully-picked branch sets both container and content colours, so text on the success
    // background uses the matching on-colour.
    val ext = MaterialTheme.extended
    CardDefaults.cardColors(
        containerColor = ext.successContainer,
        contentColor = ext.onSuccessContainer,
    )
} else {
    CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
    )
}

// Lays out one picklist line as a card with its name, code, status, image button, chips, divider and
// quantity controls.
@Composable
fun PicklistLineCard(
    state: LineState,
    editable: Boolean,
    callbacks: LineCallbacks,
) {
    // Draws the same line as PicklistTableRow, stacked vertically for narrow screens and using the
    // same callbacks and enable rules.
    val line = state.line
    Card(colors = lineColors(state)) {
        Column(
            modifier = Modifier.padding(Spacing.l),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            // ── Identity: item name front and centre, code subordinate ──────
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                // Giving the text column the weight lets it shrink, so the status pill and
                // thumbnail keep their natural width beside it.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                    // The serial number prefixes the name, e.g. slNo 3 and "Widget" give "3.
                    // Widget". A null name leaves just "3. ".
                    Text("${line.slNo}. ${line.itemName.orEmpty()}", style = MaterialTheme.typography.titleMedium)
                    Text(
                        line.itemCode.orEmpty(),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The status comes before the image button, which draws nothing when the line has
                // no image URL.
                LineStatus(state)
                ImageButton(line, callbacks.onImage)
            }

            // ── Details: wrap onto a second line rather than truncating ─────
            FlowRow(
                verticalArrangement = Arrangement.spacedBy(Spacing.xs),
                horizontalArrangement = Arrangement.spacedBy(Spacing.l),
            ) {
                PicklistLineCardContent(state)
            }

            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

            // ── Picking controls: fully-picked checkbox + qty stepper ───────
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The whole checkbox-and-label row is one toggleable with Role.Checkbox, so
                // tapping the label also toggles it. heightIn keeps the row at least one touch
                // target tall.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = Dimens.touchTarget)
                        .toggleable(
                            value = state.fully,
                            enabled = editable,
                            role = Role.Checkbox,
                            onValueChange = { callbacks.onFully(state, it) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onCheckedChange is null because the parent row handles the toggle. This
                    // keeps the checkbox from taking its own taps and from adding a second
                    // accessibility node.
                    Checkbox(checked = state.fully, onCheckedChange = null, enabled = editable)
                    Text(stringResource(R.string.picklist_fully_picked), style = MaterialTheme.typography.bodyLarge)
                }
                // The stepper sits outside the toggleable row, so its buttons do not also toggle
                // fully.
                QtyStepper(state, editable, callbacks)
            }
        }
    }
}

/** Ordered quantity with its unit, e.g. "12 EA"; just the quantity when there is no unit. */
internal fun orderedText(line: OrderLine): String =
    "${fmtQty(line.orderedQty)} ${line.uom.orEmpty()}".trim()

/** Clickable thumbnail of the line's item; shows nothing when the line has no image URL. */
@Composable
internal fun ImageButton(line: OrderLine, onImage: (OrderLine) -> Unit) {
    // Returning early emits nothing, so the caller's layout shows no thumbnail and no tap target.
    if (line.imageUrl.isNullOrBlank()) return
    // One painter serves as both placeholder and error image, so a slow or failed load shows the
    // same generic icon.
    val placeholder = painterResource(R.drawable.ic_image)
    // ContentScale.Crop fills the square thumbnail and trims overflow instead of letterboxing.
    AsyncImage(
        model = line.imageUrl,
        contentDescription = stringResource(R.string.picklist_view_image, line.itemName.orEmpty()),
        modifier = Modifier
            .size(Dimens.thumbnail)
            .clip(MaterialTheme.shapes.small)
            .clickable(role = Role.Button) { onImage(line) },
        placeholder = placeholder,
        error = placeholder,
        contentScale = ContentScale.Crop,
    )
}

/** Decrease / value / increase controls for the picked quantity of one line. */
@Composable
internal fun QtyStepper(state: LineState, enabled: Boolean, callbacks: LineCallbacks) {
    // A null name becomes "", so the button descriptions still format.
    val item = state.line.itemName.orEmpty()
    // Accessible name of the value button: picked and ordered quantity instead of the visible text.
    val qtyCd = stringResource(R.string.picklist_edit_qty, fmtQty(state.picked), orderedText(state.line))
    // Each button sends the proposed picked value to onPicked; the caller decides what to store
    // and passes it back in state.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The decrease button steps down by one and is disabled once picked reaches 0, e.g. at
        // picked 0 it cannot be pressed.
        FilledTonalIconButton(
            onClick = { callbacks.onPicked(state, state.picked - 1) },
            enabled = enabled && state.picked > 0,
            modifier = Modifier.size(Dimens.stepperButton),
        ) {
            Icon(painterResource(R.drawable.ic_remove), stringResource(R.string.picklist_decrease, item))
        }
        // Shows the picked quantity once touched, a dash before; tapping opens quantity editing.
        TextButton(
            onClick = { callbacks.onEditQty(state) },
            enabled = enabled,
            modifier = Modifier
                .widthIn(min = Dimens.stepperValue)
                .heightIn(min = Dimens.stepperButton)
                .semantics { contentDescription = qtyCd },
        ) {
            // The touched flag separates an untouched line, shown as a dash, from one set to zero,
            // shown as 0.
            Text(
                if (state.touched) fmtQty(state.picked) else stringResource(R.string.dash),
                style = MaterialTheme.typography.titleLarge.tabular,
            )
        }
        // The increase button steps up by one and is disabled once picked reaches orderedQty, e.g.
        // ordered 5 and picked 5 disables it.
        FilledTonalIconButton(
            onClick = { callbacks.onPicked(state, state.picked + 1) },
            enabled = enabled && state.picked < state.line.orderedQty,
            modifier = Modifier.size(Dimens.stepperButton),
        ) {
            Icon(Icons.Filled.Add, stringResource(R.string.picklist_increase, item))
        }
    }
}

/**
 * Chooses the line's status pill. The order of checks matters: an untouched line reads "not
 * picked" even if it has a positive balance. A touched line with balance above zero shows that
 * balance as a warning, e.g. 2.0 remaining. Any balance of zero or less shows done with a check
 * icon.
 */
@Composable
internal fun LineStatus(state: LineState) {
    when {
        !state.touched -> StatusPill(stringResource(R.string.picklist_status_not_picked), Tone.Neutral)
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
    // Draws the save status and, when needed, a retry button in a single row.
    Row(
        modifier = Modifier.padding(end = Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.s),
    ) {
        when (state) {
            // Idle emits no pill, but the Row itself, with its end padding, is still composed.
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
        // Retry appears only for the offline and failed states, next to their pill.
        if (state == SaveState.Offline || state == SaveState.Failed) {
            TextButton(
                onClick = onRetry,
                colors = ButtonDefaults.textButtonColors(contentColor = LocalContentColor.current),
            ) { Text(stringResource(R.string.save_retry)) }
        }
    }
}

// --------------------------------------------------------------- previews

@PicklistPreviews
@Composable
private fun LineCardPreview() {
    PicklistTheme {
        // Shows a touched, partly picked card: 1 of 5, not fully picked.
        PicklistLineCard(
            state = LineState(line = previewLine, picked = 1.0, fully = false, touched = true),
            editable = true,
            callbacks = previewCallbacks,
        )
    }
}

@PicklistPreviews
@Composable
private fun TableRowPreview() {
    PicklistTheme {
        // Shows a table row with 3 of 5 picked, so both stepper buttons are enabled.
        PicklistTableRow(
            state = LineState(line = previewLine, picked = 3.0, fully = false, touched = true),
            editable = true,
            callbacks = previewCallbacks,
        )
    }
}

@PicklistPreviews
@Composable
private fun SaveIndicatorPreview() {
    PicklistTheme {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
            // The three states are stacked so the pill colours and retry buttons can be compared.
            // Retry clicks do nothing here.
            SaveIndicator(SaveState.Saved, {})
            SaveIndicator(SaveState.Failed, {})
            SaveIndicator(SaveState.Offline, {})
        }
    }
}

/**
 * The ordered quantity of 5.0, with the previews' picked values of 1 and 3, leaves both stepper
 * buttons enabled.
 */
private val previewLine = OrderLine(
    ofiId = 1, itemCode = "WIDGET-01", itemName = "Widget assembly kit",
    orderedQty = 5.0, pickedQty = 0.0, uom = "EA",
)
