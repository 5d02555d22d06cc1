/*
 * Keeps the signed-in Firebase user and a realtime listener on that user's node under "accounts"
 * in step with auth changes. A subclass starts this by calling attachAuthListener. Each auth
 * callback then rebuilds userRef from the current uid and registers this activity as its value
 * listener, or drops that listener on sign-out. onDestroy unregisters both listeners, and the
 * empty data callbacks are left for subclasses to override.
 */
package uz.allsafe.uzbekenergo

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import io.reactivex.disposables.CompositeDisposable

/**
 * Base activity that follows the signed-in user and listens to the user's node under "accounts".
 */
abstract class FirebaseAuthActivity : AppCompatActivity(), ValueEventListener, FirebaseAuth.AuthStateListener {

    var user: FirebaseUser? = null
        private set
    var userRef: DatabaseReference? = null
        private set

    val disposables = CompositeDisposable()

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        user = firebaseAuth.currentUser
        val currentUser = user
        if (currentUser != null) {
            userRef = FirebaseDatabase.getInstance().reference.child("accounts").child(currentUser.uid)
            userRef?.addValueEventListener(this)
        } else {
            userRef?.removeEventListener(this)
            userRef = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseAuth.getInstance().removeAuthStateListener(this)
        userRef?.removeEventListener(this)
    }

    /**
     * Nothing is followed until this runs, since onAuthStateChanged is only reached through this
     * registration.
     */
    fun attachAuthListener() {
        FirebaseAuth.getInstance().addAuthStateListener(this)
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {}
    override fun onCancelled(databaseError: DatabaseError) {}
}
