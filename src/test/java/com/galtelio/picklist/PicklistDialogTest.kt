package com.galtelio.picklist

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.galtelio.picklist.stubs.HostRunner
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The picklist's dialogs that hold a text field, on a screen named by size class: the host freezes
 * such dialogs on a screen given by width and height.
 */
@RunWith(HostRunner::class)
@Config(qualifiers = "xlarge-port")
class PicklistDialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StubServer()

    @After
    fun stop() {
        closeMain()
        server.close()
    }

    private fun openOrder(soNo: Long) {
        signIn(server.url, "alex", "alex-pick")
        launchMain()
        compose.waitForText(str(R.string.order_number, soNo))
        compose.onNodeWithText(str(R.string.order_number, soNo)).performClick()
        compose.waitForText(str(R.string.picklist_customer))
    }

    @Test
    fun theQuantityDialogAcceptsOnlyZeroToOrdered() {
        openOrder(10502)
        compose.onNodeWithContentDescription(str(R.string.picklist_edit_qty, "0", "1 PCS")).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText(str(R.string.picklist_qty_title))
        compose.onNodeWithText(str(R.string.picklist_qty_label)).performTextInput("2")      // "02"
        compose.waitForText(str(R.string.picklist_qty_invalid))
        compose.onNodeWithText(str(R.string.action_save)).assertIsNotEnabled()
    }

    @Test
    fun theScannerTakesATypedCode() {
        openOrder(10502)
        compose.onNodeWithText(str(R.string.picklist_scan), useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText(str(R.string.scan_hint))).apply {
            performTextInput("205005")
            performImeAction()
        }
        compose.waitForText(str(R.string.scan_added_full, "Table lamp, walnut base", "1", "1 PCS"))
    }
}
