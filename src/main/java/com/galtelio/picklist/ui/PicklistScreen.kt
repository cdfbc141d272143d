/*
 * Builds the order picking screen. PicklistRoute copies the view model's properties into a
 * PicklistUiState and turns each PicklistAction into one model call. PicklistScreen draws only
 * from that state and reports user input through onScan and onAction, so it can run with hand-made
 * states, as the previews at the end do. Which dialog is open (image, quantity edit, scanner,
 * finish and discard confirmations) is local Compose state. Finishing has three steps: the
 * FinishBar button is enabled once the bar is ready, it opens FinishDialog, and confirming that
 * dialog parses the typed weight and sends PicklistAction.Finish.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.galtelio.picklist.R
import com.galtelio.picklist.data.OrderLine
import com.galtelio.picklist.ui.components.BrandTopBar
import com.galtelio.picklist.ui.components.LoadingState
import com.galtelio.picklist.ui.components.MessageState
import com.galtelio.picklist.ui.components.PicklistPreviews
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended

/**
 * FinishBar sets bigFont when the system font scale is strictly above this value, then hands it to
 * FinishBarLayout. For example, 1.5 gives true and exactly 1.3 gives false.
 */
private const val LARGE_FONT_SCALE = 1.3f

@Composable
fun PicklistRoute(onBack: () -> Unit, model: PicklistViewModel = viewModel()) {
    // A new snapshot is built each time this route composes. PicklistScreen reads only this object
    // and never touches the model directly.
    val state = PicklistUiState(
        order = model.order,
        lines = model.lines,
        loading = model.loading,
        error = model.error,
        saveState = model.saveState,
        saveError = model.saveError,
        editable = model.editable,
        canAcceptReturn = model.canAcceptReturn,
        accepting = model.accepting,
        finishing = model.finishing,
        finished = model.finished,
        returned = model.returned,
    )
    // The scan lambda passes the model's ScanResult back unchanged, so the scanner dialog can
    // react to what the model decided.
    PicklistScreen(
        state = state,
        onScan = { s -> model.onScan(s) },
        onAction = { action ->
            when (action) {
                // Back is the only action handled by the caller's onBack rather than the model.
                // Every other branch forwards to exactly one model method, and line actions pass
                // along only the line's ofiId.
                PicklistAction.Back -> onBack()
                PicklistAction.Reload -> model.load()
                PicklistAction.RetrySave -> model.retrySave()
                PicklistAction.DiscardUnsent -> model.discardUnsent()
                PicklistAction.AcceptReturn -> model.acceptReturn()
                is PicklistAction.SetFully -> model.setFully(action.ofiId, action.fully)
                is PicklistAction.SetPicked -> model.setPicked(action.ofiId, action.qty)
                is PicklistAction.Finish -> model.finish(action.weight)
            }
        },
    )
}

