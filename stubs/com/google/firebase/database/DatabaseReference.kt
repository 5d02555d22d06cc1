/* Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase.kt). */
package com.google.firebase.database

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    val key: String?
        get() = path.lastOrNull()

    /**
     * Accepts any characters, whereas Firebase throws on paths with '.', '#', '$', '[' or ']'.
     */
    fun child(pathString: String) = DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun push() = child(database.pushKey())

    fun setValue(value: Any?) = database.write(path, if (value == null) null else database.gson.toJsonTree(value))

    fun removeValue() = setValue(null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = database.unlisten(path, listener)

    internal val gson get() = database.gson
}
