/*
 * Key function that returns null for every item, whatever its value.
 */
package com.galtelio.picklist.ui

private object OrderItemNoKey : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
