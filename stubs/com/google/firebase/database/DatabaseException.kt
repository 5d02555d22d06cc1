/* Stand-in for Firebase Realtime Database's exception (see FirebaseDatabase.kt): a value that can't be turned into the asked class. */
package com.google.firebase.database

class DatabaseException internal constructor(message: String, cause: Throwable) : RuntimeException(message, cause)
