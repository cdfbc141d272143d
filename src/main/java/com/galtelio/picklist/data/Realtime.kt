package com.galtelio.picklist.data

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * Live changes from the server's event stream (GET /api/v1/events, server-sent events whose data
 * is `{"ot_ids":[…]}`). [changes] emits the order ids of each event, and an empty set — "anything
 * may have changed" — on every (re)connection. Connected only between [start] and [stop] while
 * the session is signed in.
 */
class Realtime(private val session: Session, private val client: ApiClient) {

    private val _changes = MutableSharedFlow<Set<Long>>(extraBufferCapacity = 64)
    val changes: SharedFlow<Set<Long>> = _changes

    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)   // the stream stays open
        .build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    @Synchronized
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            // A sign-out cancels the connection; signing in again reconnects.
            session.signedIn.collectLatest { signedIn ->
                while (signedIn) {
                    val code = listen()
                    // A rejected token is refreshed at once; a rejected refresh signs out.
                    if (code != 401 || !client.refreshNow()) delay(RETRY_MS)
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
    }

    /** Reads the stream until it ends; returns the HTTP code of a failure (0 when none). */
    private suspend fun listen(): Int = suspendCancellableCoroutine { cont ->
        val request = Request.Builder()
            .url("${session.server}/api/v1/events?company_id=${session.companyId}")
            .header("Authorization", "Bearer ${session.accessToken}")
            .header("Accept", "text/event-stream")
            .build()
        val source = EventSources.createFactory(http).newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                _changes.tryEmit(emptySet())
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                runCatching { json.decodeFromString(ChangeEvent.serializer(), data) }
                    .onSuccess { _changes.tryEmit(it.otIds.toSet()) }
            }

            override fun onClosed(eventSource: EventSource) {
                if (cont.isActive) cont.resume(0)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                if (cont.isActive) cont.resume(response?.code ?: 0)
            }
        })
        cont.invokeOnCancellation { source.cancel() }
    }

    @Serializable
    private data class ChangeEvent(@SerialName("ot_ids") val otIds: List<Long> = emptyList())

    private companion object {
        const val RETRY_MS = 3_000L
    }
}
