/*
 * Draws a small rounded label whose colors come from a Tone. StatusPill asks Tone.colors() for the
 * color slots and paints the container color on a Surface. The Surface passes the content color
 * down, so the optional icon and the one-line text pick it up without an explicit tint. A preview
 * shows the pill in several tones inside the app theme.
 */
package com.galtelio.picklist.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing

/**
 * Pill wrapping the labelMedium text. An optional [icon] renders in the same
 * tone color, sized by [Dimens.iconSmall].
 */
@Composable
fun StatusPill(
    text: String,
    tone: Tone,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    @DrawableRes iconRes: Int? = null,
) {
    // The colors are resolved from the current theme on each composition, so the pill follows
    // theme changes.
    val c = tone.colors()
    // With zero elevation and no border, the pill stays flat in exactly the tone's container
    // color. contentColor becomes the default tint for the Icon and the default color for the
    // Text.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = c.container,
        contentColor = c.content,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Spacing.s, vertical = Spacing.xs),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            // If both icon and iconRes are given, the vector icon wins; with neither, only the
            // text is drawn. The null contentDescription makes the icon decorative, so the text
            // alone carries the meaning for accessibility.
            when {
                icon != null ->
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSmall),
                    )
                iconRes != null ->
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSmall),
                    )
            }
            // One line with an ellipsis makes a long label truncate instead of making the pill
            // taller.
            Text(
                text = text,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * One pill is drawn per tone except Error, and only the Info sample has an icon. The surface
 * background shows how each container color looks against the theme.
 */
@PicklistPreviews
@Composable
private fun StatusPillPreview() {
    PicklistTheme {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(Spacing.m),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            StatusPill(
                text = "New",
                tone = Tone.Info,
                icon = Icons.Default.AutoAwesome,
            )
            StatusPill(text = "Ready", tone = Tone.Success)
            StatusPill(text = "On hold", tone = Tone.Warning)
            StatusPill(text = "Picking", tone = Tone.Neutral)
        }
    }
}
