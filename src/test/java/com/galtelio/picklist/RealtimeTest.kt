/*
 * Checks how the server's change feed, through app.realtime, reaches OrdersViewModel and
 * PicklistViewModel. listen collects every emission of realtime.changes into a blocking queue on
 * an IO scope, so the test thread can poll with timeouts. An empty set arrives on each connection,
 * meaning anything may have changed. Tokens last 2 s, so expiry and refresh happen within a single
 * test. One test puts a local HTTP proxy between app and server to hold back answers and reorder
 * them.
 */
package com.galtelio.picklist

import androidx.lifecycle.SavedStateHandle
import com.galtelio.picklist.stubs.HostRunner
import com.galtelio.picklist.ui.OrdersViewModel
import com.galtelio.picklist.ui.PicklistViewModel
import com.galtelio.picklist.ui.SaveState
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Live updates: the server's change feed reaches the screens' view models through Realtime. */
@RunWith(HostRunner::class)
class RealtimeTest {
    /**
     * The 2 s token lifetime is what the 2.5 s sleep below outlasts.
     */
    private val server = StubServer(tokenTtlSeconds = 2)
    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = LinkedBlockingQueue<Set<Long>>()

    @After
    fun stop() {
        // The connection is stopped before its collector scope and the server go away.
        app.realtime.stop()
        scope.cancel()
        server.close()
    }

    private fun listen() {
        scope.launch { app.realtime.changes.collect { events.put(it) } }
        // Gives the collector time to subscribe before the test starts the connection.
        Thread.sleep(200)
    }

    @Test
    fun anotherClientsPicksReloadTheOrdersAndTheOpenPicklist() {
        signIn(server.url, "alex", "alex-pick")
        val orders = OrdersViewModel(app)
        val picklist = PicklistViewModel(app, SavedStateHandle(mapOf("otId" to 109L)))
        waitFor { picklist.lines.isNotEmpty() }
        app.realtime.start()
        // Lets the stream connect before the other client changes the order.
        Thread.sleep(500)
        OtherClient(server.url).post(
            "/api/v1/orders/109/picks",
            """{"company_id":1,"lines":[{"ofi_id":5024,"picked_qty":5,"fully_picked":true},{"ofi_id":5025,"picked_qty":5,"fully_picked":true}]}""",
        )
        // Both view models reload from the feed. The orders list sees 2 full lines, and the open
        // picklist sees every line fully picked.
        waitFor { orders.orders.firstOrNull { it.otId == 109L }?.pickFullLines == 2 }
        waitFor { picklist.lines.all { it.fully } }
    }

    @Test
    fun anOlderLoadAnsweringLateChangesNothing() {
        signIn(server.url, "alex", "alex-pick")
        val late = CountDownLatch(1)
        val seen = ConcurrentHashMap.newKeySet<String>()
        val forwarded = AtomicInteger()
        val delivered = AtomicInteger()
        val http = okhttp3.OkHttpClient()
        // Between the app and the server: the first request to each path is answered only after `late`.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val first = seen.add(ex.requestURI.path)
                val body = http.newCall(
                    okhttp3.Request.Builder().url(server.url + ex.requestURI)
                        .header("Authorization", ex.requestHeaders.getFirst("Authorization")).build(),
                ).execute().use { it.body!!.bytes() }
                forwarded.incrementAndGet()
                // The server has already answered with the old data by now. The reply is held
                // until the latch is released.
                if (first) late.await()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
                delivered.incrementAndGet()
            }
            start()
        }
        // The app now reaches the server only through the proxy.
        app.session.server = "http://127.0.0.1:${proxy.address.port}"
        val orders = OrdersViewModel(app)
        orders.load()
        val picklist = PicklistViewModel(app, SavedStateHandle(mapOf("otId" to 109L)))
        // Both first loads, the orders list and order 109, have been fetched and are held.
        waitFor { forwarded.get() == 2 }
        OtherClient(server.url).post(
            "/api/v1/orders/109/picks",
            """{"company_id":1,"lines":[{"ofi_id":5024,"picked_qty":5,"fully_picked":true},{"ofi_id":5025,"picked_qty":5,"fully_picked":true}]}""",
        )
        orders.load()                                          // as two quick changes do
        // These second loads see the changed data and are answered at once.
        picklist.load()
        waitFor { !orders.loading && !picklist.loading }
        // Releases the two held answers, which carry the data from before the change.
        late.countDown()
        waitFor { delivered.get() == 4 }
        Thread.sleep(300)
        waitFor { true }                                       // the late answers land
        proxy.stop(0)
        // The newer data survives the older answers arriving last, and neither view model is left
        // loading.
        assertEquals(2, orders.orders.first { it.otId == 109L }.pickFullLines)
        assertTrue(picklist.lines.all { it.fully })
        assertFalse(orders.loading || picklist.loading)
    }

    @Test
    fun aReconnectionSendsUnsentPicksAtOnce() {
        signIn(server.url, "alex", "alex-pick")
        val picklist = PicklistViewModel(app, SavedStateHandle(mapOf("otId" to 109L)))
        waitFor { picklist.lines.isNotEmpty() }
        // Calls to this address fail, so the edit goes Offline.
        app.session.server = "http://127.0.0.1:9"
        picklist.setPicked(5024, 2.0)
        waitFor { picklist.saveState == SaveState.Offline }
        app.session.server = server.url
        // Starting the connection sends the unsent pick without waiting for the retry.
        app.realtime.start()
        // Well before the 15 s offline retry: 10 ms of the main clock a step.
        waitFor(timeoutMs = 5_000, step = 10) { picklist.saveState == SaveState.Saved }
    }

    @Test
    fun everyConnectionSaysAnythingMayHaveChanged() {
        signIn(server.url, "alex", "alex-pick")
        listen()
        app.realtime.start()
        app.realtime.start()                                   // one connection only
        // A second start opens no second connection: one empty set arrives, then nothing for a
        // second.
        assertEquals(emptySet<Long>(), events.poll(10, TimeUnit.SECONDS))
        assertNull(events.poll(1, TimeUnit.SECONDS))
        app.realtime.stop()
        // A new connection after a stop sends the empty set again.
        app.realtime.start()
        assertEquals(emptySet<Long>(), events.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun aRejectedTokenIsRefreshedThenTheStreamReconnects() {
        signIn(server.url, "alex", "alex-pick")
        val before = app.session.accessToken
        // 2.5 s outlasts the 2 s token lifetime.
        Thread.sleep(2_500)                                    // the access token has expired
        listen()
        app.realtime.start()
        // The stream is rejected, the token refreshed, and the reconnection sends its empty set
        // within 15 s.
        assertEquals(emptySet<Long>(), events.poll(15, TimeUnit.SECONDS))
        assertNotEquals(before, app.session.accessToken)
    }

    @Test
    fun aRejectedRefreshSignsOutAndStaysDisconnected() {
        // The server refuses this session's refresh.
        forgedSession(server.url)
        listen()
        app.realtime.start()
        waitFor { !app.session.signedIn.value }
        // Once signed out, the app opens no connection, so no change arrives.
        assertNull(events.poll(2, TimeUnit.SECONDS))
        assertFalse(app.session.signedIn.value)
    }
}
