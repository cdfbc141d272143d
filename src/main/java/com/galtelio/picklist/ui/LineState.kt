package com.galtelio.picklist.ui

import com.galtelio.picklist.data.OrderLine

/** One line as the picker sees it: the server's line with the local picked quantity and flags. */
data class LineState(
    val line: OrderLine,
    val picked: Double,
    val fully: Boolean,
    val touched: Boolean,
) {
    /** What is still to pick. */
    val balance: Double get() = round3(line.orderedQty - picked)
}

/** What a line's controls report. */
class LineCallbacks(
    val onFully: (LineState, Boolean) -> Unit,
    val onPicked: (LineState, Double) -> Unit,
    val onEditQty: (LineState) -> Unit,
    val onImage: (OrderLine) -> Unit,
)
