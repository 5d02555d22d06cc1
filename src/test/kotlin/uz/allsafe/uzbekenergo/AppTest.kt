/*
 * Base for the Robolectric tests. Before each test it signs out, empties the database and idles
 * the main looper. It offers helpers that start screens, sign in fresh users, write and read
 * account entries, and wait on background work. The cabinets the app calls are started lazily once
 * per JVM and then shared by every test.
 */
package uz.allsafe.uzbekenergo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cabinet.EnergyCabinet
import cabinet.SuvsozCabinet
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import io.reactivex.Single
import java.io.File
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.allsafe.uzbekenergo.model.BaseAccount

/** Base of the tests: signed out, an empty database, and the two stand-in cabinets on call. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val database: DatabaseReference get() = FirebaseDatabase.getInstance().reference

    @Before
    fun reset() {
        FirebaseAuth.getInstance().signOut()
        // idle() after removeValue lets the deletion's callbacks run before the test starts.
        database.removeValue()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until the condition holds: network calls run on Rx's io threads. */
    fun waitFor(condition: () -> Boolean) {
        // The wait is 15 seconds overall. Each pass idles the looper, tests the condition, then
        // sleeps 20 ms.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun <T> await(single: Single<T>): T {
        var result: T? = null
        // Only a success sets result. An error leaves it null, so waitFor throws "timed out".
        single.subscribe { value -> result = value }
        waitFor { result != null }
        return result!!
    }

    /** Starts the screen and hands back its controller, which can take it on to destroy. */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { idle() }

    fun <A : Activity> start(type: Class<A>, intent: Intent? = null): A = launch(type, intent).get()

    fun signIn(): FirebaseUser {
        // The counter lives in the companion, so every call in the JVM makes a new address.
        // Reusing one would fail as already in use.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user${++users}@example.uz", "secret1")
        idle()
        return FirebaseAuth.getInstance().currentUser!!
    }

    /** Stores an entry as the add screens do: type beside the object, the push key as its id. */
    fun store(user: FirebaseUser, type: String?, account: Any): DatabaseReference {
        // push() gives a new unique key, which is copied into the account's id before writing. A
        // non-account value is written as is.
        val ref = database.child("accounts").child(user.uid).push()
        (account as? BaseAccount)?.id = ref.key
        // A null type leaves the entry without a type child.
        if (type != null) ref.child("type").setValue(type)
        ref.child("object").setValue(account)
        return ref
    }

    fun read(ref: DatabaseReference): DataSnapshot {
        var snapshot: DataSnapshot? = null
        val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) { snapshot = dataSnapshot }
            override fun onCancelled(databaseError: DatabaseError) {}
        }
        // The listener fires during idle() with the current value, and snapshot!! throws if it did
        // not.
        ref.addValueEventListener(listener)
        idle()
        ref.removeEventListener(listener)
        return snapshot!!
    }

    companion object {
        private var users = 0

        val energy = EnergyCabinet.Account("1234567", "pass12", "Иванов Иван", "ул. Навои, 1", "+998901234567", "450,00",
            EnergyCabinet.Reading("10.12.2026", 1200), 45000, "01.12.2026", 1500,
            listOf(EnergyCabinet.Reading("10.11.2026", 1140), EnergyCabinet.Reading("05.11.2026", 1100, "оплата"),
                EnergyCabinet.Reading("10.10.2026", 1080, "расчет по обходам")))
        val water = SuvsozCabinet.Account("998877", "water1", "Петров Пётр", "ул. Бобура, 5", "+998907654321",
            -15000, "01.12.2026", 20000, "31.12.2026", 12345.5)
        /**
         * The first cabinets() call starts both cabinets once per JVM. The energy cabinet gets the
         * main account, one whose only history reading repeats its current reading, and one built
         * with "legal". The water cabinet gets a key store file and password taken from system
         * properties.
         */
        private val cabinets by lazy {
            listOf(EnergyCabinet(listOf(energy,
                EnergyCabinet.Account("2111111", "pass12", "", "", "", "450,00", EnergyCabinet.Reading("10.12.2026", 1200),
                    0, "01.12.2026", 0, listOf(EnergyCabinet.Reading("10.12.2026", 1200))),
                EnergyCabinet.Account("3111111", "pass12", "", "", "", "", EnergyCabinet.Reading("", 0), 0, "", 0, listOf(), "legal")
            )).start(),
                SuvsozCabinet(listOf(water), File(System.getProperty("stub.tls.dir"), "server.p12"), System.getProperty("stub.tls.pass")).start())
        }

        /**
         * Returns the count only to force the lazy start.
         */
        fun cabinets() = cabinets.size
    }
}
