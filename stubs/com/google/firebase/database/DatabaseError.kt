/* Stand-in for Firebase Realtime Database's error (see FirebaseDatabase.kt); the in-memory tree never cancels a listener. */
package com.google.firebase.database

class DatabaseError internal constructor(val message: String)
