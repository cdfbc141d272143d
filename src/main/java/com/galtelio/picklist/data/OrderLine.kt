/*
 * Holds one order line as a serializable value: item details, ordered, stock and picked
 * quantities, and barcodes.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any field is absent; nullable fields
 * then hold null.
 */
@Serializable
data class OrderLine(
    val ofiId: Long          = 0,
    val slNo: Int            = 0,
    val itemId: Long         = 0,
    val itemCode: String?    = null,
    val itemName: String?    = null,
    val uom: String?         = null,
    val orderedQty: Double   = 0.0,
    val stockQty: Double?    = null,
    val locations: String?   = null,
    val imageUrl: String?    = null,
    val pickedQty: Double    = 0.0,
    val fullyPicked: Int     = 0,

    val pickSaved: Int       = 0,
    val barcode: String?     = null,
    val eanCode: String?    = null
)
