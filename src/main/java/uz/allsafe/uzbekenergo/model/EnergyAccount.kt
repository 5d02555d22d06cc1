/*
 * Holds one electricity account's data and writes it into a view that has the ViewIds rows.
 * fillView first fills the login and address, then either hides the detail rows (compact) or fills
 * name, mobile, tariff and last payment. After that it fills the prepaid and last readings. From
 * the consumes list it derives the remaining balance, the average daily and monthly use and their
 * cost, and the projected date the prepaid reading is reached. Finally it sets the update time,
 * the loading overlay and the error row.
 */
package uz.allsafe.uzbekenergo.model

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TableRow
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import uz.allsafe.uzbekenergo.ViewIds

class EnergyAccount : BaseAccount() {
    init {
        type = "energy"
    }

    var name: String? = null
    var address: String? = null
    var mobile: String? = null
    /**
     * Defaults to 0.0f rather than null, so the tariff-based texts are filled unless a caller sets
     * this to null explicitly.
     */
    var tariff: Float? = 0.0f
    var payedToCount: Int? = null
    var lastConsumeAmount: Int? = null
    var lastConsumeDate: Long? = null
    var lastPaymentAmount: Int? = null
    var lastPaymentDate: Long? = null
    /**
     * fillView treats index 0 as the current reading and index 2 as an older one, so the list is
     * expected newest-first.
     */
    var consumes: ArrayList<EnergyStat> = ArrayList()

