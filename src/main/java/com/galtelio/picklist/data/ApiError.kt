package com.galtelio.picklist.data

/** An application-level failure with a code and a human message the UI can show. */
class ApiError(val code: Int, message: String) : Exception(message)
