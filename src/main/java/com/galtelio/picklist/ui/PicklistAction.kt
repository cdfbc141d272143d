/*
 * Defines the closed set of user intents the Picklist screen can emit, so any exhaustive when over
 * them must handle every case.
 */
package com.galtelio.picklist.ui

/** User intents emitted by the Picklist screen. */
sealed interface PicklistAction {
    data object Reload : PicklistAction
    data class SetPicked(val ofiId: Long, val qty: Double) : PicklistAction
    data class SetFully(val ofiId: Long, val fully: Boolean) : PicklistAction
    data class Finish(val weight: Double) : PicklistAction
    data object Back : PicklistAction
    data object RetrySave : PicklistAction
    data object DiscardUnsent : PicklistAction
    data object AcceptReturn : PicklistAction
}
