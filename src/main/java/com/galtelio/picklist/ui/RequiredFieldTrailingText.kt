/*
 * Renders a trailing label whose text is picked from showPassword's current value.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R

private class RequiredFieldTrailingText(
    private val showPassword: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(
                if (showPassword.value) R.string.login_hide_password else R.string.login_show_password
            ),
        )
    }
}
