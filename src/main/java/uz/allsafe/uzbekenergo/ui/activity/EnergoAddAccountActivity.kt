/*
 * Lets a signed-in user link an energy account: region and district are chosen from a bundled JSON
 * asset, then login and password are entered. Region changes rebuild the district list, and both
 * choices feed a code prefix drawn inside the login field. Submitting validates the form and joins
 * region code, district code and login into one account number. It fetches the account through
 * EnergyService, writes it as a new pushed child of userRef and finishes with RESULT_OK. The
 * register button requests an SMS code for the same number and shows the reply in a dialog. While
 * a request runs, inProgress hides the form and drops repeat button taps.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.addTo

import java.io.IOException
import java.io.Serializable
import java.util.ArrayList

import timber.log.Timber

import kotlinx.android.synthetic.main.activity_energo_add_account.*

import uz.allsafe.uzbekenergo.FirebaseAuthActivity
import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.account.EnergyService
import uz.allsafe.uzbekenergo.account.RemoteResults

class EnergoAddAccountActivity : FirebaseAuthActivity() {

    /**
     * Holds the placeholder at index 0 followed by the selected region's districts; it is created
     * in onCreate before loadRegions, because the region listener clears and refills it.
     */
    private lateinit var districtsAdapter: ArrayAdapter<Region>
    /**
     * A placeholder with code "0" sits at index 0, and code "0" means "nothing chosen" in
     * validation and in updateLoginHint.
     */
    private lateinit var regions: ArrayList<Region>
    /**
     * Read by the click filters in onCreate, so taps on either button are ignored while a request
     * is running.
     */
    private var inProgress: Boolean = false

    /**
     * Reads the whole asset into memory, parses it and wires both spinners; on IOException it
     * logs, shows a toast and returns before any adapter or listener is set on region_view.
     */
    private fun loadRegions() {
        val json: String

        try {
            val input = assets.open("energy_regions.json")
            val buffer = ByteArray(input.available())
            input.read(buffer)
            input.close()

            json = String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            Crashlytics.logException(e)
            Toast.makeText(this, "Не удалось загрузить регионы", Toast.LENGTH_SHORT).show()
            return
        }

        // The TypeToken keeps the generic type, so Gson builds an ArrayList of Region including
        // each nested districts list.
        regions = Gson().fromJson(json, object : TypeToken<ArrayList<Region>>() {}.type)
        regions.add(0, Region("0", "Выберите регион"))

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, regions)
        region_view.adapter = adapter
        // A region change refills the districts and refreshes the login prefix.
        region_view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val region = parent.selectedItem as Region

                // The district list is rebuilt whenever the region changes. The placeholder goes
                // back to index 0, matching the initial list built in onCreate, and is selected.
                districtsAdapter.clear()
                districtsAdapter.addAll(region.districts)
                districtsAdapter.insert(Region("0", "Выберите район"), 0)
                district_view.setSelection(0)

                updateLoginHint()
            }

            // With nothing selected, only the district placeholder remains.
            override fun onNothingSelected(parent: AdapterView<*>) {
                districtsAdapter.clear()
                districtsAdapter.insert(Region("0", "Выберите район"), 0)

                updateLoginHint()
            }
        }
        // District changes affect only the drawn login prefix.
        district_view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                updateLoginHint()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                updateLoginHint()
            }
        }
    }

    /**
     * Checks run password, login, district, region, and each failing check overwrites focusView,
     * so focus lands on the highest invalid field in the form; e.g. empty password plus region "0"
     * focuses region_view.
     */
    private fun submit() {
        login_view.error = null
        password_view.error = null

        val region = region_view.selectedItem as Region
        val district = district_view.selectedItem as Region

        val login = login_view.text.toString()
        val password = password_view.text.toString()

        val errorMessage = getString(R.string.error_field_required)

        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(password)) {
            password_view.error = errorMessage
            focusView = password_view
            cancel = true
        }

        if (TextUtils.isEmpty(login)) {
            login_view.error = errorMessage
            focusView = login_view
            cancel = true
        }

        if (district.code == "0") {
            // The spinner row is a TextView, so the error icon and red text are shown on the
            // selected row itself.
            val errorText = district_view.selectedView as TextView
            errorText.error = errorMessage
            errorText.setTextColor(Color.RED)
            focusView = district_view
            cancel = true
        }

        if (region.code == "0") {
            val errorText = region_view.selectedView as TextView
            errorText.error = errorMessage
            errorText.setTextColor(Color.RED)
            focusView = region_view
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            applyProgressState(inProgress = true)

            val service = EnergyService()
            // The account number is plain concatenation: region "12", district "03", login "4567"
            // gives "12034567".
            val disposable = service.fetchAccount(String.format("%s%s%s", region.code, district.code, login), password).subscribe(Consumer { account: EnergyAccount ->
                Timber.d("%s", account)
                // The local copy allows the null check; with no userRef, progress is reset and
                // nothing is saved.
                val userRef = userRef
                if (userRef != null) {
                    // A server-side failure arrives in account.error rather than through the error
                    // consumer, and is shown on the password field with the form back in view.
                    if (account.error != null) {
                        applyProgressState(inProgress = false)
                        password_view.error = account.error
                        password_view.requestFocus()
                        return@Consumer
                    }

                    // push() creates a child with a generated key, which is copied into account.id
                    // before writing, so the stored object carries its own key next to the
                    // "energy" type marker.
                    val postRef = userRef.push()
                    account.id = postRef.key

                    postRef.child("type").setValue("energy")
                    postRef.child("object").setValue(account)

                    setResult(Activity.RESULT_OK)
                    finish()
                } else applyProgressState(inProgress = false)
            }, Consumer<Throwable> {
                Crashlytics.logException(it)
                applyProgressState(inProgress = false)
                password_view.error = "Неизвестная ошибка"
            })

            // Shares the disposables container with the button subscriptions made in onCreate.
            disposable.addTo(disposables)
        }
    }

    /**
     * Same checks as submit except the password, then asks for an SMS code for the joined account
     * number; nothing is written to the database.
     */
    private fun sendPassword() {
        login_view.error = null
        password_view.error = null

        val region = region_view.selectedItem as Region
        val district = district_view.selectedItem as Region

        val login = login_view.text.toString()

        val errorMessage = getString(R.string.error_field_required)

        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(login)) {
            login_view.error = errorMessage
            focusView = login_view
            cancel = true
        }

        if (district.code == "0") {
            val errorText = district_view.selectedView as TextView
            errorText.error = errorMessage
            errorText.setTextColor(Color.RED)
            focusView = district_view
            cancel = true
        }

        if (region.code == "0") {
            val errorText = region_view.selectedView as TextView
            errorText.error = errorMessage
            errorText.setTextColor(Color.RED)
            focusView = region_view
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            applyProgressState(inProgress = true)

            val service = EnergyService()
            val disposable = service.requestSmsCode(String.format("%s%s%s", region.code, district.code, login)).subscribe(Consumer { result: RemoteResults.Result ->
                applyProgressState(inProgress = false)

                // Both outcomes show result.message; only the dialog title differs.
                if (!result.isSuccess) {
                    AlertDialog.Builder(this@EnergoAddAccountActivity)
                            .setTitle("Ошибка")
                            .setMessage(result.message)
                            .setCancelable(true)
                            .show()

                    return@Consumer
                }

                AlertDialog.Builder(this@EnergoAddAccountActivity)
                        .setTitle("Успешно")
                        .setMessage(result.message)
                        .setCancelable(true)
                        .show()
            }, Consumer<Throwable> {
                Crashlytics.logException(it)
                applyProgressState(inProgress = false)
                AlertDialog.Builder(this@EnergoAddAccountActivity).setTitle("Ошибка").setMessage("Неизвестная ошибка").show()
            })

            disposable.addTo(disposables)
        }
    }

    /**
     * Shows the selected region and district codes as a prefix inside the login field.
     */
    private fun updateLoginHint() {
        // Both spinners must already have adapters, since selectedItem is cast without a null
        // check.
        val region = region_view.selectedItem as Region
        val district = district_view.selectedItem as Region
        var loginHint = ""

        // The district code is appended only after a real region: region "12" with district "03"
        // gives "1203", while region "0" gives an empty prefix whatever the district.
        if (region.code != "0") {
            loginHint += region.code

            if (district.code != "0") {
                loginHint += district.code
            }
        }

        if (!TextUtils.isEmpty(loginHint)) {
            login_view.setCompoundDrawablesWithIntrinsicBounds(TextDrawable(loginHint), null, null, null)
            // Leaves 40 px per character for the drawn prefix, e.g. "1203" gets 160 px.
            login_view.compoundDrawablePadding = 40 * loginHint.length
        } else {
            login_view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            login_view.compoundDrawablePadding = 0
        }
    }

    /**
     * districtsAdapter is built before loadRegions, because attaching the region listener can
     * trigger onItemSelected, which uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_energo_add_account)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        password_view.setOnEditorActionListener(TextView.OnEditorActionListener { _, id, _ ->
            if (id == R.id.action_login || id == EditorInfo.IME_NULL) {
                submit()
                return@OnEditorActionListener true
            }
            false
        })

        // The filter reads inProgress on every tap, so clicks during a request never reach submit.
        val loginDisposable = login_button.clicks().filter(Predicate<Any> { !inProgress }).subscribe(Consumer { submit() })
        loginDisposable.addTo(disposables)

        val registerDisposable = register_button.clicks().filter(Predicate<Any> { !inProgress }).subscribe(Consumer { sendPassword() })
        registerDisposable.addTo(disposables)

        instruction.setOnClickListener({
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://mu.het.uz:7003/pcabinet/ru/instruction.jsp")))
        })

        districtsAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, ArrayList<Region>())
        districtsAdapter.add(Region("0", "Выберите район"))
        district_view.adapter = districtsAdapter

        loadRegions()
        attachAuthListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the screen without a result; the call still falls through to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Toggles between the progress UI and the login form.
     */
    private fun applyProgressState(inProgress: Boolean) {
        // Keeps the flag the click filters read in step with what is on screen.
        this.inProgress = inProgress

        progress_view.visibility = if (inProgress) View.VISIBLE else View.GONE
        form_view.visibility = if (inProgress) View.GONE else View.VISIBLE
    }

    /**
     * Draws a fixed string in pink, size 64, from x 0 on baseline y 24 of its bounds; used as the
     * left compound drawable of the login field.
     */
    private class TextDrawable(private val text: String) : Drawable() {
        private val paint: Paint

        init {
            paint = Paint()
            paint.color = Color.parseColor("#FF4081")
            paint.textSize = 64f
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.LEFT
        }

        override fun draw(canvas: Canvas) {
            canvas.drawText(text, 0f, 24f, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        /**
         * Only the text pixels are painted, so the rest stays see-through.
         */
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    /**
     * Serves as both region and district, with Gson filling code, name and districts; ArrayAdapter
     * shows toString, so placeholders show the bare name and others show e.g. "[12] name".
     */
    private class Region(internal var code: String, internal var name: String) : Serializable {
        internal var districts = ArrayList<Region>()

        override fun toString(): String {
            return if (code == "0") name
            else
                String.format("[%s] %s", code, name)
        }
    }
}
