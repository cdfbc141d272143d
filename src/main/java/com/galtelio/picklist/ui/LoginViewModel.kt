/*
 * Holds the login form's fields as Compose-observable state and runs sign-in against the app-wide
 * client and session. login checks the inputs, calls the client on the IO dispatcher, rejects
 * roles outside PICKLIST_ROLES, then stores the trimmed credentials and tokens in the shared
 * session. The number of returned companies sets the next step: none shows an error, one is
 * selected at once, and several fill companies so the UI shows a picker, which choose completes.
 */
package com.galtelio.picklist.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galtelio.picklist.PicklistApp
import com.galtelio.picklist.R
import com.galtelio.picklist.data.ApiError
import com.galtelio.picklist.data.Company
import com.galtelio.picklist.data.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as PicklistApp
    val session = app.session

    /**
     * Fields start from the session's saved values so a returning user sees their last server,
     * corporate id and username, while password always starts empty.
     */
    var server by mutableStateOf(session.server)
    var corporateId by mutableStateOf(session.corporateId)
    var username by mutableStateOf(session.username)
    var password by mutableStateOf("")

    var busy by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)

    // non-empty → show company picker
    var companies by mutableStateOf<List<Company>>(emptyList())

    fun login(onDone: () -> Unit) {
        // Password is checked with isEmpty rather than isBlank and is never trimmed, so spaces
        // inside it are kept.
        if (corporateId.isBlank() || username.isBlank() || password.isEmpty()) {
            error = app.getString(R.string.login_error_missing)
            return
        }
        busy = true
        error = null
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    app.client.login(server, corporateId.trim(), username.trim(), password)
                }
                // On a rejected role no tokens are saved and the password stays filled, and
                // finally still clears busy.
                if (data.role !in PICKLIST_ROLES) {
                    error = app.getString(R.string.login_error_role, data.role)
                    return@launch
                }
                session.apply {
                    this.server = this@LoginViewModel.server
                    this.corporateId = this@LoginViewModel.corporateId.trim()
                    this.username = this@LoginViewModel.username.trim()
                    saveTokens(data.accessToken, data.refreshToken, data.role)
                }
                password = ""
                val list = data.erpData.companies
                when {
                    list.isEmpty() -> error = app.getString(R.string.login_error_no_company)
                    // With exactly one company, companies stays empty, so no picker appears before
                    // onDone runs.
                    list.size == 1 -> { session.selectCompany(list[0]); onDone() }
                    else -> companies = list
                }
            } catch (e: ApiError) {
                error = e.message
            } finally {
                busy = false
            }
        }
    }

    fun choose(company: Company, onDone: () -> Unit) {
        session.selectCompany(company)
        // Emptying the list hides the picker before onDone navigates away.
        companies = emptyList()
        onDone()
    }
}
