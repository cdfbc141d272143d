/*
 * Emits a warning-toned Banner as a grid item, with a cloud-off icon, a fixed title string and a
 * message built from the error text.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.components.Banner
import com.galtelio.picklist.ui.components.Tone

/**
 * Warning banner shown in the order grid when loading reported an error.
 */
internal class OrderGridErrorBanner(
    private val error: String,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // The error string is the format argument of orders_error_stale, so that resource decides
        // where it appears in the message.
        Banner(
            tone = Tone.Warning,
            icon = R.drawable.ic_cloud_off,
            title = stringResource(R.string.orders_error_title),
            message = stringResource(R.string.orders_error_stale, error),
        )
    }
}
