package com.galtelio.picklist.ui

import com.galtelio.picklist.data.OrderLine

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

/**
 * Natural order of bin names: digit runs compare by value, the rest ignoring case, so "A-2" comes
 * before "A-10".
 */
object BinNameOrder : Comparator<String> {
    private val chunk = Regex("\\d+|\\D+")

    override fun compare(a: String, b: String): Int {
        val x = chunk.findAll(a).map { it.value }.toList()
        val y = chunk.findAll(b).map { it.value }.toList()
        for (i in 0 until minOf(x.size, y.size)) {
            val p = x[i]
            val q = y[i]
            val c = if (p[0].isDigit() && q[0].isDigit()) {
                p.toBigInteger().compareTo(q.toBigInteger())
            } else {
                p.compareTo(q, ignoreCase = true)
            }
            if (c != 0) return c
        }
        return x.size.compareTo(y.size).takeIf { it != 0 } ?: a.compareTo(b)
    }
}
