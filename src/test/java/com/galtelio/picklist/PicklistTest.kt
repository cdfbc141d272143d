/*
 * Exercises PicklistViewModel directly, with no UI, against the stub server through ApiClient and
 * PendingPicks. Edits are first stored under the order in app.pending and are sent later. Each
 * test checks both that local store and the server's copy, which serverLine reads straight from
 * the API. open builds a view model the way navigation would, passing otId in a SavedStateHandle,
 * and waits for the first load. offline switches the session's server address, so calls fail
 * without the stub losing the session.
 */
package com.galtelio.picklist

import androidx.lifecycle.SavedStateHandle
import com.galtelio.picklist.stubs.HostRunner
import com.galtelio.picklist.ui.PicklistViewModel
import com.galtelio.picklist.ui.SaveState
import com.galtelio.picklist.ui.ScanResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** An open order's jobs, through PicklistViewModel, ApiClient and PendingPicks, against the stub. */
@RunWith(HostRunner::class)
class PicklistTest {
    private val server = StubServer()

    @After
    fun stop() = server.close()

    private fun open(otId: Long): PicklistViewModel {
        // Some tests open a second order, so sign-in happens only the first time.
        if (!app.session.signedIn.value) signIn(server.url, "alex", "alex-pick")
        // Returns only once the order has loaded, so the tests can read lines and editable
        // straight away.
        return PicklistViewModel(app, SavedStateHandle(mapOf("otId" to otId))).also { vm -> waitFor { vm.order != null } }
    }

    /**
     * Reads the server's copy of one line, bypassing the view model and the pending store.
     */
    private fun serverLine(otId: Long, ofiId: Long) =
        runBlocking { app.client.api.order(otId, 1) }.lines.first { it.ofiId == ofiId }

    /** The network goes away (and comes back) without the server forgetting the session. */
    private fun offline(off: Boolean) {
        // Pointed at an address where calls fail, saves end in Offline, as the waits below expect.
        app.session.server = if (off) "http://127.0.0.1:9" else server.url
    }

    @Test
    fun linesComeInPickRouteOrder() {
        val vm = open(106)
        // C-11-1, A-2, B-1 and no bin on the server
        assertEquals(listOf(5013L, 5014L, 5012L, 5015L), vm.lines.map { it.line.ofiId })
    }

    @Test
    fun editsAreKeptLocallyAndSentDebounced() {
        val vm = open(109)
        vm.setPicked(5024, 2.0)
        vm.setPicked(5024, 3.0)
        // Only the last of the two edits, 3.0, is kept locally.
        assertEquals(3.0, app.pending.load(109).getValue(5024).pickedQty, 0.0)
        assertEquals(SaveState.Idle, vm.saveState)             // not yet: the edit waits a second
        waitFor { vm.saveState == SaveState.Saved }
        assertEquals(3.0, serverLine(109, 5024).pickedQty, 0.0)
        // A sent edit is removed from the pending store.
        assertTrue(app.pending.load(109).isEmpty())
        vm.setFully(5025, true)
        // The fully-picked flag reaches the server as 1.
        waitFor { serverLine(109, 5025).fullyPicked == 1 }
    }

    @Test
    fun offlineEditsAreRetriedEveryFifteenSeconds() {
        val vm = open(109)
        offline(true)
        vm.setPicked(5024, 1.0)
        waitFor { vm.saveState == SaveState.Offline }
        offline(false)
        // Each step advances the main clock 500 ms, so the 15 s retry arrives within the wait.
        waitFor(step = 500) { vm.saveState == SaveState.Saved }
        assertEquals(1.0, serverLine(109, 5024).pickedQty, 0.0)
    }

    @Test
    fun aRefusedSaveFailsWithTheReasonAndCanBeDiscarded() {
        val vm = open(105)
        // Another client makes order 105 ready first, so the next save is refused.
        OtherClient(server.url).post("/api/v1/orders/105/transition", """{"company_id":1,"version":1,"action":"mark_ready2in","final_weight":2.5}""")
        vm.setPicked(5010, 1.0)
        waitFor { vm.saveState == SaveState.Failed }
        // The error text is the server's reason.
        assertEquals("This order can't be changed any more", vm.saveError)
        // Drops the unsent edit and reloads, so the order then shows the server's ready2in status
        // and is no longer editable.
        vm.discardUnsent()
        waitFor { vm.order?.status == "ready2in" }
        assertTrue(app.pending.load(105).isEmpty())
        assertFalse(vm.editable)
    }

