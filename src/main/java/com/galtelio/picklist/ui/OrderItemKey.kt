/*
 * Turns a per-item key function into a per-index one through items[index].
 */
package com.galtelio.picklist.ui

private class OrderItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key.invoke(items[index])
}
