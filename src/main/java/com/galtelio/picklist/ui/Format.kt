package com.galtelio.picklist.ui

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Rounds a quantity to three decimals. */
fun round3(qty: Double): Double = BigDecimal.valueOf(qty).setScale(3, RoundingMode.HALF_UP).toDouble()

/** A quantity without trailing zeros and with a dot, e.g. 5.0 → "5", 2.50 → "2.5". */
fun fmtQty(qty: Double): String =
    BigDecimal.valueOf(round3(qty)).stripTrailingZeros().toPlainString()

/** The server's date-time ("2026-10-21 09:15:00" or ISO 8601) in the device's short form; else as given. */
fun fmtDateTime(value: String): String {
    val text = value.trim().replace(' ', 'T')
    val time = runCatching { LocalDateTime.parse(text) }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(text).toLocalDateTime() }.getOrNull()
        ?: return value
    return time.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
}
