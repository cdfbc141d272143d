package com.galtelio.picklist.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galtelio.picklist.PicklistApp
import com.galtelio.picklist.R
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.data.OrderLine
import com.galtelio.picklist.data.PickLine
import com.galtelio.picklist.data.PicksRequest
import com.galtelio.picklist.data.TransitionRequest
import com.galtelio.picklist.data.toApiError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Vieno užsakymo paėmimo (picking) ekrano būsena: eilutės, lokalūs pakeitimai,
 * jų siuntimas į serverį ir užsakymo užbaigimas.
 */
class PicklistViewModel(
    application: Application,
    handle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val app = application as PicklistApp
    /**
     * Read as Number so either an Int or a Long argument works. A missing argument throws here.
     */
    private val otId: Long = checkNotNull(handle.get<Number>("otId")).toLong()

    /** Aktyvi įmonė — iš sesijos. */
    private val companyId: Long get() = app.session.companyId

    var order by mutableStateOf<Order?>(null)
    var lines by mutableStateOf<List<LineState>>(emptyList())
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)

    /** Dar neišsiųsti pakeitimai pagal ofi_id; saugomi ir lokaliai (žr. [persist]). */
    private val pending = LinkedHashMap<Long, PickLine>(app.pending.load(otId))
    private var saveJob: Job? = null
    private var retryJob: Job? = null
    private val saveLock = Mutex()   // serializuoja išsaugojimą
    private var loadSeq = 0

    var saveState by mutableStateOf(SaveState.Idle)
    /** Klaidos pranešimas, rodomas naudotojui išsaugant ar baigiant. */
    var saveError by mutableStateOf<String?>(null)
    var finishing by mutableStateOf(false)
    var finished by mutableStateOf(false)
    /** Vyksta grąžinimo priėmimas. */
    var accepting by mutableStateOf(false)
    /** Grąžinimas priimtas. */
    var returned by mutableStateOf(false)

    init {
        // Liko neišsiųstų pakeitimų iš ankstesnio karto.
        if (pending.isNotEmpty()) saveState = SaveState.Offline
        load()
        viewModelScope.launch {
            app.realtime.changes.collect { rows ->
                // Tuščias pokyčių rinkinys reiškia, kad pasikeisti galėjo bet kas.
                val ours = rows.isEmpty() || otId in rows
                if (ours) load()
                // Besides reloading, an empty change set also sends pending edits at once, unless
                // a flush already holds the lock.
                if (rows.isEmpty()
                    && pending.isNotEmpty()
                    && !saveLock.isLocked
                ) scheduleSave(0)
            }
        }
        if (pending.isNotEmpty()) scheduleSave(0)
    }

    /** Keisti galima tik kol užsakymas vykdomas ir neprašoma grąžinimo. */
    val editable get() = order?.status == "processing"
            && order?.returnRequestedOn == null

    /** Pilnai surinktų eilučių skaičius. */
    val fullLines get() = lines.count { it.fully }

    /**
     * False for an empty list.
     */
    val allTouched get() = lines.isNotEmpty() && lines.all { it.touched }

    /** Grąžinimą gali priimti tik pats rinkėjas. */
    val canAcceptReturn: Boolean
        get() = order?.let {
            // The picker name is matched to the session user ignoring case.
            it.status == "processing" &&
                it.returnRequestedOn != null &&
                it.picker.equals(app.session.username, ignoreCase = true)
        } ?: false

    /** Only the latest load applies its result and ends loading. */
    fun load() {
        loading = true
        val seq = ++loadSeq
        viewModelScope.launch {
            try {
                val detail = app.client.api.order(otId, companyId)
                if (seq != loadSeq) return@launch
                apply(detail.order, detail.lines)
                error = null
            } catch (e: Throwable) {
                if (seq == loadSeq) error = e.toApiError().message
            } finally {
                if (seq == loadSeq) loading = false
            }
        }
    }

    private fun apply(order: Order, rows: List<OrderLine>) {
        this.order = order
        // Rodom tik maršruto eilutes; laukiantys lokalūs pakeitimai viršija serverio reikšmes.
        lines = inPickRoute(rows).map { row ->
            val edit = pending[row.ofiId]
            // A pending edit always shows as touched, even if the server has not stored it yet.
            if (edit != null) LineState(
                row,
                edit.pickedQty,
                edit.fullyPicked,
                true,
            ) else LineState(
                row,
                row.pickedQty,
                row.fullyPicked == 1,
                row.pickSaved == 1,
            )
        }
    }

    private fun persist() = app.pending.save(otId, pending.values)

    /** Pažymi eilutę pilnai surinkta arba nuima žymę (tada kiekis lieka mažesnis už užsakytą). */
    fun setFully(ofiId: Long, fully: Boolean) {
        // Unmarking drops picked below orderedQty. With ordered 5 and picked 5 it becomes 4. With
        // ordered 0.5 it becomes 0.
        edit(ofiId) { copy(
            picked = if (fully) line.orderedQty else minOf(picked, maxOf(0.0, line.orderedQty - 1)),
            fully = fully,
        ) }
    }

    /** Nuskaitytas kodas prideda vieną vienetą pirmai dar nepilnai surinktai eilutei;
     *  viršyti užsakyto kiekio neleidžiama ([ScanResult.OverPick]). */
    fun onScan(code: String): ScanResult {
        if (!editable) return ScanResult.Unknown(app.getString(R.string.scan_locked))
        val needle = code.trim()
        val matches = lines.filter { matchesCode(needle, it.line) }
        if (matches.isEmpty()) return ScanResult.Unknown(app.getString(R.string.scan_unknown, needle))
        // The first line still short of its ordered quantity gets the unit. If all matches are
        // full, the message names the first match.
        val available = matches.firstOrNull { it.picked < it.line.orderedQty }
            ?: return ScanResult.OverPick(
                app.getString(R.string.scan_over_pick,
                    matches[0].line.itemName ?: "", fmtQty(matches[0].line.orderedQty)))
        // Adds one unit, capped at orderedQty. With picked 2.5 and ordered 3 the result is 3, not
        // 3.5.
        val next = round3(available.picked + 1).coerceAtMost(available.line.orderedQty)
        setPicked(available.line.ofiId, next)
        val ordered = orderedText(available.line)
        val res = if (next >= available.line.orderedQty) R.string.scan_added_full else R.string.scan_added
        return ScanResult.Added(
            app.getString(res, available.line.itemName ?: "", fmtQty(next), ordered))
    }

    /** Ar kodas sutampa su eilutės barkodu, EAN ar prekės kodu (be tarpų, nepaisant raidžių dydžio). */
    private fun matchesCode(needle: String, line: OrderLine): Boolean =
        listOf(line.barcode, line.eanCode, line.itemCode).any {
            // Blank codes never match, so an empty scan cannot hit lines without codes.
            !it.isNullOrBlank() && it.trim().equals(needle, ignoreCase = true)
        }

    /** Nustato surinktą kiekį, apribotą nuo 0 iki užsakyto kiekio. */
    fun setPicked(ofiId: Long, qty: Double) = edit(ofiId) {
        // coerceIn throws if orderedQty is negative, since the range 0..orderedQty is then empty.
        val p = round3(qty.coerceIn(0.0, line.orderedQty))
        copy(picked = p, fully = p >= line.orderedQty)
    }

    /** Bendras eilutės keitimas: išsaugo lokaliai ir suplanuoja siuntimą į serverį. */
    private fun edit(ofiId: Long, change: LineState.() -> LineState) {
        if (!editable) return
        var deferred = false
        lines = lines.map {
            if (it.line.ofiId != ofiId) return@map it
            val next = it.change().copy(touched = true)
            // Ką tik pilnai surinkta eilutė siunčiama iškart.
            deferred = next.fully && !it.fully
            pending[ofiId] = PickLine(ofiId, next.picked, next.fully)
            next
        }
        persist()
        scheduleSave(if (deferred) 0 else 1000)
    }

    /** Debounced (per 1 s) įrašas į serverį po paskutinio pakeitimo. */
    private fun scheduleSave(delayMs: Long = 1000L) {
        // Each new edit restarts the wait, so a burst of edits is sent once.
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            delay(delayMs)
            // Launched as a separate child of viewModelScope rather than inside saveJob, so a
            // later scheduleSave cancelling saveJob only cancels the wait, never a request already
            // in flight.
            viewModelScope.launch { save() }
        }
    }

    /** Išsiunčia susikaupusius pakeitimus (jei yra). Grąžina, ar viskas pasiekė serverį;
     *  jei siuntimo metu atsirado naujų pakeitimų, iškart siunčia dar kartą. */
    private suspend fun save(): Boolean {
        val clean = saveLock.withLock { flush() }
        // Saved with a dirty result means the request succeeded but new edits arrived meanwhile,
        // so send again at once. After a failure the state is Failed or Offline, so this never
        // loops.
        if (!clean && saveState == SaveState.Saved) scheduleSave(0)
        return clean
    }

    private suspend fun flush(): Boolean {
        if (pending.isEmpty()) return true
        // Snapshot taken because edits can change pending while savePicks is suspended.
        val changed = pending.values.toList()
        saveState = SaveState.Saving
        try {
            val res = app.client.api.savePicks(otId, PicksRequest(companyId, changed))
            // Šalinam tik tuos pakeitimus, kurie siuntimo metu nepasikeitė.
            for (ch in changed) {
                // Entries edited again while the request was in flight no longer equal the sent
                // value, so they stay pending and go out on the next flush.
                if (pending[ch.ofiId] == ch) pending.remove(ch.ofiId)
            }
            // The local copy is updated right after removal, so a restart resends only what is
            // still pending.
            persist()
            apply(res.order, res.lines)
            saveState = SaveState.Saved
            saveError = null
            // A successful save makes a scheduled offline retry unnecessary.
            retryJob?.cancel()
            return pending.isEmpty()
        } catch (e: CancellationException) {
            // Cancellation must propagate and must not be treated as going offline.
            throw e
        } catch (e: Throwable) {
            val api = e.toApiError()
            // Serveris atmetė įrašą — rodom priežastį; kitaip laikom, kad nėra ryšio, ir kartojam vėliau.
            if (api.code != 0 && api.code < 500) {
                saveState = SaveState.Failed
                saveError = api.message
            } else {
                saveState = SaveState.Offline
                saveError = null
                // Replaces any earlier retry, so only one 15 s retry timer exists.
                retryJob?.cancel()
                retryJob = viewModelScope.launch {
                    delay(15_000)
                    save()
                }
            }
            return false
        }
    }

    fun retrySave() {
        viewModelScope.launch { save() }
    }

    /** Atmeta neišsiųstus pakeitimus ir perkrauna serverio būseną. */
    fun discardUnsent() {
        // The locally stored copy is cleared too, so a restart will not resend these edits.
        pending.clear()
        persist()
        saveState = SaveState.Idle
        saveError = null
        load()
    }

    /** Priima grąžinimą; konflikto atveju perkrauna užsakymą. */
    fun acceptReturn() {
        val ord = order ?: return
        accepting = true
        viewModelScope.launch {
            try {
                app.client.api.transition(
                    otId,
                    TransitionRequest(companyId, ord.version, "accept_return"),
                )
                // After the return is accepted, unsent edits are dropped locally and in storage.
                pending.clear()
                persist()
                returned = true
            } catch (e: Throwable) {
                val api = e.toApiError()
                saveError = api.message
                // On 409 a reload fetches the current version for the next attempt.
                if (api.code == 409) load()
            } finally {
                accepting = false
            }
        }
    }

    /** Finish: išsaugo paskutinius pakeitimus, fiksuoja svorį ir siunčia į `mark_ready2in`. */
    fun finish(weight: Double) {
        val ord = order ?: return
        finishing = true
        viewModelScope.launch {
            try {
                saveJob?.cancel()
                // Takes the lock directly, so finishing waits for any save already running and
                // then sends what is left.
                val clean = saveLock.withLock { flush() }
                // Transition only when nothing is left pending. On a 4xx failure flush has already
                // set saveError.
                if (clean) {
                    // Naudojam naujausią užsakymą, kad versija atitiktų serverio.
                    val cur = order ?: ord
                    app.client.api.transition(
                        otId,
                        TransitionRequest(companyId, cur.version, "mark_ready2in", weight),
                    )
                    finished = true
                } else if (saveState == SaveState.Offline) {
                    saveError = app.getString(R.string.picklist_err_offline_finish)
                }
            } catch (e: Throwable) {
                val api = e.toApiError()
                saveError = if (api.code == 409) app.getString(R.string.picklist_err_conflict) else api.message
                saveState = SaveState.Failed
                if (api.code == 409) load()
            } finally {
                finishing = false
            }
        }
    }

}
