/*
 * Checks two plain rules: bin names sort in natural order, and quantities are rounded to three
 * decimals and shown without trailing zeros.
 */
package com.galtelio.picklist

import com.galtelio.picklist.ui.BinNameOrder
import com.galtelio.picklist.ui.fmtQty
import com.galtelio.picklist.ui.round3
import org.junit.Assert.assertEquals
import org.junit.Test

/** The plain rules the picklist rests on. */
class PickRulesTest {
    @Test
    fun binsCompareInNaturalOrder() {
        // The comparison ignores case and compares digit runs as numbers: "a-2" comes before
        // "A-3", "A-3" before "A-10", and "B-1" before "B-01-2", since 1 equals 01 and the shorter
        // name comes first.
        assertEquals(listOf("a-2", "A-3", "A-10", "B-1", "B-01-2"), listOf("A-10", "B-1", "A-3", "B-01-2", "a-2").sortedWith(BinNameOrder))
    }

    @Test
    fun quantitiesAreRoundedAndShownWithoutTrailingZeros() {
        // With a delta of 0.0 the match must be exact: 2.4995 rounds up at the fourth decimal to
        // 2.5.
        assertEquals(2.5, round3(2.4995), 0.0)
        assertEquals("5", fmtQty(5.0))
        assertEquals("0.125", fmtQty(0.125))
        // 1.23456 is shown to three decimals, so it becomes "1.235".
        assertEquals("1.235", fmtQty(1.23456))
    }
}
