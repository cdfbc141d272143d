/*
 * Provides shared visual building blocks for the screens: a light-and-dark preview annotation, the
 * branded top bar, a toned banner, and full-screen loading and message states. Sizes come from
 * Spacing and Dimens, and colours come from the extended palette or a Tone, so every piece follows
 * the enclosing PicklistTheme. LoadingState and MessageState are BoxScope extensions that centre
 * themselves inside the caller's Box.
 */
package com.galtelio.picklist.ui.components

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.extended

/** Light and dark previews of one composable. */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PicklistPreviews

/** The brand-coloured top bar: title, optional subtitle, optional back button and actions. */
@Composable
fun BrandTopBar(
    title: String,
    subtitle: String? = null,
    onNavigate: (() -> Unit)? = null,
    navigationContentDescription: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Read once during composition. The nested MaterialTheme in actions replaces only
    // colour-scheme roles, so these extended colours still apply there.
    val ext = MaterialTheme.extended
    TopAppBar(
        title = {
            Column {
                // Kept to one line with an ellipsis, so a long title never makes the bar taller.
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // With no subtitle, the title stands alone in the column.
                subtitle?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        },
        navigationIcon = {
            onNavigate?.let {
                // Drawn only when onNavigate is given. Its accessibility description is
                // navigationContentDescription, which may be null.
                IconButton(onClick = it) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = navigationContentDescription)
                }
            }
        },
        // Actions such as outlined buttons draw in the bar's content colour, not the theme's primary.
        actions = {
            MaterialTheme(MaterialTheme.colorScheme.copy(primary = ext.onBrandBar, outline = ext.onBrandBar)) { actions() }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = ext.brandBar,
            titleContentColor = ext.onBrandBar,
            navigationIconContentColor = ext.onBrandBar,
            actionIconContentColor = ext.onBrandBar,
        ),
    )
}

/** A toned message strip with an icon, optional title and an optional action. */
@Composable
fun Banner(
    tone: Tone,
    @DrawableRes icon: Int,
    message: String,
    modifier: Modifier = Modifier,
    title: String? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // Tone supplies the container, content and accent colours together, so the background, text
    // and icon of one tone always match.
    val c = tone.colors()
    // Setting contentColor lets both texts inherit the tone's content colour without passing it to
    // each one.
    Surface(modifier = modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = c.container, contentColor = c.content) {
        Row(
            modifier = Modifier.padding(Spacing.m),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.m),
        ) {
            // Decorative: the message carries the meaning, so the icon has no content description.
            Icon(painterResource(icon), contentDescription = null, tint = c.accent, modifier = Modifier.size(Dimens.icon))
            // The text column takes all the remaining width, which pushes any action to the
            // trailing edge.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                title?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
                Text(message, style = MaterialTheme.typography.bodyMedium)
            }
            // When action is null, the row holds only the icon and the texts.
            action?.invoke()
        }
    }
}

/** Full-screen spinner with a line of text. */
@Composable
fun BoxScope.LoadingState(message: String) {
    // Positioned with BoxScope.align, so it can only be placed inside a Box, where it sits
    // centred.
    Column(
        modifier = Modifier.align(Alignment.Center).padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No progress value is passed, so the spinner turns indefinitely.
        CircularProgressIndicator()
        Text(message, style = MaterialTheme.typography.bodyLarge)
    }
}

/** Full-screen illustration, title, message and an optional action button. */
@Composable
fun BoxScope.MessageState(
    @DrawableRes iconRes: Int,
    title: String,
    message: String,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.align(Alignment.Center).padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A decorative image; the title and message below carry the meaning for screen readers.
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(Dimens.illustration))
        Text(title, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Text(message, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        // The button needs both a label and a handler; if either is missing, it is left out.
        if (actionLabel != null && onAction != null) {
            Button(onClick = onAction) { Text(actionLabel) }
        }
    }
}
