package com.galtelio.picklist.stubs

import org.robolectric.RobolectricTestRunner

/**
 * Runs the app in its host, Robolectric, with the host's part done first: the AndroidKeyStore
 * stand-in that the device would have.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            AndroidKeyStoreStub.install()
        }
    }
}
