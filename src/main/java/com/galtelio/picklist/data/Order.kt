package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

/**
 * A single sales-order fulfilment task shown in the picker's order list.
 */
@Serializable
data class Order(
    val otId: Long = 0,
    val ofId: Long = 0,
    val soNo: Long = 0,
    val soDate: String? = null,
    val status: String = "",
    val picker: String = "",
    val pickerName: String = "",
    val processingStartOn: String? = null,
    val customerName: String? = null,
    val paymentMode: String? = null,
    val shippingInstruction: String? = null,
    val remarks: String? = null,
    val returnRequestedOn: String? = null,
    val returnRequestedByName: String? = null,
    val returnReason: String? = null,
    val pickLines: Int = 0,
    val pickFullLines: Int = 0,
    val pickSavedLines: Int = 0,
    val version: Long = 0,
)
