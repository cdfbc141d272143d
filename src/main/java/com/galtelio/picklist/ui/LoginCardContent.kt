/*
 * Renders the login card as one Compose column and turns every edit into a LoginAction sent to
 * onAction. Sign-in itself only goes through the submit callback, which the button, the password
 * field's Done action and the server field's Done action all call. The caller owns both
 * MutableState flags. attempted is only read here and handed to each required field.
 * serverSettings is read to decide whether the server field is shown and is flipped by the footer
 * toggle, which recomposes the card. While state.busy is true, every input and the button are
 * disabled.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.galtelio.picklist.BuildConfig
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.components.Banner
import com.galtelio.picklist.ui.components.Tone
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

/**
 * The card body for [LoginScreen] — header, required-field inputs,
 * optional server URL, error banner, submit button, and the
 * server-settings toggle + version footer.
 *
 * [attempted] is handed to each `RequiredField`. [serverSettings] toggles
 * whether the server URL field is shown.
 */
@Composable
@Suppress("ComplexMethod", "LongParameterList")
internal fun LoginCardContent(
    state: LoginUiState,
    onAction: (LoginAction) -> Unit,
    submit: () -> Unit,
    attempted: MutableState<Boolean>,
    serverSettings: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.l),
        horizontalAlignment = Alignment.Start,
    ) {
        LoginHeader()
        // The three required fields share the same busy and attempted values, so they enable,
        // disable and flag errors together; only the password field masks its input and submits on
        // Done.
        RequiredField(
            value = state.corporateId,
            onValueChange = { onAction(LoginAction.CorporateIdChanged(it)) },
            labelRes = R.string.login_corporate_id,
            enabled = !state.busy,
            signInAttempted = attempted.value,
        )
        RequiredField(
            value = state.username,
            onValueChange = { onAction(LoginAction.UsernameChanged(it)) },
            labelRes = R.string.login_username,
            enabled = !state.busy,
            signInAttempted = attempted.value,
        )
        RequiredField(
            value = state.password,
            onValueChange = { onAction(LoginAction.PasswordChanged(it)) },
            labelRes = R.string.login_password,
            enabled = !state.busy,
            signInAttempted = attempted.value,
            isPassword = true,
            onDone = submit,
        )

        // The server field is composed only while the toggle is on; hiding it removes the field
        // but does not clear state.server here, so a value typed earlier stays in the UI state.
        if (serverSettings.value) {
            OutlinedTextField(
                value = state.server,
                onValueChange = { onAction(LoginAction.ServerChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
                label = { Text(stringResource(R.string.login_server)) },
                supportingText = { Text(stringResource(R.string.login_server_hint)) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Uri,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { submit() }),
                singleLine = true,
            )
        }

        // The banner appears only when state.error is non-null, and the polite live region lets
        // accessibility services announce a new message without cutting off current speech.
        state.error?.let { message ->
            Banner(
                tone = Tone.Error,
                icon = R.drawable.ic_error_outline,
                message = message,
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            )
        }

        // heightIn keeps the button at least Dimens.stepperButton tall even if its label is short,
        // and enabled follows busy so the button cannot start a second submit while one is
        // running.
        Button(
            onClick = submit,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Dimens.stepperButton),
            enabled = !state.busy,
        ) {
            SubmitButtonLabel(state)
        }

        HorizontalDivider()

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The toggle and the spacer share the width left after the footer text. fill = false
            // lets the toggle shrink to its label, and the spacer then pushes the version text to
            // the end of the row.
            TextButton(
                onClick = { serverSettings.value = !serverSettings.value },
                modifier = Modifier.weight(1f, fill = false),
            ) {
                ServerSettingsLabel(serverSettings)
            }
            Spacer(modifier = Modifier.weight(1f))
            // The footer formats BuildConfig.VERSION_NAME into the login_footer string.
            Text(
                text = stringResource(id = R.string.login_footer, BuildConfig.VERSION_NAME),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** The submit button's label: a spinner and the signing-in text while busy. */
@Composable
private fun RowScope.SubmitButtonLabel(state: LoginUiState) {
    // While busy, a small spinner, a Spacing.s gap and the signing-in text sit side by side in the
    // button's row scope; otherwise only the plain sign-in text shows.
    if (state.busy) {
        CircularProgressIndicator(modifier = Modifier.size(Dimens.iconSmall), strokeWidth = Dimens.progressStroke)
        Spacer(modifier = Modifier.width(Spacing.s))
        Text(stringResource(R.string.login_signing_in))
    } else {
        Text(stringResource(R.string.login_sign_in))
    }
}

/** The server-settings toggle's label, which offers to hide the field while it is shown. */
@Composable
private fun ServerSettingsLabel(serverSettings: MutableState<Boolean>) {
    // The label reads the same flag the toggle flips, so after each tap it names the action the
    // next tap will take.
    Text(
        stringResource(
            if (serverSettings.value) R.string.login_hide_server_settings else R.string.login_server_settings,
        ),
    )
}
