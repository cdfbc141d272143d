/*
 * Creates one Session, ApiClient, Realtime and PendingPicks when the process starts and exposes
 * them read-only to the rest of the app.
 */
package com.galtelio.picklist

import android.app.Application
import com.galtelio.picklist.data.ApiClient
import com.galtelio.picklist.data.PendingPicks
import com.galtelio.picklist.data.Realtime
import com.galtelio.picklist.data.Session

/** Poor-man's DI: one instance of each on the app-scoped application. */
class PicklistApp : Application() {
    lateinit var session: Session
        private set
    lateinit var client: ApiClient
        private set
    lateinit var realtime: Realtime
        private set
    lateinit var pending: PendingPicks
        private set

    override fun onCreate() {
        super.onCreate()
        session = Session(this)
        client = ApiClient(session)
        // Order matters here, because ApiClient and Realtime take the session and Realtime also
        // takes the client.
        realtime = Realtime(session, client)
        pending = PendingPicks(this)
    }
}
