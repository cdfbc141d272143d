/*
 * Drives the whole app in Robolectric, starting at MainActivity and going through the orders list
 * into one order, against a StubServer process. Each test signs in, launches the activity and
 * opens an order by the number it shows through openOrder. It then acts on semantics nodes found
 * by resource strings and waits for the expected text. The default qualifiers give a 411dp-wide
 * screen, which shows line cards. Some tests override this with a 1000dp width or xlarge-port.
 */
package com.galtelio.picklist

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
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

/** The picklist screen as a picker reaches it: MainActivity, the orders list, then an order. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class PicklistScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Each test gets its own stub server process, found at server.url.
     */
    private val server = StubServer()

    @After
    fun stop() {
        // The activity is closed before its server stops.
        closeMain()
        server.close()
    }

    private fun openOrder(soNo: Long) {
        signIn(server.url, "alex", "alex-pick")
        launchMain()
        // The orders list loads asynchronously, so the order's number must appear before it can be
        // clicked.
        compose.waitForText(str(R.string.order_number, soNo))
        compose.onNodeWithText(str(R.string.order_number, soNo)).performClick()
        // The customer label appears only once the picklist screen has loaded the order.
        compose.waitForText(str(R.string.picklist_customer))
    }

    @Test
    fun anOrderOpensWithItsHeaderProgressAndLineCards() {
        openOrder(10506)
        assertTrue(compose.shows("Northwind Home"))
        // Order 10506 has 1 of its 4 lines fully picked on the stub.
        compose.onNodeWithText(str(R.string.progress_lines, 1, 4)).assertExists()
        assertTrue(compose.shows(str(R.string.picklist_fully_picked)))
        // A narrow screen shows cards, so the table's column header is absent.
        assertFalse(compose.shows(str(R.string.picklist_col_item)))
    }

    @Test
    @Config(qualifiers = "w1000dp-h2400dp")
    fun wideScreensShowATable() {
        openOrder(10506)
        // At 1000dp the same order shows the table, with its header.
        compose.waitForText(str(R.string.picklist_col_item))
    }

    @Test
    fun theStepperEditsAndTheSaveIndicatorFollows() {
        openOrder(10509)
        // The increase button's description names the item, which tells the line's button apart
        // from the others.
        compose.onNodeWithContentDescription(str(R.string.picklist_increase, "Ceramic vase, brass rim, 30 cm")).performClick()
        compose.waitForText(str(R.string.save_saved))
        // After a single increase, the line's quantity button reads 1 of 5 PCS.
        compose.onNodeWithContentDescription(str(R.string.picklist_edit_qty, "1", "5 PCS")).assertExists()
    }

    // A dialog that holds a text field freezes in the host on a screen given by width and height.
    @Test
    @Config(qualifiers = "xlarge-port")
    fun theQuantityDialogAcceptsOnlyZeroToOrdered() {
        openOrder(10502)
        // Calls the node's click action directly rather than sending a touch gesture.
        compose.onNodeWithContentDescription(str(R.string.picklist_edit_qty, "0", "1 PCS")).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText(str(R.string.picklist_qty_title))
        // The field already holds "0", so typing "2" gives "02". That is 2, more than the 1 PCS
        // ordered.
        compose.onNodeWithText(str(R.string.picklist_qty_label)).performTextInput("2")      // "02"
        compose.waitForText(str(R.string.picklist_qty_invalid))
        // Save stays disabled while the typed quantity is out of range.
        compose.onNodeWithText(str(R.string.action_save)).assertIsNotEnabled()
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    fun theScannerTakesATypedCode() {
        openOrder(10502)
        // Searches the unmerged tree, where the scan label is a node of its own.
        compose.onNodeWithText(str(R.string.picklist_scan), useUnmergedTree = true).performClick()
        // The scan field is the one that takes text and shows the scan hint. The IME action
        // submits it as the keyboard's action key would.
        compose.onNode(hasSetTextAction() and hasText(str(R.string.scan_hint))).apply {
            performTextInput("205005")
            performImeAction()
        }
        // Code 205005 matches the table lamp, and one unit fills its ordered 1 PCS, so the "full"
        // message is shown.
        compose.waitForText(str(R.string.scan_added_full, "Table lamp, walnut base", "1", "1 PCS"))
    }

    @Test
    fun finishingTakesTheWeightAndReturnsToTheOrders() {
        openOrder(10503)
        compose.onNodeWithText(str(R.string.picklist_weight)).performTextInput("3.2")
        // Finish must be enabled once the weight has been typed.
        compose.onNode(hasText(str(R.string.picklist_finish)) and hasClickAction()).assertIsEnabled().performClick()
        compose.waitForText(str(R.string.picklist_finish_title))
        // The finish label now appears twice; the last match is taken as the confirm button of the
        // dialog that just opened.
        compose.onAllNodesWithText(str(R.string.picklist_finish)).onLast().performClick()
        compose.waitForText(str(R.string.picklist_finished_title))
        compose.onNodeWithText(str(R.string.picklist_back_to_orders)).performClick()
        compose.waitForText(str(R.string.orders_title_mine))
        // The finished order has left the picker's own list.
        assertFalse(compose.shows(str(R.string.order_number, 10503)))
    }

    @Test
    fun aReturnRequestIsReadOnlyUntilItsPickerAcceptsIt() {
        openOrder(10508)
        compose.onNodeWithText(str(R.string.picklist_return_title)).assertExists()
        // While a return is pending, neither scanning nor weight entry is offered.
        assertFalse(compose.shows(str(R.string.picklist_scan)) || compose.shows(str(R.string.picklist_weight)))
        compose.onNodeWithText(str(R.string.picklist_accept_return)).performClick()
        compose.waitForText(str(R.string.picklist_returned_title))
    }

    @Test
    fun anOrderFinishedElsewhereTurnsReadOnly() {
        openOrder(10509)
        // The API path uses the order's id, 109, not the number 10509 the screen shows. The body
        // moves version 1 to ready with a weight.
        OtherClient(server.url).post("/api/v1/orders/109/transition", """{"company_id":1,"version":1,"action":"mark_ready2in","final_weight":1}""")
        app.realtime.stop()
        app.realtime.start()                                   // a reconnection reloads the order
        compose.waitForText(str(R.string.picklist_read_only_title))
        assertFalse(compose.shows(str(R.string.picklist_scan)))
    }

    @Test
    fun anItemThumbnailOpensItsImage() {
        openOrder(10509)
        compose.onNodeWithContentDescription(str(R.string.picklist_view_image, "Ceramic vase, brass rim, 30 cm")).performClick()
        compose.waitForText(str(R.string.action_close))
        // The thumbnail was clicked, yet the item name is still shown, because the dialog uses it
        // as its title.
        assertTrue(compose.shows("Ceramic vase, brass rim, 30 cm"))   // the dialog's title
    }
}
