/*
 * Shows the orders as a searchable, filterable grid of cards, with pull-to-refresh and a sign-out
 * step that must be confirmed. OrdersRoute builds an OrdersUiState from the view model and turns
 * each OrdersAction back into a view model call or a navigation callback. It also reloads on every
 * resume. OrdersScreen keeps the UI-only state (search text, chosen kind filter, dialog flag) in
 * rememberSaveable. OrderGrid narrows the orders first by filterOrders and then by orderKind,
 * while the summary tiles always count the unfiltered list. orderKind is the one classification
 * shared by the cards, tiles and kind filter.
 */
package com.galtelio.picklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galtelio.picklist.R
import com.galtelio.picklist.data.Order
import com.galtelio.picklist.ui.components.BrandTopBar
import com.galtelio.picklist.ui.components.PickProgress
import com.galtelio.picklist.ui.components.PicklistPreviews
import com.galtelio.picklist.ui.components.StatTile
import com.galtelio.picklist.ui.components.StatusPill
import com.galtelio.picklist.ui.components.colors
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing

/** Order count from which the search field is shown. */
private const val SEARCH_FROM = 10

/**
 * Trims the query, then keeps orders whose number contains it as a plain substring, or whose
 * customer name, picker name or picker contains it ignoring case; null names count as empty.
 * Example: " 12 " becomes "12" and matches order number 3120 or a customer named "Bay12".
 */
fun filterOrders(orders: List<Order>, query: String): List<Order> {
    val q = query.trim()
    // A blank or whitespace-only query returns the input list itself, so nothing is filtered out.
    if (q.isEmpty()) return orders
    return orders.filter { order ->
        order.soNo.toString().contains(q) ||
            listOf(order.customerName, order.pickerName, order.picker)
                .any { it.orEmpty().contains(q, ignoreCase = true) }
    }
}

/**
 * Adapts the view model to the stateless OrdersScreen, so the screen and its previews never touch
 * the view model directly.
 */
@Composable
fun OrdersRoute(onOpen: (Long) -> Unit, model: OrdersViewModel = viewModel()) {
    // Reload whenever the screen resumes.
    LifecycleResumeEffect(Unit) {
        // Runs on the first resume and again each time the screen comes back to the foreground,
        // such as returning after onOpen navigated to an order.
        model.load()
        // The effect must return an onPauseOrDispose block, and this screen has nothing to stop on
        // pause.
        onPauseOrDispose { /* nothing to undo */ }
    }
    // loading covers only the first load; refreshing is a re-fetch once the
    // orders have loaded at least once.
    val state = OrdersUiState(
        manager = model.session.isManager,
        username = model.session.username,
        companyName = model.session.companyName,
        orders = model.orders,
        firstLoad = !model.loadedOnce,
        refreshing = model.loading && model.loadedOnce,
        error = model.error,
    )
    // Refresh and pull-to-refresh both end in model.load(). Open passes only the order's otId
    // outward.
    OrdersScreen(state) { action ->
        when (action) {
            OrdersAction.Refresh -> model.load()
            is OrdersAction.Open -> onOpen(action.otId)
            // Only reached from the confirm button of the sign-out dialog in OrdersScreen, never
            // straight from the top-bar button.
            OrdersAction.SignOut -> model.signOut()
        }
    }
}

