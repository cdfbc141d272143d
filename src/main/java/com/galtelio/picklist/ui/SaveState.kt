package com.galtelio.picklist.ui

/** Autosave status of the picklist. */
enum class SaveState { Idle, Saving, Saved, Offline, Failed }
