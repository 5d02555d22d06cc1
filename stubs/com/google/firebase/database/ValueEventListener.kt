/* Stand-in for Firebase Realtime Database's value listener (see FirebaseDatabase.kt). */
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}
