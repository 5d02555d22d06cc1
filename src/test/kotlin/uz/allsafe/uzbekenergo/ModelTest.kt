/*
 * Tests how EnergyAccount and SuvsozAccount fill their row layouts: the derived energy figures,
 * the due date and its colors, the compact and loading states, and the water balance label.
 */
package uz.allsafe.uzbekenergo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.EnergyStat
import uz.allsafe.uzbekenergo.model.SuvsozAccount

/** The rules of the account rows and detail screens. */
class ModelTest : AppTest() {
    private val day = 86400000L
    private val green = Color.parseColor("#5cb85c")
    private val red = Color.parseColor("#c9302c")

    private fun inflate(layout: Int) = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.color(id: Int) = findViewById<TextView>(id).currentTextColor

    private fun View.visibility(id: Int) = findViewById<View>(id).visibility

    /** Readings 10 кВт.ч a day apart over 6 days, the newest an hour ahead of now. */
    private fun energy(payedTo: Int) = EnergyAccount().apply {
        val newest = System.currentTimeMillis() + 3600000
        tariff = 450f
        payedToCount = payedTo
        consumes = arrayListOf(EnergyStat(newest, 1200), EnergyStat(newest - 3 * day, 1170), EnergyStat(newest - 6 * day, 1140))
    }

    @Test
    fun energyRowsComputeUseCostBalanceAndDueDate() {
        val view = inflate(R.layout.item_energy_account)
        val account = energy(1500)
        account.fillView(view, false, false)

        // Balance is the paid-to count minus the newest reading: 1500 - 1200 = 300. Daily use is
        // (1200 - 1140) / 6 = 10 кВт.ч, costing 10 × 450 = 4,500. A month is 30 days, so 300 кВт.ч
        // and 135,000 сум.
        assertEquals("300 кВт.ч", view.text(R.id.balance_count))
        assertEquals("10.00 кВт.ч, 4,500 сум", view.text(R.id.consume_day))
        assertEquals("300.00 кВт.ч, 135,000 сум", view.text(R.id.consume_month))
        // The due date is the newest reading's date plus 300 / 10 = 30 days, formatted dd.MM.yy.
        val due = SimpleDateFormat("dd.MM.yy").format(Date(account.consumes[0].date + 30 * day))
        assertEquals("$due, 30 дней", view.text(R.id.payed_due))
        assertEquals(green, view.color(R.id.payed_due))
        assertEquals(green, view.color(R.id.payed_due_name))

        // Paid to 1100 leaves -100, so the due date turns red. Paid to 1205 leaves 5, half a day's
        // use, and the label turns red too.
        energy(1100).fillView(view, false, false)
        assertEquals("-100 кВт.ч", view.text(R.id.balance_count))
        assertEquals(red, view.color(R.id.payed_due))
        energy(1205).fillView(view, false, false)
        assertEquals(red, view.color(R.id.payed_due_name))

        // No use over the three newest readings: no due date is projected.
        val still = inflate(R.layout.item_energy_account)
        // Setting every count to 1200 makes the daily use 0 and its cost 0.
        energy(1500).apply { consumes.forEach { it.count = 1200 } }.fillView(still, false, false)
        assertEquals("0.00 кВт.ч, 0 сум", still.text(R.id.consume_day))
        assertEquals("", still.text(R.id.payed_due))
    }

    @Test
    fun energyRowsCompactHideDetailsAndShowTheError() {
        val view = inflate(R.layout.item_energy_account)
        // With compact and loading both true, the detail rows hide, the loading view shows, and
        // the error row shows the stored error.
        energy(1500).apply { error = "Неизвестная ошибка"; updatedAt = 0 }.fillView(view, true, true)
        for (row in listOf(R.id.name_row, R.id.mobile_row, R.id.tariff_row, R.id.last_payment_row, R.id.last_consume_row,
                R.id.payed_to_row, R.id.consume_day_row, R.id.consume_month_row)) {
            assertEquals(View.GONE, view.visibility(row))
        }
        assertEquals(View.VISIBLE, view.visibility(R.id.loading))
        assertEquals(View.VISIBLE, view.visibility(R.id.error_row))
        assertEquals("Неизвестная ошибка", view.text(R.id.error))
        // updatedAt 0 is formatted in the default time zone, so the expected text is built the
        // same way.
        assertEquals(SimpleDateFormat("dd.MM.yy в HH:mm:ss").format(Date(0)), view.text(R.id.updated_at))

        // The same view is reused. Filling it again with no error and no loading must hide both
        // rows.
        energy(1500).fillView(view, true, false)
        assertEquals(View.GONE, view.visibility(R.id.error_row))
        assertEquals(View.GONE, view.visibility(R.id.loading))
    }

    @Test
    fun waterBalanceIsDebtBelowZeroAndPrepaymentFromZero() {
        val view = inflate(R.layout.item_suvsoz_account)
        // With a negative balance the label reads debt, in red, and the amount is its absolute
        // value with grouping.
        SuvsozAccount().apply { balance = -15000 }.fillView(view, true, false)
        assertEquals("Долг:", view.text(R.id.balance_name))
        assertEquals("15,000 сум", view.text(R.id.balance))
        assertEquals(red, view.color(R.id.balance_name))
        assertEquals(View.GONE, view.visibility(R.id.name_row))

        // Zero already counts as prepayment, shown in green. Month consumption prints with two
        // decimals and grouping.
        SuvsozAccount().apply { balance = 0; consumeMonth = 12345.5f }.fillView(view, false, false)
        assertEquals("Предоплата:", view.text(R.id.balance_name))
        assertEquals(green, view.color(R.id.balance))
        assertEquals("12,345.50 сум", view.text(R.id.consume_month))
    }
}
