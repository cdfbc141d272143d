package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** POST /api/v1/orders/{otId}/picks body: the changed lines of one company's order. */
@Serializable
data class PicksRequest(
    @SerialName("company_id") val companyId: Long,
    val lines: List<PickLine>,
)