@Composable
fun PicklistScreen(
    state: PicklistUiState,
    onScan: (String) -> ScanResult,
    onAction: (PicklistAction) -> Unit,
) {
    // These four flags use plain remember, so an open image, quantity, finish or discard dialog
    // closes after a configuration change.
    var detail by remember { mutableStateOf<OrderLine?>(null) }
    var editing by remember { mutableStateOf<LineState?>(null) }
    var confirmFinish by remember { mutableStateOf(false) }
    var confirmDiscard by remember { mutableStateOf(false) }
    // The scanner flag and the typed weight use rememberSaveable, so an open scanner and a
    // half-entered weight come back after recreation.
    var scanning by rememberSaveable { mutableStateOf(false) }
    var weight by rememberSaveable { mutableStateOf("") }
    // The same lambda serves the top bar's navigation icon and both the button and the dismissal
    // of DoneDialog.
    val back = { onAction(PicklistAction.Back) }

    // The scanner is composed outside the Scaffold, and its own close callback is the only thing
    // here that clears the flag.
    if (scanning) {
        ScannerDialog(onScan = onScan, onClose = { scanning = false })
    }

    // Keyed on onAction, so a new action handler from the caller rebuilds the callbacks instead of
    // leaving them tied to the old one. onFully and onPicked turn a row's LineState into its
    // ofiId, while onEditQty and onImage only open the matching local dialog.
    val callbacks = remember(onAction) {
        LineCallbacks(
            onFully = { line, f -> onAction(PicklistAction.SetFully(line.line.ofiId, f)) },
            onPicked = { line, q -> onAction(PicklistAction.SetPicked(line.line.ofiId, q)) },
            onEditQty = { editing = it },
            onImage = { detail = it },
        )
    }

    Scaffold(
        topBar = {
            val order = state.order
            BrandTopBar(
                title = order?.let { stringResource(R.string.order_number, it.soNo) }
                    ?: stringResource(R.string.picklist_title),
                subtitle = order?.customerName,
                onNavigate = back,
                navigationContentDescription = stringResource(R.string.action_back),
            ) {
                // The top bar title falls back to the generic picklist title while the order is
                // null, and the subtitle is then null.
                BrandTopBarContent(state = state, onAction = onAction)
            }
        },
        bottomBar = {
            if (state.order != null && state.editable) {
                // The bar appears only when an order is loaded and the state is editable. The
                // weight it edits lives here, so FinishDialog can show the same text.
                FinishBar(
                    state = state,
                    weight = weight,
                    onWeight = { weight = it },
                    onFinish = { confirmFinish = true },
                )
            }
        },
        floatingActionButton = {
            if (state.editable) {
                // The scan button appears only while editable and only opens the scanner; each
                // scan is handled through onScan.
                ExtendedFloatingActionButton(
                    onClick = { scanning = true },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    icon = {
                        Icon(
                            painter = painterResource(R.drawable.ic_scan),
                            contentDescription = null,
                        )
                    },
                    text = { Text(stringResource(R.string.picklist_scan)) },
                )
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            val order = state.order
            // Order of checks: loading with no order shows the spinner, and no order without
            // loading shows the error state. Once an order exists, the body is shown even while
            // loading is true, so a reload keeps the current list on screen.
            when {
                state.loading && order == null -> {
                    LoadingState(message = stringResource(R.string.picklist_loading))
                }
                order == null -> {
                    // A null error falls back to the not-found text. Retry sends Reload.
                    MessageState(
                        iconRes = R.drawable.illus_error,
                        title = stringResource(R.string.picklist_error_title),
                        message = state.error ?: stringResource(R.string.picklist_not_found),
                        actionLabel = stringResource(R.string.action_retry),
                        onAction = { onAction(PicklistAction.Reload) },
                    )
                }
                else -> BoxWithConstraints(Modifier.fillMaxSize()) {
                    // onConfirmDiscard only opens the confirmation below; the discard itself is
                    // sent when that dialog is confirmed.
                    PicklistBody(
                        state = state,
                        order = order,
                        onAction = onAction,
                        callbacks = callbacks,
                        onConfirmDiscard = { confirmDiscard = true },
                    )
                }
            }
        }
    }

    // DoneDialog appears when either flag is set. Dismissing it navigates back exactly as its
    // button does.
    if (state.returned || state.finished) {
        DoneDialog(state = state, onBack = back)
    }

    detail?.let { line -> ImageDialog(line = line, onClose = { detail = null }) }
    // Saving sends SetPicked for the edited line and then clears editing, which removes QtyDialog.
    // Cancelling or dismissing only clears editing.
    editing?.let { ls ->
        QtyDialog(
            state = ls,
            onSave = { q ->
                onAction(PicklistAction.SetPicked(ls.line.ofiId, q))
                editing = null
            },
            onClose = { editing = null },
        )
    }
    // The dialog closes first. Finish is then sent only if the weight parses as a double: "2.5"
    // sends Finish(2.5), while "" or "abc" sends nothing and only closes the dialog.
    if (confirmFinish) {
        FinishDialog(
            state = state,
            weight = weight,
            onConfirm = {
                confirmFinish = false
                weight.toDoubleOrNull()?.let { onAction(PicklistAction.Finish(it)) }
            },
            onClose = { confirmFinish = false },
        )
    }
    // DiscardUnsent is sent only from the confirm button. Dismissing or cancelling just hides the
    // dialog.
    if (confirmDiscard) {
        AlertDialog(
            onDismissRequest = { confirmDiscard = false },
            title = { Text(stringResource(R.string.picklist_discard_title)) },
            text = { Text(stringResource(R.string.picklist_discard_message)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmDiscard = false
                    onAction(PicklistAction.DiscardUnsent)
                }) { Text(stringResource(R.string.picklist_discard)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDiscard = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
        )
    }
}

/** Completed / returned dialog with a way back. */
@Composable
private fun DoneDialog(state: PicklistUiState, onBack: () -> Unit) {
    // With no order the message is formatted with 0 as the order number.
    val soNo = state.order?.soNo ?: 0L
    AlertDialog(
        onDismissRequest = onBack,
        icon = {
            if (state.finished) {
                // The finished flag is checked first in the icon, title and text, so if both flags
                // are set the dialog shows the finished version.
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = MaterialTheme.extended.success,
                )
            } else {
                Icon(painterResource(R.drawable.ic_undo), contentDescription = null)
            }
        },
        title = {
            Text(
                stringResource(
                    if (state.finished) R.string.picklist_finished_title
                    else R.string.picklist_returned_title,
                ),
            )
        },
        text = {
            Text(
                stringResource(
                    if (state.finished) R.string.picklist_finished_message
                    else R.string.picklist_returned_message,
                    soNo,
                ),
            )
        },
        confirmButton = {
            Button(onClick = onBack) { Text(stringResource(R.string.picklist_back_to_orders)) }
        },
    )
}

@Composable
private fun ImageDialog(line: OrderLine, onClose: () -> Unit) {
    // A null item name gives an empty title. Coil loads the picture from imageUrl, and its height
    // is capped at Dimens.imagePreviewMax.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(line.itemName ?: "") },
        text = {
            AsyncImage(
                model = line.imageUrl,
                contentDescription = line.itemName,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = Dimens.imagePreviewMax),
            )
        },
        confirmButton = {
            TextButton(onClick = onClose) { Text(stringResource(R.string.action_close)) }
        },
    )
}

