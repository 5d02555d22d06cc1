/*
 * Shows one account passed in through the launching intent under the "account" key, titled with
 * its login and rendered into the account view by the account's own fillView. Without intent
 * extras the screen finishes and returns before the lateinit account is ever set.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds
import uz.allsafe.uzbekenergo.model.SuvsozAccount

class SuvsozAccountActivity : AppCompatActivity() {

	private lateinit var account: SuvsozAccount

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_suvsoz_account)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		val extras: Bundle = intent.extras ?: let {
			finish()
			return
		}

		account = extras.getSerializable("account") as SuvsozAccount
		title = String.format("Холодная вода: %s", account.login)

		account.fillView(findViewById<View>(ViewIds.account_view), false, false)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return super.onOptionsItemSelected(item)
	}
}
