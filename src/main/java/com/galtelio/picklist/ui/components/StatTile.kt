/*
 * Renders a tappable, selectable summary card that shows a count and a label beside an icon on a
 * colored disc, with every color taken from the given tone's palette. The caller owns the
 * selection state: the tile reports taps only through onClick and draws whatever selected flag it
 * is passed. The preview shows one unselected sample inside the app theme.
 */
package com.galtelio.picklist.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.tabular

@Composable
fun StatTile(
    count: Int,
    label: String,
    tone: Tone,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved once, so the container, content and accent colors all come from the same palette
    // for this tone.
    val colors = tone.colors()

    // This Surface overload takes selected and onClick, so the whole tile is the click target and
    // reports its selected state to accessibility services.
    Surface(
        selected = selected,
        onClick = onClick,
        shape = MaterialTheme.shapes.large,
        color = colors.container,
        contentColor = colors.content,
        // Selected tiles get an accent outline.
        border = if (selected) {
            BorderStroke(Dimens.selectedBorder, colors.accent)
        } else {
            null
        },
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier.padding(Spacing.m),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.m),
        ) {
            // The accent color fills a circle behind the icon, and the icon is tinted with the
            // theme surface color so it stands out against that disc.
            Box(
                modifier = Modifier
                    .size(Dimens.statIconDisc)
                    .background(colors.accent, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription makes screen readers skip the icon, so the count and
                // label text carry the meaning.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.surface,
                    modifier = Modifier.size(Dimens.icon),
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The count is shown with plain toString, so 24 appears as "24" with no grouping
                // or abbreviation.
                Text(
                    text = count.toString(),
                    style = MaterialTheme.typography.headlineSmall.tabular,
                )
                // Long labels wrap to at most two lines and then end in an ellipsis, which keeps
                // the tile height bounded.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelLarge,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@PicklistPreviews
@Composable
private fun StatTilePreview() {
    PicklistTheme {
        // Because selected is false and onClick does nothing, this preview never shows the
        // outlined state.
        StatTile(
            count = 24,
            label = "Prepared",
            tone = Tone.Info,
            iconRes = R.drawable.ic_inventory,
            selected = false,
            onClick = {},
        )
    }
}
