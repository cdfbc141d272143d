package com.galtelio.picklist.stubs

import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle

/**
 * Runs the app in its host, Robolectric, with the host's part done first: the AndroidKeyStore
 * stand-in that the device would have, and — since the host creates a new Application for each
 * test in one process, which a device never does — no view-model factory left over from an
 * earlier test's Application.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    class Lifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method?) {
            Class.forName("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory")
                .getDeclaredField("_instance")
                .apply { isAccessible = true }
                .set(null, null)
            super.beforeTest(method)
        }
    }

    companion object {
        init {
            AndroidKeyStoreStub.install()
        }
    }
}
