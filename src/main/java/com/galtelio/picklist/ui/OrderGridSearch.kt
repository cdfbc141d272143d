/*
 * Places the SearchField as a grid item and forwards each edit to onQuery, holding no state
 * itself, so the caller must feed back the updated query.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class OrderGridSearch(
    private val query: String,
    private val onQuery: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        SearchField(
            query = query,
            onQueryChange = onQuery,
        )
    }
}
