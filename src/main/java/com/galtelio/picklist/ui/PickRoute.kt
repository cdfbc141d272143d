package com.galtelio.picklist.ui

import com.galtelio.picklist.data.OrderLine
import kotlin.comparisons.nullsLast

/** Sorts lines by their lowest bin location (per [BinNameOrder]); lines without a location go last. */
fun inPickRoute(lines: List<OrderLine>): List<OrderLine> =
    lines.sortedWith(compareBy(nullsLast(BinNameOrder)) { firstBin(it) })

/**
 * Null, empty or comma-only locations such as ", ," give null, which sorts last.
 */
private fun firstBin(line: OrderLine): String? =
    (line.locations ?: "")
        .split(',')
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .minWithOrNull(BinNameOrder)
