/*
 * Lays out the login form: a full-width, vertically scrollable box centres an elevated card, and
 * the card's body is delegated to LoginCardContent. Every constructor argument is passed through
 * unchanged, so the two MutableState flags are shared with that content rather than owned here.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing

internal class LoginBoxContent(
    private val state: LoginUiState,
    private val onAction: (LoginAction) -> Unit,
    private val submit: () -> Unit,
    private val attempted: MutableState<Boolean>,
    private val serverSettings: MutableState<Boolean>,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)
                .padding(Spacing.xl),
            contentAlignment = Alignment.Center,
        ) {
            ElevatedCard(
                modifier = Modifier
                    .widthIn(max = Dimens.formMaxWidth)
                    .fillMaxWidth(),
                content = {
                    LoginCardContent(
                        state = state,
                        onAction = onAction,
                        submit = submit,
                        attempted = attempted,
                        serverSettings = serverSettings,
                    )
                },
            )
        }
    }
}
