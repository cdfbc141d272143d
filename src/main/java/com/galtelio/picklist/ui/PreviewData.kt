/*
 * Supplies fixed sample companies, orders and line states for previews, so screens can render
 * without a data source. The orders cover distinct pick progress and a requested return. The
 * single detailed order and its lines build on these samples.
 */
package com.galtelio.picklist.ui

import com.galtelio.picklist.data.Company
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.data.OrderLine

/** Sample data for @Preview functions. */
object PreviewData {

    /**
     * Two companies, enough to show more than one choice.
     */
    val companies = listOf(
        Company(1, "Harbor Goods East", "HG01"),
        Company(2, "Harbor Goods South", "HG02"),
    )

    /**
     * Pick counts vary between orders. Order 2 has all 5 of 5 lines full and saved. Order 3 sets
     * only pickLines, so its other counts keep their defaults. Order 4 alone has
     * returnRequestedOn.
     */
    val orders = listOf(
        Order(
            otId = 1, soNo = 10452, status = "processing",
            picker = "alex", pickerName = "Alex Moran", processingStartOn = "2026-10-21 09:15:00",
            customerName = "Maple Goods", shippingInstruction = "Courier",
            pickLines = 8, pickFullLines = 3, pickSavedLines = 4,
        ),
        Order(
            otId = 2, soNo = 10457, status = "processing",
            picker = "alex", pickerName = "Alex Moran", processingStartOn = "2026-10-21 10:02:00",
            customerName = "Riverside Supply",
            pickLines = 5, pickFullLines = 5, pickSavedLines = 5,
        ),
        Order(
            otId = 3, soNo = 10461, status = "processing",
            picker = "alex", pickerName = "Alex Moran", processingStartOn = "2026-10-21 11:40:00",
            customerName = "Oakline Living", shippingInstruction = "Customer pickup",
            pickLines = 12,
        ),
        Order(
            otId = 4, soNo = 10463, status = "processing",
            picker = "alex", pickerName = "Alex Moran", processingStartOn = "2026-10-21 12:05:00",
            customerName = "Birchwood Studio", returnRequestedOn = "2026-10-21 12:30:00",
            pickLines = 4, pickFullLines = 1, pickSavedLines = 2,
        ),
    )

    /**
     * The detail sample is the first order, copied with payment mode and remarks added, which the
     * list entries leave unset.
     */
    val order = orders[0].copy(paymentMode = "Credit", remarks = "Pack the vases in double cartons.")

    /**
     * Three lines cover separate cases. The first is picked in full and touched. The second is
     * marked full with 6 of 10 picked and is untouched. The third has nothing picked, stock of 1
     * below the ordered 2, and an empty location. For these lines fullLines is 2 and allTouched is
     * false.
     */
    val lines = listOf(
        LineState(
            line = OrderLine(
                ofiId = 1, itemId = 1, itemCode = "VS-1042", itemName = "Ceramic vase, brass rim, 30 cm",
                uom = "PCS", orderedQty = 4.0, stockQty = 18.0, locations = "A-03-2", imageUrl = "https://example.com/v.jpg",
            ),
            picked = 4.0, touched = true, fully = true,
        ),
        LineState(
            line = OrderLine(
                ofiId = 2, itemId = 2, itemCode = "CU-2201", itemName = "Cushion cover, mustard linen",
                uom = "PCS", orderedQty = 10.0, stockQty = 42.0, locations = "C-11-1",
            ),
            picked = 6.0, touched = false, fully = true,
        ),
        LineState(
            line = OrderLine(
                ofiId = 3, itemId = 3, itemCode = "LP-0310", itemName = "Table lamp, walnut base",
                uom = "PCS", orderedQty = 2.0, stockQty = 1.0, locations = "",
            ),
            // Not started yet.
            picked = 0.0, touched = false, fully = false,
        ),
    )
}
