/*
 * Runs the app's single activity: it shows a splash screen, draws edge to edge, and hosts a
 * Compose navigation graph of login, orders and picklist screens. The app-wide realtime connection
 * runs only between onStart and onStop, so it follows the activity's visibility. The session's
 * signedIn flow picks the first screen and sends the user back to login whenever it turns false.
 * Each route gets callbacks that navigate, and moving between login and orders clears the back
 * stack.
 */
package com.galtelio.picklist.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galtelio.picklist.PicklistApp
import com.galtelio.picklist.ui.theme.PicklistTheme

class MainActivity : ComponentActivity() {

    override fun onStart() {
        super.onStart()
        (application as PicklistApp).realtime.start()
    }

    override fun onStop() {
        (application as PicklistApp).realtime.stop()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be installed before super.onCreate().
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Dark style with a transparent scrim, so the edge-to-edge bars get light content.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))

        val app = application as PicklistApp

        setContent {
            PicklistTheme {
                val navController = rememberNavController()
                // This flow is collected only while the lifecycle is at least STARTED, so a
                // sign-out while hidden takes effect on return.
                val signedIn by app.session.signedIn.collectAsStateWithLifecycle()

                // Bounce back to login whenever the session is lost.
                LaunchedEffect(signedIn) {
                    // Skipping the navigation when login is already showing avoids stacking a
                    // second login screen.
                    if (!signedIn && navController.currentDestination?.route != "login") {
                        // popUpTo(0) clears the whole back stack, so Back cannot return to screens
                        // that belonged to the lost session.
                        navController.navigate("login") { popUpTo(0) }
                    }
                }

                // The start destination is fixed once, so later changes to signedIn don't rebuild
                // the graph; the effect above handles sign-out instead.
                val start = remember { if (signedIn) "orders" else "login" }

                NavHost(navController = navController, startDestination = start) {
                    composable("login") {
                        LoginRoute(onSignedIn = {
                            navController.navigate("orders") { popUpTo(0) }
                        })
                    }
                    composable("orders") {
                        // For example, otId 42 opens the route "picklist/42".
                        OrdersRoute(onOpen = { otId ->
                            navController.navigate("picklist/$otId")
                        })
                    }
                    // otId is parsed as a Long, matching the id passed by onOpen.
                    composable(
                        route = "picklist/{otId}",
                        arguments = listOf(navArgument("otId") { type = NavType.LongType }),
                    ) {
                        PicklistRoute(onBack = { navController.popBackStack() })
                    }
                }
            }
        }
    }
}
