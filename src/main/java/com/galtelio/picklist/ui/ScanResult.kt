package com.galtelio.picklist.ui

/** Result of handling one scan; drives the on-screen feedback. */
sealed class ScanResult(val message: String) {
    /**
     * Subclasses carry only the message; the type selects the feedback.
     */
    class Added(message: String) : ScanResult(message)
    class OverPick(message: String) : ScanResult(message)
    class Unknown(message: String) : ScanResult(message)
}
