/*
 * Checks a stored session: it opens the orders screen, the client refreshes an expired access
 * token and retries the call, and a refused refresh signs out.
 */
package com.galtelio.picklist

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.galtelio.picklist.stubs.HostRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** A saved session opens the orders; the authenticator keeps it alive or signs out. */
@RunWith(HostRunner::class)
class SessionTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Tokens last 1 s, so the 1.5 s sleep below lets one expire.
     */
    private val server = StubServer(tokenTtlSeconds = 1)

    @After
    fun stop() {
        closeMain()
        server.close()
    }

    @Test
    fun aSavedSessionOpensTheOrders() {
        signIn(server.url, "alex", "alex-pick")
        launchMain()
        compose.waitForText(str(R.string.orders_title_mine))
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        signIn(server.url, "alex", "alex-pick")
        val before = app.session.accessToken
        Thread.sleep(1_500)
        val list = runBlocking { app.client.api.orders(1, "processing", true) }
        // The retried call succeeds, returning the stub's 8 processing orders.
        assertEquals(8, list.orders.size)
        assertNotEquals(before, app.session.accessToken)
    }

    @Test
    fun aRefusedRefreshSignsOutToTheSignInScreen() {
        forgedSession(server.url)
        launchMain()
        compose.waitForText(str(R.string.login_sign_in))
        assertFalse(app.session.signedIn.value)
        // Signing out clears the stored refresh token.
        assertEquals("", app.session.refreshToken)
    }
}
