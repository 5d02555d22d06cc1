/*
 * Shows the same chooser layout as the account screen and behaves the same way. Each row opens the
 * matching add-account form and finishes this screen, and the Up arrow closes it.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds

class AddHomeActivity: AppCompatActivity(){
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_add_account)

		supportActionBar?.setDisplayHomeAsUpEnabled(true) // enable back button in action bar

		findViewById<RelativeLayout>(ViewIds.energo).setOnClickListener {
			// Inside this click lambda, this still refers to the activity, because Kotlin lambdas
			// do not rebind it the way an anonymous object would.
			val intent = Intent(this, EnergoAddAccountActivity::class.java)
			startActivity(intent)
			finish()
		}
		findViewById<RelativeLayout>(ViewIds.suvsoz).setOnClickListener {
			val intent = Intent(this, SuvsozAddAccountActivity::class.java)
			startActivity(intent)
			finish()
		}
	}
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}

		return super.onOptionsItemSelected(item)
	}
}
