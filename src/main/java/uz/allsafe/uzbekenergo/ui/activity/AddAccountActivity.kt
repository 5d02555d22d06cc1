/*
 * Offers a choice between adding an energo account and a suvsoz account. Tapping either row opens
 * its add-account form. finish() then removes this chooser from the back stack, so pressing Back
 * in the form skips it.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds

class AddAccountActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_add_account)

		supportActionBar?.setDisplayHomeAsUpEnabled(true) // enable back button in action bar

		findViewById<RelativeLayout>(ViewIds.energo).setOnClickListener {
			val intent = Intent(this@AddAccountActivity, EnergoAddAccountActivity::class.java)
			startActivity(intent)
			// This screen is finished right after the launch, so it never stays under the form.
			finish()
		}
		findViewById<RelativeLayout>(ViewIds.suvsoz).setOnClickListener {
			val intent = Intent(this@AddAccountActivity, SuvsozAddAccountActivity::class.java)
			startActivity(intent)
			finish()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Home is the Up arrow enabled above, and it just closes the chooser. Any other item still
		// goes to super.
		if (item.itemId == android.R.id.home) {
			finish()
		}

		return super.onOptionsItemSelected(item)
	}
}
