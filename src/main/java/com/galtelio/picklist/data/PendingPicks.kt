package com.galtelio.picklist.data

import android.content.Context
import kotlinx.serialization.builtins.ListSerializer

/**
 * Local pick store. Picks are persisted here keyed by order, so they survive
 * the app being closed.
 */
class PendingPicks(context: Context) {

    private val prefs = context.getSharedPreferences("pending_picks", Context.MODE_PRIVATE)
    private val serializer = ListSerializer(PickLine.serializer())

    /** Pending picks for an order, keyed by OFI id. */
    fun load(otId: Long): Map<Long, PickLine> {
        val raw = prefs.getString(key(otId), null) ?: return emptyMap()
        // A stored value that fails to decode yields no picks rather than an error.
        val lines = runCatching { json.decodeFromString(serializer, raw) }.getOrDefault(emptyList())
        // If two lines share an OFI id, the later one wins.
        return lines.associateBy { it.ofiId }
    }

    fun save(otId: Long, lines: Collection<PickLine>) {
        // Saving nothing deletes the key, so load() then returns an empty map.
        if (lines.isEmpty()) {
            prefs.edit().remove(key(otId)).apply()
        } else {
            prefs.edit().putString(key(otId), json.encodeToString(serializer, lines.toList())).apply()
        }
    }

    private fun key(otId: Long) = "ot_$otId"
}
