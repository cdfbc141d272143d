/*
 * Defines the app's light and dark Material 3 colour schemes around one shared teal value, plus a
 * light and a dark ExtendedColors set of twelve colours each. The dark scheme reuses light values
 * with the roles swapped. Teal is the light primary and the dark inversePrimary. The light
 * inversePrimary 0xFF80D5D4 is the dark primary. The light primaryContainer 0xFF9CF1F0 is the dark
 * onPrimaryContainer. So if Teal or a container tone changes, its partner in the other scheme
 * needs the same edit.
 */
package com.galtelio.picklist.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

// Teal palette
val Teal = Color(0xFF006A6A)

// Light scheme
val LightColors = lightColorScheme(
    primary = Teal,
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF9CF1F0),
    onPrimaryContainer = Color(0xFF002020),
    inversePrimary = Color(0xFF80D5D4),
    secondary = Color(0xFF4A6363),
    onSecondary = Color(0xFFFFFFFF),
    secondaryContainer = Color(0xFFCCE8E7),
    onSecondaryContainer = Color(0xFF051F1F),
    tertiary = Color(0xFF4B607C),
    onTertiary = Color(0xFFFFFFFF),
    tertiaryContainer = Color(0xFFD3E4FF),
    onTertiaryContainer = Color(0xFF041C35),
    background = Color(0xFFF5FBFA),
    onBackground = Color(0xFF171D1D),
    surface = Color(0xFFF5FBFA),
    onSurface = Color(0xFF171D1D),
    surfaceVariant = Color(0xFFDAE5E4),
    onSurfaceVariant = Color(0xFF3F4948),
    inverseSurface = Color(0xFF2B3231),
    inverseOnSurface = Color(0xFFECF2F1),
    error = Color(0xFFBA1A1A),
    onError = Color(0xFFFFFFFF),
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = Color(0xFF6F7979),
    outlineVariant = Color(0xFFBEC9C8),
    surfaceBright = Color(0xFFF5FBFA),
    surfaceContainer = Color(0xFFE9EFEE),
    surfaceContainerHigh = Color(0xFFE3E9E9),
    surfaceContainerHighest = Color(0xFFDEE4E3),
    surfaceContainerLow = Color(0xFFEFF5F4),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    surfaceDim = Color(0xFFD5DBDA)
)

// Dark scheme
val DarkColors = darkColorScheme(
    primary = Color(0xFF80D5D4),
    onPrimary = Color(0xFF003737),
    primaryContainer = Color(0xFF004F4F),
    onPrimaryContainer = Color(0xFF9CF1F0),
    inversePrimary = Teal,
    secondary = Color(0xFFB0CCCB),
    onSecondary = Color(0xFF1B3534),
    secondaryContainer = Color(0xFF324B4B),
    onSecondaryContainer = Color(0xFFCCE8E7),
    tertiary = Color(0xFFB3C8E8),
    onTertiary = Color(0xFF1C314B),
    tertiaryContainer = Color(0xFF334863),
    onTertiaryContainer = Color(0xFFD3E4FF),
    background = Color(0xFF0E1514),
    onBackground = Color(0xFFDDE4E3),
    surface = Color(0xFF0E1514),
    onSurface = Color(0xFFDDE4E3),
    surfaceVariant = Color(0xFF3F4948),
    onSurfaceVariant = Color(0xFFBEC9C8),
    inverseSurface = Color(0xFFDDE4E3),
    inverseOnSurface = Color(0xFF2B3231),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
    outline = Color(0xFF889392),
    outlineVariant = Color(0xFF3F4948),
    surfaceBright = Color(0xFF343A3A),
    surfaceContainer = Color(0xFF1B2121),
    surfaceContainerHigh = Color(0xFF252B2B),
    surfaceContainerHighest = Color(0xFF303636),
    surfaceContainerLow = Color(0xFF171D1D),
    surfaceContainerLowest = Color(0xFF090F0F),
    surfaceDim = Color(0xFF0E1514)
)

// ── Brand-semantic + state tokens ──
val LightExtended = ExtendedColors(
    Color(0xFF1B7F37),
    Color(0xFFFFFFFF),
    Color(0xFFB4F2BC),
    Color(0xFF00210B),
    Color(0xFF8A6500),
    Color(0xFFFFFFFF),
    Color(0xFFFFE08A),
    Color(0xFF241A00),
    Teal,
    Color(0xFFFFFFFF),
    Color(0xFF005353),
    Color(0xFF008C8A),
)

/**
 * The colours are passed by position in the same order as LightExtended, so the ExtendedColors
 * constructor's parameter order fixes each one's role, and reordering them silently moves colours
 * between roles. Some slots pair with the base schemes. The ninth and tenth here, 0xFF004F4F and
 * 0xFF9CF1F0, match DarkColors primaryContainer and onPrimaryContainer, just as LightExtended's
 * ninth and tenth (Teal and white) match LightColors primary and onPrimary. Light's third colour
 * 0xFFB4F2BC returns here as the fourth, and light's seventh 0xFFFFE08A as the eighth.
 */
val DarkExtended = ExtendedColors(
    Color(0xFF7EDB8E),
    Color(0xFF003916),
    Color(0xFF005323),
    Color(0xFFB4F2BC),
    Color(0xFFF2C230),
    Color(0xFF3D2E00),
    Color(0xFF5A4300),
    Color(0xFFFFE08A),
    Color(0xFF004F4F),
    Color(0xFF9CF1F0),
    Color(0xFF003B3B),
    Color(0xFF006262),
)
