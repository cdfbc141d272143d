/*
 * Adapts an item-based span function to the index-based span form of a lazy grid, looking up
 * items[index] and passing the scope through unchanged.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class OrderItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ) = span.invoke(
        scope,
        items[index]
    )
}
