/*
 * Maps each Tone to a ToneColors set of container, content and accent colors from the current
 * theme. Neutral, Info and Error use the Material color scheme, while Success and Warning use the
 * theme's extended palette.
 */
package com.galtelio.picklist.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.galtelio.picklist.ui.theme.extended

/** Semantic tone driving [StatusPill] colors. */
enum class Tone { Neutral, Info, Success, Warning, Error }

/**
 * This must run inside a composition under the app theme because it reads MaterialTheme. The when
 * covers every enum value, so a new Tone will not compile until it gets a branch.
 */
@Composable
fun Tone.colors(): ToneColors {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    return when (this) {
        // Neutral uses onSurfaceVariant for both content and accent.
        Tone.Neutral -> ToneColors(
            container = scheme.surfaceContainerHighest,
            content = scheme.onSurfaceVariant,
            accent = scheme.onSurfaceVariant,
        )
        Tone.Info -> ToneColors(
            container = scheme.tertiaryContainer,
            content = scheme.onTertiaryContainer,
            accent = scheme.tertiary,
        )
        Tone.Success -> ToneColors(
            container = ext.successContainer,
            content = ext.onSuccessContainer,
            accent = ext.success,
        )
        Tone.Warning -> ToneColors(
            container = ext.warningContainer,
            content = ext.onWarningContainer,
            accent = ext.warning,
        )
        Tone.Error -> ToneColors(
            container = scheme.errorContainer,
            content = scheme.onErrorContainer,
            accent = scheme.error,
        )
    }
}
