/*
 * Serializable login payload holding a user name, an optional primary company id and a list of
 * companies.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty values; companies are read from the
 * CompanyList key.
 */
@Serializable
data class ErpLogin(
    val userName: String = "",
    val primaryCompanyId: Long? = null,
    @SerialName("CompanyList") val companies: List<Company> = emptyList(),
)
