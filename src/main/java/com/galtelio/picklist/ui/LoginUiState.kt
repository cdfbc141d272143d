/*
 * Holds the sign-in screen's field values, busy flag, error text and the companies to choose from,
 * and the actions the screen reports upward for its container to handle.
 */
package com.galtelio.picklist.ui

import com.galtelio.picklist.data.Company

/** What the sign-in screen shows. */
data class LoginUiState(
    val corporateId: String,
    val username: String,
    val password: String,
    val server: String,
    val busy: Boolean,
    val error: String?,
    val companies: List<Company>,
)

/** What the sign-in screen asks its container to do. */
sealed interface LoginAction {
    /**
     * Each edit carries the field's whole new text, not a single keystroke.
     */
    data class CorporateIdChanged(val value: String) : LoginAction
    data class UsernameChanged(val value: String) : LoginAction
    data class PasswordChanged(val value: String) : LoginAction
    data class ServerChanged(val value: String) : LoginAction
    data object SignIn : LoginAction
    data class ChooseCompany(val company: Company) : LoginAction
}
