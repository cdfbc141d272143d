/*
 * Drives the real sign-in screen in MainActivity against a StubServer, typing the credentials
 * through typeSignIn and then checking what the screen shows and what the session stores. The
 * tests cover an account with one company, blank fields, refusals of several kinds and choosing
 * among several companies. Each test gets its own stub server, which is closed afterwards.
 */
package com.galtelio.picklist

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.galtelio.picklist.stubs.HostRunner
import com.galtelio.picklist.stubs.typeSignIn
import com.galtelio.picklist.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sign in and choose a company, through the sign-in screen against the stub server. */
@RunWith(HostRunner::class)
class LoginTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit creates a new instance for each test, so each test starts a fresh stub.
     */
    private val server = StubServer()

    @After
    fun stop() = server.close()

    /**
     * The address defaults to the stub, so a test passes one only to point somewhere else.
     */
    private fun signInWith(user: String, password: String, address: String = server.url) =
        compose.typeSignIn("HARBOR", user, password, address)

    @Test
    fun oneCompanySignsStraightInAndSavesTheSession() {
        // An account with exactly one company skips the chooser and lands on its own orders list.
        signInWith("alex", "alex-pick")
        compose.waitForText(str(R.string.orders_title_mine))
        val session = app.session
        assertEquals(server.url, session.server)
        assertEquals("HARBOR", session.corporateId)
        assertEquals("alex", session.username)
        assertEquals(1L, session.companyId)
        assertTrue(session.accessToken.isNotEmpty() && session.refreshToken.isNotEmpty() && session.signedIn.value)
    }

    @Test
    fun blankFieldsAreMarkedRequired() {
        compose.onNodeWithText(str(R.string.login_sign_in)).performScrollTo().performClick()
        compose.waitForText(str(R.string.login_error_missing))
        // The host gives one field focus, and a focused field is never marked.
        val marked = compose.onAllNodes(hasText(str(R.string.login_error_required))).fetchSemanticsNodes()
        assertTrue(marked.size >= 2)
    }

    @Test
    fun refusedSignInsSayWhy() {
        // Four refusals run in sequence, each waiting for its own message: wrong credentials, an
        // unreachable server, a role the app refuses and an account with no company.
        signInWith("alex", "wrong")
        compose.waitForText("Wrong corporate ID, username or password")
        signInWith("alex", "alex-pick", "http://127.0.0.1:9")
        compose.waitForText("Can't reach http://127.0.0.1:9")
        signInWith("dave", "dave-drive")
        compose.waitForText(str(R.string.login_error_role, "driver"))
        signInWith("nina", "nina-pick")
        compose.waitForText(str(R.string.login_error_no_company))
        // None of the four refusals leaves a signed-in session behind.
        assertTrue(!app.session.signedIn.value)
    }

    @Test
    fun severalCompaniesAreChosenInTheDialog() {
        signInWith("sam", "sam-pick")
        // An account with several companies sees the chooser before any orders list.
        compose.waitForText(str(R.string.login_choose_company))
        compose.onNodeWithText("Harbor Goods South").performClick()
        compose.waitForText(str(R.string.orders_title_mine))
        val session = app.session
        assertEquals(2L, app.session.companyId)
    }
}
