/*
 * MainActivity lists the signed-in user's saved utility accounts and hosts a navigation drawer
 * whose header changes with the sign-in state. onDataChange rebuilds the adapter's list from a
 * database snapshot, where each child holds a "type" and an "object". A swipe or the menu refresh
 * runs reloadAccounts, which fetches every listed account, marks its id in pendingIds, and writes
 * each result back under userRef through applyAccountResult. getView reads pendingIds to draw rows
 * that are still loading. onAuthStateChanged empties the list on sign-out and redraws the header.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ShareEvent
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.ads.AdRequest
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.activity_main.*

import uz.allsafe.uzbekenergo.FirebaseAuthActivity
import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.account.EnergyService
import uz.allsafe.uzbekenergo.account.SuvsozRepository
import uz.allsafe.uzbekenergo.model.BaseAccount
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.SuvsozAccount
import uz.allsafe.uzbekenergo.ui.menu.MenuDialogFragment

class MainActivity : FirebaseAuthActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Ids of accounts whose refresh has not returned yet
    private val pendingIds = HashSet<String>()
    /**
     * Assigned only in onCreate, so reloadAccounts and onDataChange do nothing while it is still
     * null.
     */
    private var accountAdapter: AccountAdapter? = null

    /**
     * Redraws the drawer header on the same header view each time it runs, from onCreate and from
     * every auth change. Every field is therefore set in both branches, so values from an earlier
     * user do not remain.
     */
    private fun updateNavHeader() {
        nav_view.setNavigationItemSelectedListener(this)
        val header = nav_view.getHeaderView(0)

        user?.let {user ->
            if (user.photoUrl != null) {
                // Picasso loads the photo asynchronously into the icon. Without the else branch, a
                // previous user's picture would stay in the reused header.
                Picasso.with(this).load(user.photoUrl)
                    .into(header.findViewById<ImageView>(R.id.icon))
            } else {
                header.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_user)

            }

            if (user.displayName != null) {
                header.findViewById<TextView>(R.id.name).text = user.displayName
            } else {
                // Cleared explicitly so the previous name does not stay in the reused header.
                header.findViewById<TextView>(R.id.name).text = ""
            }

            // The second line shows the email if there is one, then the phone number for phone
            // sign-ins, then a fixed label.
            if (!TextUtils.isEmpty(user.email)) {
                header.findViewById<TextView>(R.id.email).text = user.email
            } else if (!TextUtils.isEmpty(user.phoneNumber)) {
                header.findViewById<TextView>(R.id.email).text = user.phoneNumber
            } else {
                header.findViewById<TextView>(R.id.email).text = "Anonymous"
            }

            header.findViewById<LinearLayout>(R.id.login).visibility = View.GONE
            header.findViewById<LinearLayout>(R.id.user).visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.logout).visibility = View.VISIBLE
            // Asks for confirmation before signing out. The header is not changed here; it changes
            // on the next onAuthStateChanged.
            header.findViewById<ImageView>(R.id.logout).setOnClickListener {
                AlertDialog.Builder(this)
                    .setTitle("Вы уверены?")
                    .setPositiveButton("Выйти") { _, _ ->
                        FirebaseAuth.getInstance().signOut()
                        Toast.makeText(this, "Вы вышли", Toast.LENGTH_SHORT).show()
                    }
                    .setNegativeButton("Нет", null)
                    .setCancelable(true)
                    .show()
            }
        } ?: run {
            // In the signed-out branch the login row starts sign-in, and the logout listener is
            // removed along with its icon.
            header.findViewById<LinearLayout>(R.id.login).visibility = View.VISIBLE
            header.findViewById<LinearLayout>(R.id.login).setOnClickListener { startSignIn() }
            header.findViewById<LinearLayout>(R.id.user).visibility = View.GONE
            header.findViewById<ImageView>(R.id.logout).visibility = View.GONE
            header.findViewById<ImageView>(R.id.logout).setOnClickListener(null)
        }
    }

    /**
     * Opens the FirebaseUI sign-in screen with email, Google and phone providers, with phone
     * numbers defaulting to Uzbekistan. The result comes back under RC_FIREBASE_AUTH.
     */
    private fun startSignIn() {
        startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(listOf(
                    AuthUI.IdpConfig.EmailBuilder().build(),
                    AuthUI.IdpConfig.GoogleBuilder().build(),
                    AuthUI.IdpConfig.PhoneBuilder()
                        .setDefaultCountryIso("uz")
                        .build()
                ))
                .build(),
            RC_FIREBASE_AUTH
        )
    }

    /**
     * Runs only when the adapter exists. An empty list stops the spinner at once, since there is
     * nothing to fetch.
     */
    private fun reloadAccounts() {
        accountAdapter?.let {adapter ->
            if (adapter.accounts.size > 0) {
                // fromIterable runs the flatMap mapper for each account during subscribe, so all
                // ids are in pendingIds before the notify below. The fetches are merged, so
                // results arrive in completion order. The selector pairs each stored account with
                // its fetched copy. Every account needs a non-null id, login and password, or the
                // mapper throws.
                Observable.fromIterable(adapter.accounts)
                    .flatMap(
                        Function<BaseAccount, ObservableSource<out BaseAccount>> { account ->
                            pendingIds.add(account.id!!)
                            if (account is EnergyAccount) {
                                EnergyService().fetchAccount(account.login!!, account.password!!).toObservable()
                            } else {
                                SuvsozRepository().fetchAccount(account.login!!, account.password!!).toObservable()
                            }
                        },
                        AccountPairFunction
                    )
                    .subscribe(
                        Consumer<Pair<BaseAccount, BaseAccount>> { (oldItem, newItem) -> applyAccountResult(oldItem, newItem) },
                        IgnoreErrorConsumer,
                        Action { swiperefresh.isRefreshing = false }
                    )
                    .addTo(disposables)

                // Redraws the rows at once so each one shows its pending state while the fetches
                // run.
                adapter.notifyDataSetChanged()
            } else {
                swiperefresh.isRefreshing = false
            }
        }
    }

    /**
     * Removes the id from pendingIds and writes the result under userRef/<id>/object. On an error
     * the old data is kept and only error and updatedAt are copied. On success the fresh object
     * takes the old id, so it replaces the same entry. This method does not notify the adapter;
     * rows are redrawn when a new snapshot reaches onDataChange. An account with a null id is
     * skipped and stays pending.
     */
    private fun applyAccountResult(oldItem: BaseAccount, newItem: BaseAccount) {
        oldItem.id?.let {
            this.pendingIds.remove(it)

            if (newItem.error != null) {
                oldItem.error = newItem.error
                oldItem.updatedAt = newItem.updatedAt
                userRef?.child(it)?.child("object")?.setValue(oldItem)
            } else {
                newItem.id = oldItem.id
                userRef?.child(it)?.child("object")?.setValue(newItem)
            }
        }
    }

    /**
     * When the drawer is open, Back only closes it.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        // Links the toolbar's drawer icon to the drawer; syncState sets the icon to match the
        // current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        updateNavHeader()

        // Adding an account needs a user, so a signed-out tap starts sign-in instead.
        fab.setOnClickListener {
            if (user != null) {
                startActivity(Intent(this, AddAccountActivity::class.java))
            } else {
                startSignIn()
            }
        }

        swiperefresh.setOnRefreshListener { reloadAccounts() }

        val adapter = AccountAdapter(layoutInflater)

        // Opens the detail screen that matches the account's concrete type and passes the account
        // as the "account" extra. Other types do nothing.
        accounts.setOnItemClickListener { _, _, position, _ ->
            val account = adapter.accounts[position]
            if (account is EnergyAccount) {
                startActivity(
                    Intent(this, EnergoAccountActivity::class.java)
                        .putExtra("account", account)
                )
            } else if (account is SuvsozAccount) {
                startActivity(
                    Intent(this, SuvsozAccountActivity::class.java)
                        .putExtra("account", account)
                )
            }
        }

        // Opens the per-account menu dialog for that id. Returning true consumes the long press,
        // so the item click does not also fire.
        accounts.setOnItemLongClickListener { _, _, position, _ ->
            adapter.getItem(position)?.let {
                it.id?.let { id ->
                    MenuDialogFragment.newInstance(id)
                        .show(supportFragmentManager, "account_menu")
                }
            }
            true
        }

        accounts.adapter = adapter
        this.accountAdapter = adapter

        val adRequest = AdRequest.Builder()
            .build()
        ad_view.loadAd(adRequest)

        // Attached last, after accountAdapter is set, so early callbacks can fill the list.
        attachAuthListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shows the spinner by hand, because this refresh does not come from the swipe
            // gesture.
            R.id.refresh -> {
                swiperefresh.isRefreshing = true
                reloadAccounts()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Only the share item acts. It logs a share event, then offers plain text with a store
        // link built from packageName. Every item closes the drawer.
        if (item.itemId == R.id.nav_share) {
            Answers.getInstance().logShare(ShareEvent()
                .putContentName("Приложение")
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val shareMessage = String.format("Удобное приложение: https://play.google.com/store/apps/details?id=%s", packageName)
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(intent, "Поделиться"))
        }

        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Clears and refills the whole list on each snapshot, then notifies once at the end.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        accountAdapter?.let {adapter ->
            adapter.accounts.clear()
            for (accountSnapshot in dataSnapshot.children) {
                // Entries without a type are removed from the database
                if (!accountSnapshot.hasChild("type")) {
                    accountSnapshot.ref.removeValue()
                    continue
                }

                try {
                    // The type string picks the class for "object". For example, "energy" maps to
                    // EnergyAccount, while an unknown type gives null and is skipped but left in
                    // the database. A DatabaseException during mapping deletes the entry.
                    val account: BaseAccount? = when(accountSnapshot.child("type").getValue(String::class.java)) {
                        "energy" -> accountSnapshot.child("object").getValue(EnergyAccount::class.java)
                        "suvsoz" -> accountSnapshot.child("object").getValue(SuvsozAccount::class.java)
                        else -> null
                    }
                    if (account != null) {
                        adapter.accounts.add(account)
                    }
                } catch (e: DatabaseException) {
                    accountSnapshot.ref.removeValue()
                }
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the database error's message in a long toast.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        Toast.makeText(this, String.format("Load cancelled: %s", databaseError.message), Toast.LENGTH_LONG)
            .show()
    }

    /**
     * super runs first, before user is checked here. On sign-out the list is emptied so the
     * previous user's accounts are not shown.
     */
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        super.onAuthStateChanged(firebaseAuth)
        if (user == null) {
            accountAdapter?.accounts?.clear()
            accountAdapter?.notifyDataSetChanged()
        }
        updateNavHeader()
    }

    inner class AccountAdapter(private val inflater: LayoutInflater): BaseAdapter() {

        val accounts = ArrayList<BaseAccount>()

        /**
         * Inflates a new view on every call and never reuses convertView; the layout depends on
         * the account type. An unknown type returns null. The pending flag lets fillView mark rows
         * whose refresh is still running.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

            val item = getItem(position)

            return (item?.let {
                when (it) {
                    is EnergyAccount -> inflater.inflate(R.layout.item_energy_account, parent, false)
                    is SuvsozAccount -> inflater.inflate(R.layout.item_suvsoz_account, parent, false)
                    else -> null
                }
            })?.apply {
                item.fillView(this, true, pendingIds.contains(item.id))
            }
        }

        override fun getItem(position: Int): BaseAccount = accounts[position]

        /**
         * -1 is the list view's ignore type, so rows are not recycled, matching the fresh
         * inflation in getView.
         */
        override fun getItemViewType(position: Int): Int = -1

        override fun getCount(): Int = accounts.size

        /**
         * Ids are positions, so they change whenever the list is rebuilt.
         */
        override fun getItemId(position: Int): Long = position.toLong()
    }

    /**
     * Result selector for the flatMap in reloadAccounts: pairs the stored account with its fetched
     * result so both reach applyAccountResult.
     */
    private object AccountPairFunction : BiFunction<BaseAccount, BaseAccount, Pair<BaseAccount, BaseAccount>> {

        override fun apply(account: BaseAccount, result: BaseAccount): Pair<BaseAccount, BaseAccount> = Pair(account, result)
    }

    // Refresh errors are ignored
    private object IgnoreErrorConsumer: Consumer<Throwable> {

        /**
         * In RxJava an error ends the merged stream, so after it no further results are applied.
         */
        override fun accept(t: Throwable?) {
        }
    }

    companion object {
        /**
         * Request code that identifies the sign-in result started by startSignIn.
         */
        private val RC_FIREBASE_AUTH = 123
    }
}