@Composable
fun OrdersScreen(state: OrdersUiState, onAction: (OrdersAction) -> Unit) {
    // Saved so an open sign-out dialog survives a configuration change.
    var confirmSignOut by rememberSaveable { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var because the state itself is handed
    // down to OrdersContent.
    val query = rememberSaveable { mutableStateOf("") }
    // Persisted by enum name rather than ordinal.
    val kindName = rememberSaveable { mutableStateOf<String?>(null) }
    // A null saved name means no kind filter. valueOf throws if the saved name matches no
    // OrderKind entry.
    val selectedKind = kindName.value?.let { OrderKind.valueOf(it) }
    Scaffold(
        topBar = {
            BrandTopBar(
                title = stringResource(
                    if (state.manager) R.string.orders_title_all else R.string.orders_title_mine,
                ),
                subtitle = stringResource(R.string.orders_subtitle, state.username, state.companyName),
                actions = {
                    OutlinedButton(onClick = { onAction(OrdersAction.Refresh) }) {
                        // The icon has no content description because the text beside it already
                        // labels the button. The same holds for the sign-out button.
                        Icon(PicklistIcons.Refresh, contentDescription = null, modifier = Modifier.size(Dimens.iconSmall))
                        Spacer(Modifier.width(Spacing.s))
                        Text(stringResource(R.string.action_refresh))
                    }
                    Spacer(Modifier.width(Spacing.s))
                    OutlinedButton(onClick = { confirmSignOut = true }) {
                        Icon(PicklistIcons.Logout, contentDescription = null, modifier = Modifier.size(Dimens.iconSmall))
                        Spacer(Modifier.width(Spacing.s))
                        Text(stringResource(R.string.action_sign_out))
                    }
                },
            )
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { onAction(OrdersAction.Refresh) },
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // OrdersContent gets the live query state and both the decoded kind and its saved-name
            // state, so it can read the filter and also change it.
            OrdersContent(state, onAction, query, selectedKind, kindName)
        }
    }
    // The dialog sits outside the Scaffold and shows while the flag is true. Confirm clears the
    // flag before sending SignOut, and dismiss or cancel only clear it.
    if (confirmSignOut) {
        AlertDialog(
            onDismissRequest = { confirmSignOut = false },
            confirmButton = {
                Button(onClick = {
                    confirmSignOut = false
                    onAction(OrdersAction.SignOut)
                }) { Text(stringResource(R.string.action_sign_out)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmSignOut = false }) { Text(stringResource(R.string.action_cancel)) }
            },
            title = { Text(stringResource(R.string.orders_sign_out_title)) },
            text = { Text(stringResource(R.string.orders_sign_out_message)) },
        )
    }
}

/**
 * Renders every row of the orders list in one lazy grid. The query and selected kind come from the
 * caller, and changes go back through onQueryChange and onSelectKind.
 */
@Composable
internal fun OrderGrid(
    state: OrdersUiState,
    query: String,
    onQueryChange: (String) -> Unit,
    selectedKind: OrderKind?,
    onSelectKind: (OrderKind) -> Unit,
    onAction: (OrdersAction) -> Unit,
) {
    // Both filters must pass. Example: query "acme" with AllPicked selected keeps only Acme orders
    // whose picked lines reach their total.
    val shown = filterOrders(state.orders, query).filter { selectedKind == null || orderKind(it) == selectedKind }
    // One grid owns the scroll so the summary, search and cards move as one and
    // the cards get the full width. Every supporting row spans the whole grid;
    // only the cards ride in the responsive columns below.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(Dimens.orderCardMin),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Spacing.l),
        verticalArrangement = Arrangement.spacedBy(Spacing.m),
        horizontalArrangement = Arrangement.spacedBy(Spacing.m),
    ) {
        // The error banner is added above the other rows, so orders that are already loaded stay
        // visible under it.
        state.error?.let { err ->
            item(key = "error", span = { GridItemSpan(maxLineSpan) }) {
                with(OrderGridErrorBanner(err)) { invoke() }
            }
        }
        // Counts use state.orders, not shown, so the tile numbers do not change with the search
        // text or the selected kind.
        item(key = "summary", span = { GridItemSpan(maxLineSpan) }) {
            SummaryTiles(state.orders, selectedKind, onSelectKind)
        }
        // The field appears at 10 or more orders. It also stays while the query is non-empty, so a
        // list that drops below 10 after a reload still lets the user clear the text. Example: 9
        // orders and an empty query means no field.
        if (state.orders.size >= SEARCH_FROM || query.isNotEmpty()) {
            item(key = "search", span = { GridItemSpan(maxLineSpan) }) {
                SearchField(query, onQueryChange)
            }
        }
        // Also shown when the order list itself is empty, because shown is then empty too.
        if (shown.isEmpty()) {
            item(key = "no-match", span = { GridItemSpan(maxLineSpan) }) { with(OrderGridNoResults(query)) { invoke() } }
        }
        // Keyed by otId so cards keep their identity across reloads. Lazy grid keys must be
        // unique, so two orders with the same otId would throw.
        items(shown, key = { it.otId }) { order ->
            OrderCard(order, state.manager) { onAction(OrdersAction.Open(order.otId)) }
        }
    }
}

/**
 * Filtering already follows every keystroke, so the keyboard's search action only clears focus to
 * hide the keyboard.
 */
@Composable
internal fun SearchField(query: String, onQueryChange: (String) -> Unit) {
    val focus = LocalFocusManager.current
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        leadingIcon = {
            Icon(PicklistIcons.Search, contentDescription = null, modifier = Modifier.size(Dimens.iconSmall))
        },
        trailingIcon = if (query.isNotEmpty()) {
            {
                // Clearing goes through onQueryChange like typing does, so the grid filters again
                // at once.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(PicklistIcons.Close, contentDescription = stringResource(R.string.orders_search_clear))
                }
            }
        } else {
            // With an empty query the trailing slot is null, so no clear button takes up space.
            null
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { focus.clearFocus() }),
        placeholder = { Text(stringResource(R.string.orders_search)) },
        shape = MaterialTheme.shapes.extraLarge,
    )
}

/**
 * The stripe colour and status pill both come from orderKind. Each meta line appears only when its
 * data is present.
 */
