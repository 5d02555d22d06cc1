/* Stand-in for Firebase Realtime Database's snapshot (see FirebaseDatabase.kt): a copy of a node's value. */
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class DataSnapshot internal constructor(val ref: DatabaseReference, private val value: JsonElement?) {

    val key: String?
        get() = ref.key

    /**
     * Keys sort as plain strings here ("10" before "2"); Firebase puts integer keys first, in
     * numeric order.
     */
    val children: Iterable<DataSnapshot>
        get() = (value as? JsonObject)?.entrySet()?.sortedBy { it.key }?.map { DataSnapshot(ref.child(it.key), it.value) } ?: emptyList()

    fun child(path: String): DataSnapshot {
        var node = value
        for (key in path.split('/').filter { it.isNotEmpty() }) node = (node as? JsonObject)?.get(key)
        return DataSnapshot(ref.child(path), node)
    }

    fun hasChild(path: String) = child(path).value != null

    fun <T> getValue(valueType: Class<T>): T? {
        if (value == null) return null
        try {
            return ref.gson.fromJson(value, valueType)
        } catch (e: RuntimeException) {
            throw DatabaseException("Failed to convert value to " + valueType.name, e)
        }
    }
}
