package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

/** GET /api/v1/orders response envelope. */
@Serializable
data class OrderList(
    val orders: List<Order> = emptyList(),
    val username: String = "",
    val role: String = ""
)
