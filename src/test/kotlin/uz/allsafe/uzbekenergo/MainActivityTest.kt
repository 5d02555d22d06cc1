/*
 * Tests the main screen: the account list read from the signed-in user's entries, sign-in and
 * sign-out through the drawer header and the fab, refresh, opening and deleting accounts, sharing,
 * the back key and the banner. Entries are written with store() before launch, so the screen finds
 * them when it starts listening. Screens made with launch() can be destroyed to check that the
 * listener is dropped.
 */
package uz.allsafe.uzbekenergo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.SuvsozAccount
import uz.allsafe.uzbekenergo.ui.activity.AddAccountActivity
import uz.allsafe.uzbekenergo.ui.activity.EnergoAccountActivity
import uz.allsafe.uzbekenergo.ui.activity.MainActivity
import uz.allsafe.uzbekenergo.ui.activity.SuvsozAccountActivity

class MainActivityTest : AppTest() {

    private fun MainActivity.header() = nav_view.getHeaderView(0)

    /**
     * Builds a fresh row view from the list adapter, so it shows the adapter's current state.
     */
    private fun MainActivity.row(position: Int) = accounts.adapter.getView(position, null, accounts)

    @Test
    fun listsTheUsersAccountsCompactAndRemovesBrokenEntries() {
        val user = signIn()
        store(user, "energy", EnergyAccount().apply { login = "1234567"; name = "Иванов" })
        store(user, "suvsoz", SuvsozAccount().apply { login = "998877" })
        // An entry without a type and one whose object is a plain string are expected to be
        // deleted by the screen, not listed.
        val untyped = store(user, null, SuvsozAccount())
        val unreadable = store(user, "energy", "not an account")

        val screen = launch(MainActivity::class.java)
        val main = screen.get()

        assertEquals(2, main.accounts.adapter.count)
        assertEquals("1234567", main.row(0).findViewById<TextView>(R.id.login).text.toString())
        // List rows are compact, so the name row is hidden.
        assertEquals(View.GONE, main.row(0).findViewById<View>(R.id.name_row).visibility)
        assertEquals("998877", main.row(1).findViewById<TextView>(R.id.login).text.toString())
        assertNull(read(untyped).getValue(Any::class.java))
        assertNull(read(unreadable).getValue(Any::class.java))

        // Once destroyed, the screen no longer follows the user's accounts.
        screen.destroy()
        store(user, "suvsoz", SuvsozAccount().apply { login = "112233" })
        idle()
        assertEquals(2, main.accounts.adapter.count)
    }

    @Test
    fun signsInFromTheHeaderOrTheFab() {
        val main = start(MainActivity::class.java)
        // Signed out, the fab starts the sign-in screen for a result, as does the header's login
        // button.
        main.fab.performClick()
        assertEquals(SignInActivity.ACTION, shadowOf(main).nextStartedActivityForResult.intent.action)
        assertEquals(View.VISIBLE, main.header().findViewById<View>(R.id.login).visibility)
        main.header().findViewById<View>(R.id.login).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent

        val signIn = start(SignInActivity::class.java, intent)
        // The sign-in form's children are used by position: 0 is the e-mail, 1 the password and 3
        // the submit button.
        val form = signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("new@example.uz")
        (form.getChildAt(1) as EditText).setText("secret1")
        form.getChildAt(3).performClick()
        idle()

        // After the sign-in result, the header shows the e-mail and swaps the login button for
        // logout.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertEquals("new@example.uz", main.header().findViewById<TextView>(R.id.email).text.toString())
        assertEquals(View.GONE, main.header().findViewById<View>(R.id.login).visibility)
        assertEquals(View.VISIBLE, main.header().findViewById<View>(R.id.logout).visibility)
    }

    @Test
    fun signsOutAfterConfirmation() {
        store(signIn(), "suvsoz", SuvsozAccount().apply { login = "998877" })
        val main = start(MainActivity::class.java)
        assertEquals(1, main.accounts.adapter.count)

        main.header().findViewById<View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("Вы вышли", ShadowToast.getTextOfLatestToast())
        // Signing out also empties the list and shows the login button again.
        assertEquals(0, main.accounts.adapter.count)
        assertEquals(View.VISIBLE, main.header().findViewById<View>(R.id.login).visibility)
    }

