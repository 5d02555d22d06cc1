/*
 * Stand-in for Firebase Realtime Database (a server, not served here): one in-memory JSON tree
 * for the process. Values are stored as Gson makes them (strings as they are, objects as their
 * fields); empty nodes vanish as in the real database; value listeners get their node's value on
 * the main thread once when added and again after every change at, below or above their node.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class FirebaseDatabase private constructor() {

    /**
     * Gson converts every non-transient field, private ones too, whereas Firebase maps only public
     * fields and getters.
     */
    internal val gson = Gson()
    private val root = JsonObject()
    private val listeners = ArrayList<Pair<List<String>, ValueEventListener>>()
    private val mainThread = Handler(Looper.getMainLooper())
    private var lastPushTime = 0L
    private var pushCount = 0

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    @Synchronized
    internal fun read(path: List<String>): JsonElement? {
        var node: JsonElement? = root
        for (key in path) node = (node as? JsonObject)?.get(key)
        return node?.deepCopy()
    }

    @Synchronized
    internal fun write(path: List<String>, value: JsonElement?) {
        if (path.isEmpty()) {
            root.keySet().toList().forEach { root.remove(it) }
            (value as? JsonObject)?.entrySet()?.forEach { root.add(it.key, it.value) }
        } else {
            val parents = ArrayList<JsonObject>()
            var node = root
            for (key in path.dropLast(1)) {
                parents.add(node)
                node = node.get(key) as? JsonObject ?: JsonObject().also { node.add(key, it) }
            }
            if (value == null || value.isJsonNull || (value.isJsonObject && value.asJsonObject.size() == 0)) {
                node.remove(path.last())
                // a node left without children is gone too
                for (i in parents.indices.reversed()) {
                    if (node.size() > 0) break
                    parents[i].remove(path[i])
                    node = parents[i]
                }
            } else {
                node.add(path.last(), value)
            }
        }
        listeners.filter { (at, _) -> at.take(path.size) == path.take(at.size) }
            .forEach { (at, listener) -> deliver(at, listener) }
    }

    @Synchronized
    internal fun listen(path: List<String>, listener: ValueEventListener) {
        listeners.add(path to listener)
        deliver(path, listener)
    }

    @Synchronized
    internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        listeners.remove(path to listener)
    }

    /** A key of the push time and a count within that millisecond: unique and in time order. */
    @Synchronized
    internal fun pushKey(): String {
        val now = System.currentTimeMillis()
        pushCount = if (now == lastPushTime) pushCount + 1 else 0
        lastPushTime = now
        // Gives hex time plus a counter; real push IDs are 20 characters of time plus random parts
        // from a 64-character set.
        return String.format("-%011x%04x", now, pushCount)
    }

    private fun deliver(path: List<String>, listener: ValueEventListener) {
        val snapshot = DataSnapshot(DatabaseReference(this, path), read(path))
        mainThread.post {
            if (synchronized(this) { listeners.contains(path to listener) }) listener.onDataChange(snapshot)
        }
    }

    companion object {
        private val shared = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
