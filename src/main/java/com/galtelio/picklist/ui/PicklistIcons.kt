/*
 * Gathers the Material icons the screens draw into one object, so screens use these names instead
 * of reaching into the icon library themselves.
 */
package com.galtelio.picklist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search

/** The vector icons the screens use. */
object PicklistIcons {
    val Search = Icons.Filled.Search
    val Refresh = Icons.Filled.Refresh
    val Logout = Icons.AutoMirrored.Filled.Logout
    val Close = Icons.Filled.Close
}
