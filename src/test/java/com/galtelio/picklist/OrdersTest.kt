/*
 * Checks the orders list that MainActivity opens for an already saved session, against a
 * StubServer. Each test first stores a session through signIn and only then launches the activity.
 * Both the activity and the server are closed after every test. The tests cover what staff and
 * managers each see, filtering by tile and by search, the empty state, a failed first load, a list
 * kept under a failed refresh, and the sign-out confirmation.
 */
package com.galtelio.picklist

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galtelio.picklist.stubs.HostRunner
import com.galtelio.picklist.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The orders list as MainActivity opens it for a saved session, against the stub server. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w1280dp-h2400dp")
class OrdersTest {
    /**
     * The rule starts no activity. launchMain starts it once the session is saved, so the activity
     * finds a signed-in session when it opens.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StubServer()

    @After
    fun stop() {
        closeMain()
        server.close()
    }

    /**
     * The session is stored before launch, matching this class's premise of a saved session.
     */
    private fun open(user: String, password: String, companyId: Long = 1) {
        signIn(server.url, user, password, companyId)
        launchMain()
    }

    /**
     * Order labels come from the same string resource the screen uses, so the test follows the
     * screen's wording.
     */
    private fun order(soNo: Long) = str(R.string.order_number, soNo)

    @Test
    fun staffSeeTheirOrdersAndTilesFilterByKind() {
        open("alex", "alex-pick")
        compose.waitForText(str(R.string.orders_title_mine))
        compose.waitForText(order(10502))
        compose.onNodeWithText(str(R.string.orders_subtitle, "alex", "Harbor Goods East")).assertExists()
        // An order assigned to another picker must not appear in a staff member's list.
        assertFalse(compose.shows(order(10501)))                         // sam's
        assertFalse(compose.shows(str(R.string.orders_search)))          // under 10 orders
        // The tile is matched by its text and by being selectable, because the same text may also
        // appear elsewhere without being a tile.
        compose.onNode(hasText(str(R.string.orders_ready)) and isSelectable()).performClick()
        waitFor { !compose.shows(order(10502)) }
        compose.onNodeWithText(order(10503)).assertExists()
        compose.onNodeWithText(order(10511)).assertExists()
        compose.onNode(hasText(str(R.string.orders_ready)) and isSelectable()).performClick()  // again: all
        compose.waitForText(order(10502))
    }

    @Test
    fun managersSeeAllAndSearch() {
        open("maria", "maria-lead")
        compose.waitForText(str(R.string.orders_title_all))
        compose.waitForText(order(10501))
        compose.onNodeWithText(order(10513)).assertExists()
        assertTrue(compose.shows("Sam Ortiz"))                          // picker shown to managers
        compose.onNodeWithText(str(R.string.orders_search)).performTextInput("riverside")
        waitFor { !compose.shows(order(10501)) }
        compose.onNodeWithText(order(10502)).assertExists()
        // Once text is typed, the field is found by its text-input action. The new input is
        // appended to the earlier query, so the no-match message shows both joined together.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.waitForText(str(R.string.orders_search_none, "riversidezzz"))
    }

    @Test
    fun noOrdersShowTheEmptyState() {
        // The second company of this account has no orders, so only the empty state appears.
        open("lee", "lee-pick", companyId = 2)
        compose.waitForText(str(R.string.orders_empty_title))
    }

    @Test
    fun aFailedFirstLoadOffersRetry() {
        signIn(server.url, "alex", "alex-pick")
        // The sign-in already succeeded against the stub, so the tokens are valid, but the first
        // load goes to an unreachable address.
        app.session.server = "http://127.0.0.1:9"
        launchMain()
        compose.waitForText(str(R.string.orders_error_title))
        compose.onNodeWithText(str(R.string.action_retry)).assertExists()
    }

    @Test
    fun aFailedRefreshKeepsTheListUnderABanner() {
        open("alex", "alex-pick")
        compose.waitForText(order(10502))
        // The stub stops only after the list has loaded, so only the manual refresh fails.
        server.close()
        compose.onNodeWithText(str(R.string.action_refresh)).performClick()
        compose.waitForText(str(R.string.orders_error_title))
        // Orders loaded before the failure stay visible beneath the error.
        compose.onNodeWithText(order(10502)).assertExists()
    }

    @Test
    fun signOutAsksFirst() {
        open("alex", "alex-pick")
        compose.waitForText(order(10502))
        compose.onNodeWithText(str(R.string.action_sign_out)).performClick()
        compose.onNodeWithText(str(R.string.action_cancel)).performClick()
        waitFor { !compose.shows(str(R.string.orders_sign_out_title)) }
        compose.onNodeWithText(order(10502)).assertExists()
        compose.onNodeWithText(str(R.string.action_sign_out)).performClick()
        compose.waitForText(str(R.string.orders_sign_out_message))
        // The confirm button has the same text as the toolbar action; the second match is the one
        // that confirms.
        compose.onAllNodesWithText(str(R.string.action_sign_out))[1].performClick()
        compose.waitForText(str(R.string.login_sign_in))
        // Confirming ends the session as well as returning to the sign-in screen.
        assertFalse(app.session.signedIn.value)
    }
}