    @SuppressLint("SimpleDateFormat", "DefaultLocale")
    override fun fillView(view: View, compact: Boolean, loading: Boolean) {
        val fmt = SimpleDateFormat("dd.MM.yy")

        val login = view.findViewById<TextView>(ViewIds.login)
        login.text = this.login

        val address = view.findViewById<TextView>(ViewIds.address)
        address.text = this.address

        // Compact mode only hides rows; the non-compact branch fills texts but never sets these
        // rows back to visible.
        if (compact) {
            val name_row = view.findViewById<TableRow>(ViewIds.name_row)
            name_row.visibility = View.GONE

            val mobile_row = view.findViewById<TableRow>(ViewIds.mobile_row)
            mobile_row.visibility = View.GONE

            val tariff_row = view.findViewById<TableRow>(ViewIds.tariff_row)
            tariff_row.visibility = View.GONE

            val last_payment_row = view.findViewById<TableRow>(ViewIds.last_payment_row)
            last_payment_row.visibility = View.GONE

            val last_consume_row = view.findViewById<TableRow>(ViewIds.last_consume_row)
            last_consume_row.visibility = View.GONE

            val payed_to_row = view.findViewById<TableRow>(ViewIds.payed_to_row)
            payed_to_row.visibility = View.GONE

            val consume_day_row = view.findViewById<TableRow>(ViewIds.consume_day_row)
            consume_day_row.visibility = View.GONE

            val consume_month_row = view.findViewById<TableRow>(ViewIds.consume_month_row)
            consume_month_row.visibility = View.GONE
        }
        else {
            val name = view.findViewById<TextView>(ViewIds.name)
            name.text = this.name

            val mobile = view.findViewById<TextView>(ViewIds.mobile)
            mobile.text = this.mobile

            if (tariff != null) {
                val tariff = view.findViewById<TextView>(ViewIds.tariff)
                // %s prints the Float as Kotlin renders it, so 450f appears as "450.0 сум".
                tariff.text = String.format("%s сум", this.tariff)
            }

            if (lastPaymentAmount != null && lastPaymentDate != null) {
                val last_payment = view.findViewById<TextView>(ViewIds.last_payment)
                // %,d groups thousands by the default locale, e.g. 12500 becomes "12,500 сум" in
                // English locales.
                last_payment.text = String.format("%,d сум (%s)", lastPaymentAmount, fmt.format(lastPaymentDate))
            }
        }

        if (payedToCount != null) {
            val payed_to = view.findViewById<TextView>(ViewIds.payed_to)
            payed_to.text = String.format("%,d кВт.ч", payedToCount)
        }

        if (lastConsumeAmount != null && lastConsumeDate != null) {
            val last_consume = view.findViewById<TextView>(ViewIds.last_consume)
            last_consume.text = String.format("%,d кВт.ч (на %s)", lastConsumeAmount, SimpleDateFormat("dd.MM.yy").format(lastConsumeDate))
        }

        if (consumes.size > 0) {
            val consume = consumes[0]

            if (payedToCount != null) {
                val balance_count = view.findViewById<TextView>(ViewIds.balance_count)
                // Balance is the prepaid reading minus the newest reading, e.g. 1500 - 1200 = 300
                // kWh left.
                balance_count.text = String.format("%,d кВт.ч", payedToCount!! - consume.count)
            }

            if (consumes.size >= 3) {
                // Uses the newest and third-newest readings to average use over that interval.
                val subconsumes = consumes.subList(0, 3)
                val cur = subconsumes[0]
                val last = subconsumes[subconsumes.size - 1]
                val diff = (cur.count - last.count).toDouble()
                // Stat dates are in milliseconds, so this gives fractional days, e.g. 172800000 ms
                // gives 2.0 days.
                val days = (cur.date - last.date).toDouble() / 1000 / 86400.0
                // Daily rate, e.g. (1200 - 1180) / 2.0 = 10.0 kWh per day.
                val cd = diff / days

                if (tariff != null) {
                    val consume_day = view.findViewById<TextView>(ViewIds.consume_day)
                    // Cost is truncated to whole сум, e.g. 10.0 * 450 = 4500 gives "10.00 кВт.ч,
                    // 4,500 сум".
                    consume_day.text = String.format("%,.2f кВт.ч, %,d сум", cd, (cd * (tariff!!.toDouble())).toInt())

                    val consume_month = view.findViewById<TextView>(ViewIds.consume_month)
                    // A month is taken as 30 days, e.g. 300.00 kWh and 135,000 сум with the
                    // numbers above.
                    consume_month.text = String.format("%,.2f кВт.ч, %,d сум", cd * 30, (cd * 30 * (tariff!!.toDouble())).toInt())
                }

                if (payedToCount != null && cd > 0) {
                    // Projects when the reading reaches payedToCount at the current rate, e.g.
                    // (1500 - 1200) / 10 = 30 days after cur.date. With no use there is no date.
                    val d = Date(cur.date + (((payedToCount!! - cur.count) / cd) * 3600 * 24 * 1000).toLong())
                    // Long division truncates toward zero, so anything less than a full day ahead
                    // counts as 0 days and is coloured red below.
                    val diffDays = (d.time - Date().time) / DateUtils.DAY_IN_MILLIS

                    val payed_due_name = view.findViewById<TextView>(ViewIds.payed_due_name)
                    // Green when the projected date is at least one whole day away, red otherwise,
                    // including past dates.
                    payed_due_name.setTextColor(if (diffDays > 0) Color.parseColor("#5cb85c") else Color.parseColor("#c9302c"))

                    val payed_due = view.findViewById<TextView>(ViewIds.payed_due)
                    payed_due.text = String.format("%s, %s дней", SimpleDateFormat("dd.MM.yy").format(d), diffDays)
                    payed_due.setTextColor(if (diffDays > 0) Color.parseColor("#5cb85c") else Color.parseColor("#c9302c"))
                }
            }
        }

        val updated_at = view.findViewById<TextView>(ViewIds.updated_at)
        // updatedAt comes from BaseAccount and is shown with time of day to the second.
        updated_at.text = SimpleDateFormat("dd.MM.yy в HH:mm:ss").format(updatedAt)

        val loading_ = view.findViewById<FrameLayout>(ViewIds.loading)
        loading_.visibility = if (loading) View.VISIBLE else View.GONE

        // Both branches set the error row's visibility, so the result does not depend on the row's
        // previous state.
        if (error != null) {
            val error_row = view.findViewById<TableRow>(ViewIds.error_row)
            error_row.visibility = View.VISIBLE
            val error = view.findViewById<TextView>(ViewIds.error)
            error.text = this.error
        } else {
            val error_row = view.findViewById<TableRow>(ViewIds.error_row)
            error_row.visibility = View.GONE
        }
    }
}