@Composable
private fun QtyDialog(state: LineState, onSave: (Double) -> Unit, onClose: () -> Unit) {
    // The text is keyed on ofiId, so opening the dialog for another line starts again from that
    // line's formatted picked quantity instead of keeping old text.
    var text by rememberSaveable(state.line.ofiId) { mutableStateOf(fmtQty(state.picked)) }
    val value = text.toDoubleOrNull()
    // Valid means a number from 0 to the ordered quantity inclusive. With 5 ordered, "5" and "0"
    // are valid, while "5.5", "-1", "" and "abc" are not.
    val valid = value != null && value >= 0 && value <= state.line.orderedQty
    val ordered = orderedText(state.line)
    // The dialog has no close logic of its own after a save; it stays on screen until the caller
    // clears its state, as PicklistScreen does in onSave.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.picklist_qty_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
                Text(
                    stringResource(
                        R.string.picklist_qty_ordered,
                        state.line.itemName ?: "",
                        ordered,
                    ),
                )
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    label = { Text(stringResource(R.string.picklist_qty_label)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { if (valid) value?.let(onSave) }),
                    isError = !valid,
                    supportingText = if (!valid) {
                        { Text(stringResource(R.string.picklist_qty_invalid)) }
                    } else {
                        // When the value is valid, no supporting text is shown, so the hint line
                        // appears only alongside the error outline.
                        null
                    },
                )
            }
        },
        confirmButton = {
            Button(onClick = { value?.let(onSave) }, enabled = valid) {
                Text(stringResource(R.string.action_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) }
        },
    )
}

/** Finish confirmation, listing the lines that are not fully picked. */
@Composable
private fun FinishDialog(
    state: PicklistUiState,
    weight: String,
    onConfirm: () -> Unit,
    onClose: () -> Unit,
) {
    // Lines whose fully flag is false are collected, so the picker can see short picks before
    // confirming.
    val partly = state.lines.filter { !it.fully }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.picklist_finish_title)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(Spacing.s),
            ) {
                // The weight is shown trimmed, exactly as typed in the finish bar.
                Text(stringResource(R.string.picklist_finish_message, weight.trim()))
                // The heading and the list appear only when at least one line is not fully picked.
                // Otherwise only the weight message is shown.
                if (partly.isNotEmpty()) {
                    Text(
                        stringResource(R.string.picklist_finish_partly),
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(top = Spacing.s),
                    )
                    // Each row shows the item name (empty if null), the picked quantity and the
                    // ordered text, using the same formatters as QtyDialog.
                    partly.forEach { ls ->
                        Text(
                            "• " + stringResource(
                                R.string.picklist_finish_partly_line,
                                ls.line.itemName ?: "",
                                fmtQty(ls.picked),
                                orderedText(ls.line),
                            ),
                        )
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onConfirm) { Text(stringResource(R.string.picklist_finish)) }
        },
        dismissButton = {
            TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) }
        },
    )
}

