/*
 * An immutable snapshot of the orders screen. Every field has a default, so OrdersUiState() is an
 * empty state that is not loading.
 */
package com.galtelio.picklist.ui

import com.galtelio.picklist.data.Order

data class OrdersUiState(
    val manager: Boolean = false,
    val username: String = "",
    val companyName: String = "",
    val orders: List<Order> = emptyList(),
    val firstLoad: Boolean = false,
    val refreshing: Boolean = false,
    val error: String? = null,
)
