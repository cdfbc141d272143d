/*
 * Holds all picklist screen state in one immutable value: the order, per-line pick state, load and
 * autosave status, and flags for editing, returns and finishing.
 */
package com.galtelio.picklist.ui

import com.galtelio.picklist.data.Order

/** Combined screen state. */
data class PicklistUiState(
    val order: Order? = null,
    val lines: List<LineState> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val saveState: SaveState = SaveState.Idle,
    val saveError: String? = null,
    val editable: Boolean = false,
    val canAcceptReturn: Boolean = false,
    val accepting: Boolean = false,
    val finishing: Boolean = false,
    val finished: Boolean = false,
    val returned: Boolean = false,
) {
    val fullLines: Int get() = lines.count { it.fully }
    /**
     * False for an empty list, because all() alone returns true when there are no lines.
     */
    val allTouched: Boolean get() = lines.isNotEmpty() && lines.all { it.touched }
}
