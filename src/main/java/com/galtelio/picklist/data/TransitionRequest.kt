/*
 * Serializable request body with company_id, version and action, plus an optional final_weight
 * that defaults to null.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransitionRequest(
    @SerialName("company_id") val companyId: Long,
    val version: Long,
    val action: String,
    @SerialName("final_weight") val finalWeight: Double? = null,
)