    @Test
    fun unsentPicksSurviveARestart() {
        open(109).apply { offline(true); setPicked(5024, 4.0); waitFor { saveState == SaveState.Offline } }
        // A second view model for the same order, as after a restart, finds the unsent pick in the
        // pending store and reports Offline.
        val again = PicklistViewModel(app, SavedStateHandle(mapOf("otId" to 109L)))
        waitFor { again.saveState == SaveState.Offline }
        offline(false)
        waitFor(step = 500) { again.saveState == SaveState.Saved }
        // The view model shows the locally kept 4.0.
        assertEquals(4.0, again.lines.first { it.line.ofiId == 5024L }.picked, 0.0)
        assertEquals(4.0, serverLine(109, 5024).pickedQty, 0.0)
    }

    @Test
    fun scansAddUnitsUpToTheOrderedQuantity() {
        val vm = open(105)                                       // soy candle ×5, bath towel ×2
        val towel = vm.lines.first { it.line.ofiId == 5011L }.line
        // The towel's barcode adds 1 of the 2 ordered.
        assertEquals(str(R.string.scan_added, towel.itemName!!, "1", "2 PCS"), (vm.onScan(towel.barcode!!) as ScanResult.Added).message)
        // The EAN code is trimmed of its spaces and brings the towel to 2 of 2, the full message.
        assertEquals(str(R.string.scan_added_full, towel.itemName!!, "2", "2 PCS"), (vm.onScan(" ${towel.eanCode} ") as ScanResult.Added).message)
        // At 2 of 2, its item code gives an over-pick.
        assertEquals(str(R.string.scan_over_pick, towel.itemName!!, "2"), (vm.onScan(towel.itemCode!!) as ScanResult.OverPick).message)
        assertEquals(str(R.string.scan_unknown, "nope"), (vm.onScan("nope") as ScanResult.Unknown).message)
        // Order 118 is finished, so any scan on it gets the locked message.
        assertEquals(str(R.string.scan_locked), (open(118).onScan(towel.barcode!!) as ScanResult.Unknown).message)
    }

    @Test
    fun finishMarksTheOrderReadyWithItsWeight() {
        val vm = open(103)
        assertTrue(vm.allTouched)
        vm.finish(4.5)
        waitFor { vm.finished }
        // Once finished, order 103 no longer appears in the processing list.
        assertTrue(runBlocking { app.client.api.orders(1, "processing", true) }.orders.none { it.otId == 103L })
    }

    @Test
    fun finishReloadsOnAConflictAndRefusesOffline() {
        val vm = open(111)
        // This change raises the order's version, so the view model's finish request is stale.
        OtherClient(server.url).post("/api/v1/orders/111/picks", """{"company_id":1,"lines":[{"ofi_id":5030,"picked_qty":3,"fully_picked":true}]}""")
        vm.finish(2.0)
        waitFor { vm.saveError == str(R.string.picklist_err_conflict) }
        // After the conflict, the view model reloads to the server's version 2.
        waitFor { vm.order?.version == 2L }
        val offline = open(102)
        // Once the server has closed, the edit and the finish on order 102 both go unanswered.
        server.close()
        offline.setPicked(5005, 1.0)
        offline.finish(1.0)
        waitFor { offline.saveError == str(R.string.picklist_err_offline_finish) }
        // A finish refused while offline does not mark the order finished.
        assertFalse(offline.finished)
    }

    @Test
    fun itsPickerAcceptsAReturn() {
        val vm = open(112)
        assertTrue(vm.canAcceptReturn)
        vm.acceptReturn()
        waitFor { vm.returned }
        assertTrue(runBlocking { app.client.api.orders(1, "processing", true) }.orders.none { it.otId == 112L })
        val stale = open(108)
        OtherClient(server.url).post("/api/v1/orders/108/picks", "{}")    // refused: no version change
        // A second user accepts the return at version 1 before the stale view model does.
        OtherClient(server.url, "maria", "maria-lead").post("/api/v1/orders/108/transition", """{"company_id":1,"version":1,"action":"accept_return"}""")
        stale.acceptReturn()
        // The stale accept fails, and the reload shows the return request gone. The view model
        // itself has returned nothing.
        waitFor { stale.order?.returnRequestedOn == null }
        assertFalse(stale.returned)
    }

    @Test
    fun aFinishedOrderIsReadOnly() {
        val vm = open(118)
        assertFalse(vm.editable)
        vm.setPicked(5050, 1.0)
        // On a read-only order setPicked stores nothing, and the line keeps its 4.0.
        assertTrue(app.pending.load(118).isEmpty())
        assertEquals(4.0, vm.lines.first { it.line.ofiId == 5050L }.picked, 0.0)
    }
}