    @Test
    fun refreshStoresFetchedAccountsAndKeepsOldDataOnError() {
        cabinets()
        val user = signIn()
        val energyRef = store(user, "energy", EnergyAccount().apply { login = energy.login; password = energy.password })
        // The water entry has a wrong password and old data with updatedAt 1000. This checks that
        // a failed fetch keeps the data but records the error and a newer time.
        val failed = SuvsozAccount().apply { login = water.login; password = "wrong"; name = "Старое имя"; updatedAt = 1000 }
        val waterRef = store(user, "suvsoz", failed)
        val main = start(MainActivity::class.java)

        shadowOf(main).clickMenuItem(R.id.refresh)
        // Refresh shows both the pull indicator and each row's loading view until the fetches end.
        assertTrue(main.swiperefresh.isRefreshing)
        assertEquals(View.VISIBLE, main.row(0).findViewById<View>(R.id.loading).visibility)
        waitFor { !main.swiperefresh.isRefreshing }
        idle()

        val fetched = read(energyRef).child("object").getValue(EnergyAccount::class.java)!!
        assertEquals(energy.name, fetched.name)
        // The freshly fetched account keeps the entry's key as its id when stored back.
        assertEquals(energyRef.key, fetched.id)
        val kept = read(waterRef).child("object").getValue(SuvsozAccount::class.java)!!
        assertEquals("Старое имя", kept.name)
        assertEquals("Логин или пароль не верен", kept.error)
        assertTrue(kept.updatedAt > 1000)
        assertEquals(View.GONE, main.row(0).findViewById<View>(R.id.loading).visibility)
    }

    @Test
    fun opensTheTappedAccount() {
        val user = signIn()
        store(user, "energy", EnergyAccount().apply { login = "1234567" })
        store(user, "suvsoz", SuvsozAccount().apply { login = "998877" })
        val main = start(MainActivity::class.java)

        // Rows follow the order the entries were stored: energy first, water second.
        shadowOf(main.accounts).performItemClick(0)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(EnergoAccountActivity::class.java.name, opened.component!!.className)
        // The tapped account is passed whole as the serializable extra "account".
        assertEquals("1234567", (opened.getSerializableExtra("account") as EnergyAccount).login)
        shadowOf(main.accounts).performItemClick(1)
        assertEquals(SuvsozAccountActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletesAnAccountFromItsMenu() {
        val ref = store(signIn(), "suvsoz", SuvsozAccount().apply { login = "998877" })
        val main = start(MainActivity::class.java)

        // The long-click listener is called directly with a null view, and it opens a dialog
        // fragment tagged "account_menu".
        main.accounts.onItemLongClickListener.onItemLongClick(main.accounts, null, 0, 0)
        idle()
        val menu = main.supportFragmentManager.findFragmentByTag("account_menu") as DialogFragment
        val actions = menu.dialog!!.findViewById<ListView>(R.id.actions)
        assertEquals("Удалить", actions.adapter.getItem(0).toString())
        // Choosing the first action, delete, removes the entry from the database and the row from
        // the list.
        actions.performItemClick(null, 0, 0)
        idle()

        assertNull(read(ref).getValue(Any::class.java))
        assertEquals(0, main.accounts.adapter.count)
    }

    @Test
    fun fabOpensTheAddScreenWhenSignedIn() {
        signIn()
        val main = start(MainActivity::class.java)
        main.fab.performClick()
        assertEquals(AddAccountActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun sharesTheApp() {
        val main = start(MainActivity::class.java)
        // The drawer's share item starts a chooser around a text intent whose text ends with the
        // app's package id.
        main.nav_view.menu.performIdentifierAction(R.id.nav_share, 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=uz.allsafe.uzbekenergo"))
    }

    @Test
    fun backClosesTheOpenDrawerFirstAndTheBannerIsRequested() {
        val main = start(MainActivity::class.java)
        // The banner ad starts loading as the screen starts.
        assertTrue(main.ad_view.isLoading())
        main.drawer_layout.openDrawer(GravityCompat.START, false)
        // With the drawer open, back closes it instead of finishing the screen. idleFor lets the
        // close animation run.
        main.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        main.drawer_layout.computeScroll() // the closing slide ends on the next frame
        idle()
        assertFalse(main.drawer_layout.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)
    }
}
