package com.galtelio.picklist.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Resolved color slots for a [Tone].
 */
data class ToneColors(
    val container: Color,
    val content: Color,
    val accent: Color,
)
