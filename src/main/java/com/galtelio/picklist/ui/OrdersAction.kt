package com.galtelio.picklist.ui

/** What the orders screen asks its container to do. */
sealed interface OrdersAction {
    /**
     * Carries the picklist id the container opens.
     */
    data class Open(val otId: Long) : OrdersAction
    data object SignOut : OrdersAction
    data object Refresh : OrdersAction
}
