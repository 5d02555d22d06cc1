/*
 * Runs under Robolectric: it asks the package manager for the launcher intent, builds that
 * activity through its full lifecycle with a copy of the intent, and drains the main looper. It
 * then prints the action bar title, the drawer header's state and the number of rows in the
 * accounts list.
 */
package uz.allsafe.uzbekenergo

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.allsafe.uzbekenergo.ui.activity.MainActivity

/** The start (README): launches the manifest's launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The final cast throws ClassCastException if the manifest's launcher activity is any
        // class other than MainActivity.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<AppCompatActivity>,
            Intent(launch)).setup().get() as MainActivity
        // Runs every callback already posted to the main looper, so the header and list are read
        // only after pending work has finished.
        shadowOf(Looper.getMainLooper()).idle()
        val header = activity.nav_view.getHeaderView(0)
        // The login view being visible is taken to mean signed out; otherwise the header's name
        // and e-mail are shown.
        fun shown(id: Int) = header.findViewById<android.view.View>(id).visibility == android.view.View.VISIBLE
        println("== " + activity.supportActionBar?.title)
        println("drawer header: " + if (shown(R.id.login)) "[Войти]" else
            header.findViewById<TextView>(R.id.name).text.toString() + " " + header.findViewById<TextView>(R.id.email).text + " [Выйти]")
        // a fresh start is signed out, so the list has no rows
        println("accounts: " + activity.accounts.adapter.count)
    }
}
