/*
 * Serializable wrapper for one Order; a missing order field decodes to a default Order().
 */
package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

@Serializable
data class TransitionResponse(
    val order: Order = Order(),
)
