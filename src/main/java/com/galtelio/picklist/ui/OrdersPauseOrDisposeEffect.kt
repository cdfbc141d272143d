/*
 * Result for a resume-pause effect whose pause-or-dispose callback has an empty body, so nothing
 * runs at that point.
 */
package com.galtelio.picklist.ui

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

private class OrdersPauseOrDisposeEffect(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {}
}
