/*
 * Shows a dialog with one text field that a scanner or a person types codes into. Enter on a
 * hardware keyboard or the on-screen Done action submits the text to onScan. The field is then
 * cleared for the next code, and the returned ScanResult is kept and shown below the field in a
 * colour chosen by its kind. The field is focused as soon as it is composed, so scans arrive
 * without a tap. Dismissing the dialog or pressing its button calls onClose.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended

/**
 * Takes codes typed by a person or by a keyboard-wedge scanner (which ends each code with Enter),
 * hands each to [onScan] and shows what it made of it.
 */
@Composable
fun ScannerDialog(onScan: (String) -> ScanResult, onClose: () -> Unit) {
    // Cleared after every submission, so consecutive scans never run together in the field.
    var code by remember { mutableStateOf("") }
    // Only the latest result is shown; it stays null until the first non-blank submission.
    var result by remember { mutableStateOf<ScanResult?>(null) }
    val focus = remember { FocusRequester() }
    // Shared by the key handler and the Done action. Blank input, such as a bare Enter, is ignored
    // and leaves the last result on screen.
    val submit = {
        if (code.isNotBlank()) {
            result = onScan(code)
            code = ""
        }
    }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.scan_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focus)
                        .onPreviewKeyEvent {
                            // Both Enter keys are consumed on key down and key up, so the
                            // single-line field never receives them. Submission happens only on
                            // key up, so one press gives exactly one scan.
                            val enter = it.key == Key.Enter || it.key == Key.NumPadEnter
                            if (enter && it.type == KeyEventType.KeyUp) submit()
                            enter
                        },
                    label = { Text(stringResource(R.string.scan_hint)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                )
                // Here, where the field is composed: a scanner types into it without a tap.
                LaunchedEffect(Unit) { focus.requestFocus() }
                // The when expression covers every ScanResult kind: added shows in the success
                // colour, over-pick in warning and unknown in error.
                result?.let {
                    Text(
                        it.message,
                        color = when (it) {
                            is ScanResult.Added -> MaterialTheme.extended.success
                            is ScanResult.OverPick -> MaterialTheme.extended.warning
                            is ScanResult.Unknown -> MaterialTheme.colorScheme.error
                        },
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onClose) { Text(stringResource(R.string.scan_done)) }
        },
    )
}