/** Sticky finish bar: weight entry and finish button. */
@Composable
private fun FinishBar(
    state: PicklistUiState,
    weight: String,
    onWeight: (String) -> Unit,
    onFinish: () -> Unit,
) {
    val weightValue = weight.toDoubleOrNull()
    // A blank field is not flagged as an error, but it still leaves the bar not ready. "0", "-2"
    // and "abc" are flagged, and "1.2" is accepted.
    val weightBad = weight.isNotBlank() && (weightValue == null || weightValue <= 0)
    // Ready requires every line to be touched, a positive parsed weight and no finish already in
    // progress. For example, "1.2" with all lines touched and finishing false enables the button.
    val ready = state.allTouched && weightValue != null && weightValue > 0 && !state.finishing
    val bigFont = LocalDensity.current.fontScale > LARGE_FONT_SCALE

    // The field and the button are passed as slots that take a Modifier, so FinishBarLayout can
    // place them with its own modifiers.
    val weightField: @Composable (Modifier) -> Unit = { modifier ->
        OutlinedTextField(
            value = weight,
            onValueChange = onWeight,
            modifier = modifier,
            label = { Text(stringResource(R.string.picklist_weight)) },
            suffix = { Text(stringResource(R.string.picklist_weight_unit)) },
            singleLine = true,
            isError = weightBad,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done,
            ),
        )
    }

    val finishButton: @Composable (Modifier) -> Unit = { modifier ->
        Button(
            onClick = onFinish,
            enabled = ready,
            modifier = modifier.heightIn(min = Dimens.stepperButton),
        ) {
            // The button's label is delegated to FinishButtonContent, which receives the whole
            // state.
            FinishButtonContent(state)
        }
    }

    Surface(
        color = MaterialTheme.colorScheme.surfaceContainer,
        shadowElevation = Dimens.barElevation,
    ) {
        // The navigation bar and keyboard insets keep the weight field and button visible above
        // the system bar and the on-screen keyboard.
        BoxWithConstraints(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = Spacing.l, vertical = Spacing.m),
        ) {
            // The parsed weight and the error flag are passed along with the slots, so the layout
            // can use them without parsing again.
            FinishBarLayout(bigFont, weightField, finishButton, state, weightBad, weightValue)
        }
    }
}

/** Editable picklist body — a pick in progress. */
@PicklistPreviews
@Composable
private fun PicklistContentPreview() {
    // In every preview the scan lambda returns ScanResult.Added("") and the action handler ignores
    // all input.
    PicklistTheme { PicklistScreen(previewState, { ScanResult.Added("") }, {}) }
}

/** Loading state (before the order resolves). */
@PicklistPreviews
@Composable
private fun PicklistLoadingPreview() {
    // With loading set and no order, the screen takes the spinner branch.
    PicklistTheme { PicklistScreen(PicklistUiState(loading = true), { ScanResult.Added("") }, {}) }
}

/** Error / not-found state. */
@PicklistPreviews
@Composable
private fun PicklistErrorPreview() {
    PicklistTheme {
        // With an error message, no order and no loading, the screen takes the message branch and
        // shows this text instead of the not-found fallback.
        PicklistScreen(PicklistUiState(error = "Order not found"), { ScanResult.Added("") }, {})
    }
}

/** Read-only picklist body. */
@PicklistPreviews
@Composable
private fun PicklistReadOnlyPreview() {
    PicklistTheme {
        // The body is drawn directly with no-op callbacks, skipping the Scaffold, its bars and the
        // scan button.
        PicklistBody(
            state = previewState,
            order = PreviewData.order,
            onAction = {},
            callbacks = LineCallbacks({ _, _ -> }, { _, _ -> }, {}, {}),
            onConfirmDiscard = {},
        )
    }
}

/** Return requested. */
@PicklistPreviews
@Composable
private fun PicklistReturnRequestedPreview() {
    PicklistTheme {
        // This state sets canAcceptReturn together with the sample order and lines.
        PicklistScreen(
            PicklistUiState(order = PreviewData.order, lines = PreviewData.lines, canAcceptReturn = true),
            { ScanResult.Added("") },
            {},
        )
    }
}

/** Sample state shared by the previews. */
private val previewState = PicklistUiState(
    order = PreviewData.order,
    lines = PreviewData.lines,
    saveState = SaveState.Saved,
    editable = true,
)
