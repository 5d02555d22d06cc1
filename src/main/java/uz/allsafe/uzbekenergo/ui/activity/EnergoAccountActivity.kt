/*
 * Shows one electricity account that arrives as a serialized extra on the launching intent.
 * showAccount fills the full account view, then plots the readings as a line graph of count
 * against date. Once that is done, onCreate attaches a swipe-refresh listener and the auth
 * listener.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries

import java.text.SimpleDateFormat

import uz.allsafe.uzbekenergo.FirebaseAuthActivity
import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds
import uz.allsafe.uzbekenergo.model.EnergyAccount

class EnergoAccountActivity : FirebaseAuthActivity() {

	@SuppressLint("SimpleDateFormat")
	private fun showAccount(account: EnergyAccount) {
		title = String.format("Электроэнергия: %s", account.login)

		val accountView = findViewById<View>(ViewIds.account_view)
		account.fillView(accountView, compact = false, loading = false)

		val consumes = account.consumes
		if (consumes.isEmpty()) return // no readings yet, nothing to graph
		// Reverses consumes in place. Index 0 and the last index used below both refer to this
		// reversed order.
		consumes.reverse()
		// Each reading becomes one point, with its date as x and its count as y.
		// DateAsXAxisLabelFormatter reads x as epoch milliseconds.
		val points = consumes.indices.map { i -> DataPoint(consumes[i].date.toDouble(), consumes[i].count.toDouble()) }.toTypedArray()

		val series = LineGraphSeries(points)

		// THis setting will label the x axis as Date
		val graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.gridLabelRenderer.setLabelFormatter(DateAsXAxisLabelFormatter(this, SimpleDateFormat("dd.MM.yy")))

		graph.gridLabelRenderer.setNumHorizontalLabels(4)

		// THis is for maximum and minimum Y axis value
		graph.viewport.setYAxisBoundsManual(true)

		// The y range runs from the first reading's count to the last reading's count. With a
		// single reading, both bounds are equal.
		graph.viewport.setMinY(consumes[0].count.toDouble())

		graph.viewport.setMaxY(consumes[consumes.size - 1].count.toDouble())

		graph.viewport.setXAxisBoundsManual(true)

		// This is to set maximum, minimum and current view of  x axis
		graph.viewport.setMinX((consumes[consumes.size - 1].date - 155 * DateUtils.DAY_IN_MILLIS).toDouble())
		// The visible window ends at the last reading and starts 155 days earlier, which is 155 ×
		// 86,400,000 = 13,392,000,000 ms. Scrolling is enabled below.
		graph.viewport.setMaxX(consumes[consumes.size - 1].date.toDouble())

		graph.gridLabelRenderer.setHumanRounding(false)
		graph.viewport.setScalable(true)
		graph.viewport.setScrollable(true)

		graph.addSeries(series)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_energy_account)

		supportActionBar?.setDisplayHomeAsUpEnabled(true) // enable back button in action bar

		val account: EnergyAccount = intent?.extras?.getSerializable("account") as EnergyAccount

		showAccount(account)

		findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).setOnRefreshListener(RefreshListener)

		attachAuthListener()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}

		return super.onOptionsItemSelected(item)
	}
}
