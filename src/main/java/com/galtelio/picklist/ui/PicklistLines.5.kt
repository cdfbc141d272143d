package com.galtelio.picklist.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage
import com.galtelio.picklist.R
import com.galtelio.picklist.data.OrderLine
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.tabular

/** Ordered quantity with its unit, e.g. "12 EA"; just the quantity when there is no unit. */
internal fun orderedText(line: OrderLine): String =
    "${fmtQty(line.orderedQty)} ${line.uom.orEmpty()}".trim()

/** Clickable thumbnail of the line's item; shows nothing when the line has no image URL. */
@Composable
private fun ImageButton(line: OrderLine, onImage: (OrderLine) -> Unit) {
    // A null or blank URL emits nothing, so the row takes no thumbnail space.
    if (line.imageUrl.isNullOrBlank()) return
    // One painter serves as both placeholder and error image, so a failed load keeps showing the
    // generic icon.
    val placeholder = painterResource(R.drawable.ic_image)
    AsyncImage(
        model = line.imageUrl,
        contentDescription = stringResource(R.string.picklist_view_image, line.itemName.orEmpty()),
        modifier = Modifier
            .size(Dimens.thumbnail)
            .clip(MaterialTheme.shapes.small)
            .clickable(role = Role.Button) { onImage(line) },
        placeholder = placeholder,
        error = placeholder,
        contentScale = ContentScale.Crop,
    )
}

/** Decrease / value / increase controls for the picked quantity of one line. */
@Composable
private fun QtyStepper(state: LineState, enabled: Boolean, callbacks: LineCallbacks) {
    // A missing item name becomes empty so the per-button descriptions still format.
    val item = state.line.itemName.orEmpty()
    // Accessible name of the value button: picked and ordered quantity instead of the visible text.
    val qtyCd = stringResource(R.string.picklist_edit_qty, fmtQty(state.picked), orderedText(state.line))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Disabled at zero, so this button never takes the picked quantity below zero.
        FilledTonalIconButton(
            onClick = { callbacks.onPicked(state, state.picked - 1) },
            enabled = enabled && state.picked > 0,
            modifier = Modifier.size(Dimens.stepperButton),
        ) {
            // The item name in the description tells apart the steppers of different lines for
            // screen readers.
            Icon(painterResource(R.drawable.ic_remove), stringResource(R.string.picklist_decrease, item))
        }
        // Shows the picked quantity once touched, a dash before; tapping opens quantity editing.
        TextButton(
            onClick = { callbacks.onEditQty(state) },
            enabled = enabled,
            modifier = Modifier
                .widthIn(min = Dimens.stepperValue)
                .heightIn(min = Dimens.stepperButton)
                .semantics { contentDescription = qtyCd },
        ) {
            Text(
                if (state.touched) fmtQty(state.picked) else stringResource(R.string.dash),
                style = MaterialTheme.typography.titleLarge.tabular,
            )
        }
        // Disabled once picked reaches the ordered quantity, so this button never raises it past
        // that. With 12 ordered, it stops at 12.
        FilledTonalIconButton(
            onClick = { callbacks.onPicked(state, state.picked + 1) },
            enabled = enabled && state.picked < state.line.orderedQty,
            modifier = Modifier.size(Dimens.stepperButton),
        ) {
            Icon(Icons.Filled.Add, stringResource(R.string.picklist_increase, item))
        }
    }
}
