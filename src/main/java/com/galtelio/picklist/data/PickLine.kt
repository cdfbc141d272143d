package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial names fix the stored JSON keys, so renaming properties keeps saved picks readable.
 */
@Serializable
data class PickLine(
    @SerialName("ofi_id") val ofiId: Long,
    @SerialName("picked_qty") val pickedQty: Double,
    @SerialName("fully_picked") val fullyPicked: Boolean
)
