package com.galtelio.picklist

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import com.galtelio.picklist.data.Company
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** The app as the host created it. */
val app: PicklistApp get() = ApplicationProvider.getApplicationContext()

fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

/** Runs the main looper (its clock too) until [cond] holds. */
fun waitFor(timeoutMs: Long = 20_000, step: Long = 100, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}

fun SemanticsNodeInteractionsProvider.shows(text: String, substring: Boolean = false): Boolean =
    onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

fun SemanticsNodeInteractionsProvider.waitForText(text: String, substring: Boolean = false) =
    waitFor { shows(text, substring) }

/** Signs [user] in to [companyId] against [server] the way the sign-in screen stores it. */
fun signIn(server: String, user: String, password: String, companyId: Long = 1) {
    val data = app.client.login(server, "HARBOR", user, password)
    app.session.server = server
    app.session.corporateId = "HARBOR"
    app.session.username = user
    app.session.saveTokens(data.accessToken, data.refreshToken, data.role)
    app.session.selectCompany(data.erpData.companies.first { it.companyId == companyId })
}

/** A signed-in session whose tokens the server has never issued. */
fun forgedSession(server: String) {
    app.session.server = server
    app.session.username = "alex"
    app.session.saveTokens("forged", "forged", "warehouse_staff")
    app.session.selectCompany(Company(1, "Harbor Goods East", "HG01"))
}

/** Another client of the server (a second device or the office), signed in on its own. */
class OtherClient(private val server: String, user: String = "alex", password: String = "alex-pick") {
    private val http = okhttp3.OkHttpClient()
    private val token = app.client.login(server, "HARBOR", user, password).accessToken

    fun post(path: String, body: String): Int = http.newCall(
        okhttp3.Request.Builder().url(server + path).header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build(),
    ).execute().use { it.code }

    fun version(otId: Long): Long = http.newCall(
        okhttp3.Request.Builder().url("$server/api/v1/orders/$otId?company_id=1").header("Authorization", "Bearer $token").build(),
    ).execute().use { com.galtelio.picklist.data.json.decodeFromString(com.galtelio.picklist.data.OrderDetail.serializer(), it.body!!.string()).order.version }
}

private val launched = mutableListOf<androidx.test.core.app.ActivityScenario<com.galtelio.picklist.ui.MainActivity>>()

/** Starts the app as its launcher icon does. */
fun launchMain() {
    launched += androidx.test.core.app.ActivityScenario.launch(com.galtelio.picklist.ui.MainActivity::class.java)
}

/** Closes what [launchMain] started, so no screen of one test stays on for the next. */
fun closeMain() {
    launched.forEach { it.close() }
    launched.clear()
}
