/*
 * Fills a grid item with one line of muted text explaining an empty order grid: a search message
 * when there is a query, otherwise a filter message.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.theme.Spacing

internal class OrderGridNoResults(
    private val query: String,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // A query of only whitespace counts as none, so "   " gets the filter message; otherwise
        // the query is trimmed, e.g. " box " becomes "box" in the search message.
        val text = if (query.isNotBlank()) {
            stringResource(
                id = R.string.orders_search_none,
                query.trim(),
            )
        } else {
            stringResource(id = R.string.orders_filter_none)
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(
                vertical = Spacing.l,
            ),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
