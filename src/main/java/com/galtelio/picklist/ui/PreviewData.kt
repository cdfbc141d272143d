package com.galtelio.picklist.ui

import com.galtelio.picklist.data.Company
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.data.OrderLine

/** Sample data for @Preview functions. */
object PreviewData {

    val companies = listOf(
        Company(1, "Harbor Goods East", "HG01"),
        Company(2, "Harbor Goods South", "HG02"),
    )

    /**
     * Orders covering different cases: partial quantities, equal picked and total, no quantities
     * or delivery type, and a finalized one.
     */
    val orders = listOf(
        Order(
            applicationId = 1, orderNo = 10452, status = "processing",
            associatedUserId = "alex", associatedUserName = "Alex Moran", createdOn = "2026-10-21 09:15:00",
            billingName = "Maple Goods", deliveryType = "Courier",
            totalItems = 8, totalQty = 3, pickedQty = 4,
        ),
        Order(
            applicationId = 2, orderNo = 10457, status = "processing",
            associatedUserId = "alex", associatedUserName = "Alex Moran", createdOn = "2026-10-21 10:02:00",
            billingName = "Riverside Supply",
            totalItems = 5, totalQty = 5, pickedQty = 5,
        ),
        Order(
            applicationId = 3, orderNo = 10461, status = "processing",
            associatedUserId = "alex", associatedUserName = "Alex Moran", createdOn = "2026-10-21 11:40:00",
            billingName = "Oakline Living", deliveryType = "Customer pickup",
            totalItems = 12,
        ),
        Order(
            applicationId = 4, orderNo = 10463, status = "processing",
            associatedUserId = "alex", associatedUserName = "Alex Moran", createdOn = "2026-10-21 12:05:00",
            billingName = "Birchwood Studio", finalizedOn = "2026-10-21 12:30:00",
            totalItems = 4, totalQty = 1, pickedQty = 2,
        ),
    )

    /**
     * Builds on the first order and adds payment terms and a note, so previews show these optional
     * fields.
     */
    val order = orders[0].copy(paymentTerms = "Credit", note = "Pack the vases in double cartons.")

    val lines = listOf(
        LineState(
            line = OrderLine(
                id = 1, productId = 1, identifier = "VS-1042", name = "Ceramic vase, brass rim, 30 cm",
                size = "PCS", qty = 4.0, weight = 18.0, location = "A-03-2", image = "https://example.com/v.jpg",
            ),
            picked = 4.0, touched = true, fully = true,
        ),
        LineState(
            line = OrderLine(
                id = 2, productId = 2, identifier = "CU-2201", name = "Cushion cover, mustard linen",
                size = "PCS", qty = 10.0, weight = 42.0, location = "C-11-1",
            ),
            picked = 6.0, touched = false, fully = true,
        ),
        LineState(
            line = OrderLine(
                id = 3, productId = 3, identifier = "LP-0310", name = "Table lamp, walnut base",
                size = "PCS", qty = 2.0, weight = 1.0, location = "",
            ),
            // Not started yet.
            picked = 0.0, touched = false, fully = false,
        ),
    )
}
