/*
 * Serializable request body holding a single refresh token.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the JSON key refresh_token.
 */
@Serializable
data class RefreshRequest(@SerialName("refresh_token") val refreshToken: String)
