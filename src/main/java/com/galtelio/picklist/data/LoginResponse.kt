package com.galtelio.picklist.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** POST /api/v1/auth/login response: the token pair, the staff role and the ERP data. */
@Serializable
data class LoginResponse(
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("refresh_token") val refreshToken: String = "",
    val role: String = "",
    @SerialName("erp_data") val erpData: ErpLogin = ErpLogin(),
)
