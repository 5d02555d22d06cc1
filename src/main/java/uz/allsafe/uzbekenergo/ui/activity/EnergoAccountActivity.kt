package uz.allsafe.uzbekenergo.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.series.DataPoint

import java.text.SimpleDateFormat

import uz.allsafe.uzbekenergo.FirebaseAuthActivity
import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds
import uz.allsafe.uzbekenergo.model.EnergyAccount

class EnergoAccountActivity : FirebaseAuthActivity() {

	@SuppressLint("SimpleDateFormat")
	private fun showAccount(account: EnergyAccount) {
		val title = String.format("Электроэнергия: %s", account.login)
		setTitle(title)

		val accountView = findViewById<View>(ViewIds.account_view)
		account.fillView(accountView, compact = false, loading = false)

		val consumes = account.consumes
		if (consumes.isEmpty()) return // no readings yet, nothing to graph
		// After reversing, index 0 and size - 1 hold the opposite ends from the incoming order,
		// which the bounds below rely on.
		consumes.reverse()
		val count = consumes.indices.map { i -> DataPoint(consumes[i].date.toDouble(), consumes[i].count.toDouble()) }.toTypedArray()

		val series = com.jjoe64.graphview.series.LineGraphSeries(count)

		// THis setting will label the x axis as Date
		var graph: GraphView = findViewById<GraphView>(ViewIds.consume_graph)
		graph.gridLabelRenderer.setLabelFormatter(com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter(this, SimpleDateFormat("dd.MM.yy")))

		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.gridLabelRenderer.setNumHorizontalLabels(4)

		// THis is for maximum and minimum Y axis value
		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.viewport.setYAxisBoundsManual(true)

		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.viewport.setMinY(consumes[0].count.toDouble())

		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.viewport.setMaxY(consumes[consumes.size - 1].count.toDouble())

		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.viewport.setXAxisBoundsManual(true)

		// This is to set maximum, minimum and current view of  x axis
		graph = findViewById<GraphView>(ViewIds.consume_graph)
		// 155 days in milliseconds: 155 * 24 * 3600 * 1000 = 13,392,000,000. That is beyond Int
		// range, so the Long literal keeps the product from overflowing.
		graph.viewport.setMinX((consumes[consumes.size - 1].date - 155L * 24 * 3600 * 1000).toDouble())
		graph.viewport.setMaxX(consumes[consumes.size - 1].date.toDouble())

		graph = findViewById<GraphView>(ViewIds.consume_graph)
		graph.gridLabelRenderer.setHumanRounding(false)
		graph.viewport.setScalable(true)
		graph.viewport.setScrollable(true)

		graph.addSeries(series)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_energy_account)

		supportActionBar?.setDisplayHomeAsUpEnabled(true) // enable back button in action bar

		// The launching intent must carry an EnergyAccount under "account". A missing extra makes
		// this cast throw.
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
