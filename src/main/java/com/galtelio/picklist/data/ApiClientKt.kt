@file:JvmName("ApiClientKt")

package com.galtelio.picklist.data

import java.io.IOException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import retrofit2.HttpException

val json = Json {
    ignoreUnknownKeys = true   // tolerate server fields the app doesn't model yet
    isLenient = true
    coerceInputValues = true
    explicitNulls = false
}

/** Map any thrown throwable to something a screen can show. */
fun Throwable.toApiError(): ApiError = when (this) {
    is ApiError -> this
    is HttpException -> {
        val text = response()?.errorBody()?.string().orEmpty()
        val detail = runCatching {
            json.decodeFromString<ErrorBody>(text).detail
        }.getOrNull()?.let { (it as? JsonPrimitive)?.content }
        ApiError(code(), detail ?: "Request failed (${code()})")
    }
    is IOException -> ApiError(0, "No connection to the server")
    else -> ApiError(-1, message ?: "Something went wrong")
}
