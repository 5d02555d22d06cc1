/*
 * Checks that the two account detail screens fill their title, text rows and, for energy, the
 * consumption graph. Each screen is started with an account passed as the serializable extra
 * "account".
 */
package uz.allsafe.uzbekenergo

import android.content.Intent
import android.widget.TextView
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.EnergyStat
import uz.allsafe.uzbekenergo.model.SuvsozAccount
import uz.allsafe.uzbekenergo.ui.activity.EnergoAccountActivity
import uz.allsafe.uzbekenergo.ui.activity.SuvsozAccountActivity

class AccountScreensTest : AppTest() {

    @Test
    fun energyDetailsFillEveryRowAndGraphTheReadings() {
        // One day in milliseconds. The readings sit 0, 3 and 6 days before now, so the graph's x
        // range spans 6 days.
        val day = 86400000L
        val now = System.currentTimeMillis()
        val account = EnergyAccount().apply {
            login = "1234567"; name = "Иванов Иван"; tariff = 450f; payedToCount = 1500
            consumes = arrayListOf(EnergyStat(now, 1200), EnergyStat(now - 3 * day, 1170), EnergyStat(now - 6 * day, 1140))
        }
        val screen = start(EnergoAccountActivity::class.java, Intent().putExtra("account", account))

        assertEquals("Электроэнергия: 1234567", screen.title)
        assertEquals("Иванов Иван", screen.findViewById<TextView>(R.id.name).text.toString())
        // The float tariff 450f is shown with its default one-decimal text, 450.0.
        assertEquals("450.0 сум", screen.findViewById<TextView>(R.id.tariff).text.toString())
        val graph = screen.findViewById<GraphView>(R.id.consume_graph)
        // single() also asserts that the three readings form exactly one series.
        val series = graph.series.single()
        assertEquals(now.toDouble(), series.highestValueX, 0.0)
        assertEquals((now - 6 * day).toDouble(), series.lowestValueX, 0.0)
        // The highest reading, 1200, is expected as the top of the visible y range.
        assertEquals(1200.0, graph.viewport.getMaxY(false), 0.0)
        assertTrue(graph.gridLabelRenderer.labelFormatter is DateAsXAxisLabelFormatter)

        // An account with no readings yet opens with an empty graph.
        val fresh = start(EnergoAccountActivity::class.java, Intent().putExtra("account", EnergyAccount().apply { login = "2111111" }))
        // Without readings, no series is added at all.
        assertTrue(fresh.findViewById<GraphView>(R.id.consume_graph).series.isEmpty())
    }

    @Test
    fun waterDetailsShowTheDebt() {
        val account = SuvsozAccount().apply { login = "998877"; name = "Петров Пётр"; balance = -15000; payedTo = "31.12.2026" }
        val screen = start(SuvsozAccountActivity::class.java, Intent().putExtra("account", account))

        assertEquals("Холодная вода: 998877", screen.title)
        assertEquals("Петров Пётр", screen.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Долг:", screen.findViewById<TextView>(R.id.balance_name).text.toString())
        // A balance of -15000 appears as a positive, comma-grouped amount under the "Долг:" label.
        assertEquals("15,000 сум", screen.findViewById<TextView>(R.id.balance).text.toString())
        assertEquals("31.12.2026", screen.findViewById<TextView>(R.id.payed_to).text.toString())
    }
}
