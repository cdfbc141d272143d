package com.galtelio.picklist

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import com.galtelio.picklist.data.Company
import java.time.Duration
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