@Composable
internal fun OrderCard(order: Order, showPicker: Boolean, onClick: () -> Unit) {
    val kind = orderKind(order)
    ElevatedCard(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // An accent stripe down the leading edge carries the status colour.
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            // The row's IntrinsicSize.Min height lets fillMaxHeight stretch the stripe to the text
            // column's full height.
            Box(
                modifier = Modifier
                    .width(Dimens.accentStripe)
                    .fillMaxHeight()
                    .background(kind.tone.colors().accent),
            )
            // weight(1f) gives the column all the width left over after the stripe.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(Spacing.l),
                verticalArrangement = Arrangement.spacedBy(Spacing.s),
            ) {
                // The weighted order number takes the spare width, which pushes the status pill to
                // the end of the row.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                    Text(
                        text = stringResource(R.string.order_number, order.soNo),
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.weight(1f),
                    )
                    StatusPill(text = stringResource(kind.label), tone = kind.tone, iconRes = kind.icon)
                }
                // A null customer name renders as an empty line rather than being skipped.
                Text(
                    text = order.customerName.orEmpty(),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Meta lines lead with a small icon instead of "Label:" prefixes.
                order.processingStartOn?.let {
                    MetaRow(R.drawable.ic_schedule, stringResource(R.string.orders_started, fmtDateTime(it)))
                }
                // Null or blank shipping instructions produce no line.
                order.shippingInstruction?.takeIf { it.isNotBlank() }?.let {
                    MetaRow(R.drawable.ic_local_shipping, it)
                }
                // showPicker receives state.manager. The picker name is used unless it is blank,
                // then the picker value, and nothing is shown if both are blank.
                if (showPicker) {
                    order.pickerName.ifBlank { order.picker }.takeIf { it.isNotBlank() }?.let {
                        MetaRow(R.drawable.ic_inventory, it)
                    }
                }
                // Skipped when the order has no pick lines, so no 0 of 0 progress bar is drawn.
                if (order.pickLines > 0) {
                    PickProgress(order.pickFullLines, order.pickLines, Modifier.padding(top = Spacing.xs))
                }
            }
        }
    }
}

/** A small icon + meta line on the order card. */
@Composable
private fun MetaRow(icon: Int, text: String) {
    // The icon and text share the muted onSurfaceVariant colour. Long text is cut to one line with
    // an ellipsis.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSmall),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Checks run in order and the first match wins. Example: 5 lines, 5 full and 2 saved gives
 * AllPicked. 5 lines, 3 full and 0 saved gives NotStarted. Any returnRequestedOn gives
 * ReturnRequested.
 */
fun orderKind(order: Order): OrderKind = when {
    // The return flag supersedes everything.
    order.returnRequestedOn != null -> OrderKind.ReturnRequested
    // Requiring pickLines > 0 stops an order with no lines counting as fully picked.
    order.pickLines > 0 && order.pickFullLines >= order.pickLines -> OrderKind.AllPicked
    order.pickSavedLines > 0 -> OrderKind.InProgress
    else -> OrderKind.NotStarted
}

@Composable
internal fun SummaryTiles(orders: List<Order>, selected: OrderKind?, onSelect: (OrderKind) -> Unit) {
    // Kinds with no orders are missing from the map and show as 0 through the elvis fallback
    // below.
    val counts = orders.groupingBy { orderKind(it) }.eachCount()
    // Tiles wrap when there's no room; each tile weight(1f)-stretches to split
    // a row evenly.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.m),
        verticalArrangement = Arrangement.spacedBy(Spacing.m),
        maxItemsInEachRow = OrderKind.entries.size,
    ) {
        // One tile per OrderKind entry in declaration order. maxItemsInEachRow equals the entry
        // count, so all tiles share one row when the width allows. What a repeated tap does is
        // left to onSelect.
        OrderKind.entries.forEach { kind ->
            StatTile(
                count = counts[kind] ?: 0,
                label = stringResource(kind.label),
                tone = kind.tone,
                iconRes = kind.icon,
                selected = kind == selected,
                onClick = { onSelect(kind) },
                modifier = Modifier
                    .weight(1f)
                    .widthIn(min = Dimens.statTileMin),
            )
        }
    }
}

/**
 * Shared base state for the previews. Each preview copies it and changes only the fields for the
 * case it shows.
 */
private val previewState = OrdersUiState(
    username = "dana",
    companyName = "Sample Depot",
    orders = PreviewData.orders,
)

@PicklistPreviews
@Composable
private fun OrdersContentPreview() = PicklistTheme { OrdersScreen(previewState) { } }

@PicklistPreviews
@Composable
private fun OrdersLoadingPreview() = PicklistTheme {
    // First load with no orders yet, the state the route builds before loadedOnce is set.
    OrdersScreen(previewState.copy(orders = emptyList(), firstLoad = true)) { }
}

@PicklistPreviews
@Composable
private fun OrdersEmptyPreview() = PicklistTheme {
    // Loaded but empty list, with no error.
    OrdersScreen(previewState.copy(orders = emptyList())) { }
}

@PicklistPreviews
@Composable
private fun OrdersErrorPreview() = PicklistTheme {
    // Error with no orders, so the banner appears above the no-match row.
    OrdersScreen(
        previewState.copy(orders = emptyList(), error = "Couldn't reach Catalyst. Check your connection."),
    ) { }
}

@PicklistPreviews
@Composable
private fun OrdersStalePreview() = PicklistTheme {
    // Error with orders kept, showing the banner over a list that failed to refresh.
    OrdersScreen(previewState.copy(error = "Couldn't refresh the orders list")) { }
}
