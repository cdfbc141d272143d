/*
 * Serializable company record whose defaults let the JSON omit any field.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.Serializable

@Serializable
data class Company(
    val companyId: Long = 0,
    val companyName: String = "",
    val corporateId: String = "",
)
