/*
 * Serializable token response holding an access token, a refresh token and a role.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has an empty-string default, so a missing key decodes as empty instead of failing.
 */
@Serializable
data class TokenPair(
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("refresh_token") val refreshToken: String = "",
    val role: String = "",
)
