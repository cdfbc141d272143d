package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

/** GET /api/v1/orders/{otId} response: the order and its lines. */
@Serializable
data class OrderDetail(
    val order: Order = Order(),
    val lines: List<OrderLine> = emptyList(),
)
