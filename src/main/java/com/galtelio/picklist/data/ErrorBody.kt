/*
 * Serializable error payload that keeps detail as raw JSON, so a detail of any shape decodes, and
 * a missing one becomes null.
 */
package com.galtelio.picklist.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ErrorBody(val detail: JsonElement? = null)
