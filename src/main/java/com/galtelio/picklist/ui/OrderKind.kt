/*
 * Maps each coarse picklist state to the label string, colour tone and icon that the orders list
 * shows for it. Each constant's three resources are fixed in its own entry below.
 */
package com.galtelio.picklist.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.components.Tone

/** A picklist's coarse state for the orders list. */
enum class OrderKind(@StringRes val label: Int, val tone: Tone, @DrawableRes val icon: Int) {
    NotStarted(R.string.orders_not_started, Tone.Neutral, R.drawable.ic_inventory),
    InProgress(R.string.orders_in_progress, Tone.Info, R.drawable.ic_schedule),
    AllPicked(R.string.orders_ready, Tone.Success, R.drawable.ic_check_circle),
    ReturnRequested(R.string.orders_return_requested, Tone.Warning, R.drawable.ic_undo),
}
