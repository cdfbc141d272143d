/*
 * Adapts an item-based content-type function to an index-based one through items[index].
 */
package com.galtelio.picklist.ui

private class OrderItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
