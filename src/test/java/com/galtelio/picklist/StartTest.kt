/*
 * Launches MainActivity with no signIn call and checks that the sign-in screen shows its corporate
 * ID, username and password fields and its sign-in button.
 */
package com.galtelio.picklist

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.galtelio.picklist.stubs.HostRunner
import com.galtelio.picklist.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(HostRunner::class)
class StartTest {
    /**
     * The rule starts MainActivity itself before each test.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun signedOutStartOpensTheSignInScreen() {
        val res = compose.activity.resources
        for (label in listOf(R.string.login_corporate_id, R.string.login_username, R.string.login_password)) {
            compose.onNodeWithText(res.getString(label)).assertExists()
        }
        compose.onNodeWithText(res.getString(R.string.login_sign_in)).assertExists()
    }
}
