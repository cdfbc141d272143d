package com.galtelio.picklist.stubs

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galtelio.picklist.R
import com.galtelio.picklist.ui.MainActivity
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts the app in its host (Robolectric) the way the launcher icon does, and prints what the
 * screen shows. Given -Dpicklist.user (and .password, .corporate, .server), it types them into the
 * sign-in screen — the server address into the app's own server-settings field — and signs in.
 *
 *     mvn -q test -Dtest=HostLauncher -Dsurefire.failIfNoSpecifiedTests=false \
 *         -Dpicklist.server=http://127.0.0.1:8080 -Dpicklist.user=alex -Dpicklist.password=alex-pick
 */
@RunWith(HostRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HostLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        ActivityScenario.launch(MainActivity::class.java)
        settle(2)
        val user = System.getProperty("picklist.user")
        if (user != null) {
            compose.typeSignIn(
                System.getProperty("picklist.corporate", "HARBOR"),
                user,
                System.getProperty("picklist.password", ""),
                System.getProperty("picklist.server", "http://127.0.0.1:8080"),
            )
            settle(System.getProperty("picklist.wait", "15").toLong())
        }
        println("---- screen ----\n" + compose.screenText() + "\n----------------")
    }

    /** Lets the app run for [seconds]: its main looper and clock, and its network threads. */
    private fun settle(seconds: Long) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }
}

private fun text(id: Int) = ApplicationProvider.getApplicationContext<android.app.Application>().getString(id)

/** Types into the sign-in screen as a person would, opening the server settings, then signs in. */
fun SemanticsNodeInteractionsProvider.typeSignIn(corporateId: String, username: String, password: String, server: String) {
    val fields = listOf(R.string.login_corporate_id to corporateId, R.string.login_username to username, R.string.login_password to password)
    for ((label, value) in fields) {
        onNodeWithText(text(label)).performTextClearance()
        onNodeWithText(text(label)).performTextInput(value)
    }
    if (onAllNodes(hasText(text(R.string.login_server))).fetchSemanticsNodes().isEmpty()) {
        onNodeWithText(text(R.string.login_server_settings)).performScrollTo().performClick()
    }
    onNodeWithText(text(R.string.login_server)).performTextClearance()
    onNodeWithText(text(R.string.login_server)).performTextInput(server)
    onNodeWithText(text(R.string.login_sign_in)).performScrollTo().performClick()
}

/** Every text, field and description on screen, top to bottom, one a line. */
fun SemanticsNodeInteractionsProvider.screenText(): String {
    val lines = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text)?.joinToString(" · ").orEmpty()
        val field = config.getOrNull(SemanticsProperties.EditableText)
        val description = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" · ")
        when {
            field != null -> lines += "[$texts: $field]"
            texts.isNotEmpty() -> lines += texts
            description != null -> lines += "($description)"
        }
        node.children.forEach(::walk)
    }
    onAllNodes(isRoot()).fetchSemanticsNodes().forEach(::walk)
    return lines.joinToString("\n")
}
