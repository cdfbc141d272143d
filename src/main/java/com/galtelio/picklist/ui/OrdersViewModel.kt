package com.galtelio.picklist.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galtelio.picklist.PicklistApp
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.data.Session
import com.galtelio.picklist.data.toApiError
import kotlinx.coroutines.launch

class OrdersViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as PicklistApp
    val session: Session = app.session

    var orders by mutableStateOf<List<Order>>(emptyList())
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var loadedOnce by mutableStateOf(false)
    private var loadSeq = 0

    init {
        viewModelScope.launch {
            app.realtime.changes.collect { load() } // reload whenever realtime reports changes
        }
    }

    /**
     * Sets loading before launching, so callers see it at once. A failure keeps the previous
     * orders and sets only error. Only the latest load applies its result and ends loading, so an
     * older response that comes back late changes nothing.
     */
    fun load() {
        loading = true
        val seq = ++loadSeq
        viewModelScope.launch {
            try {
                // Non-managers ask for their own orders, and the result is also filtered to lines
                // whose picker matches the response username, ignoring case.
                val mine = !session.isManager
                val res = app.client.api.orders(session.companyId, "processing", assignedToMe = mine)
                if (seq != loadSeq) return@launch
                orders = if (!mine) res.orders
                else res.orders.filter { it.picker.equals(res.username, ignoreCase = true) }
                error = null
            } catch (e: Throwable) {
                if (seq == loadSeq) error = e.toApiError().message
            } finally {
                // loadedOnce is set even on failure, so the first-load state ends either way.
                if (seq == loadSeq) {
                    loading = false
                    loadedOnce = true
                }
            }
        }
    }

    fun signOut() {
        session.signOut()
    }
}
