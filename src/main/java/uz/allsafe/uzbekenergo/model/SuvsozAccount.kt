/*
 * Holds one water account's data and writes it into a view with the same ViewIds layout rows as
 * the electricity account. fillView fills the login and address, then either hides the detail rows
 * (compact) or fills name, mobile and last payment. Next it fills the paid-to text and monthly
 * charge when present. The sign of balance chooses both the label and the colour of the balance
 * row. It ends with the update time and loading overlay.
 */
package uz.allsafe.uzbekenergo.model

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TableRow
import android.widget.TextView
import java.text.SimpleDateFormat
import uz.allsafe.uzbekenergo.ViewIds

class SuvsozAccount : BaseAccount() {
    init {
        type = "suvsoz"
    }

    var name: String? = null
    var address: String? = null
    var mobile: String? = null
    /**
     * Kept as ready-made text and shown as is, unlike the numeric reading on the electricity
     * account.
     */
    var payedTo: String? = null
    /**
     * Not nullable and defaults to 0, so the balance row is always filled; a negative value means
     * money owed.
     */
    var balance: Int = 0
    var lastPaymentAmount: Int? = null
    var lastPaymentDate: Long? = null
    /**
     * Formatted below as a money amount in сум with two decimals, not as a volume.
     */
    var consumeMonth: Float? = null

    @SuppressLint("DefaultLocale", "SimpleDateFormat")
    override fun fillView(view: View, compact: Boolean, loading: Boolean) {
        val fmt = SimpleDateFormat("dd.MM.yy")

        val login = view.findViewById<TextView>(ViewIds.login)
        login.text = this.login

        val address = view.findViewById<TextView>(ViewIds.address)
        address.text = this.address

        // Compact mode only hides rows; the other branch never makes them visible again.
        if (compact) {
            val name_row = view.findViewById<TableRow>(ViewIds.name_row)
            name_row.visibility = View.GONE

            val mobile_row = view.findViewById<TableRow>(ViewIds.mobile_row)
            mobile_row.visibility = View.GONE

            val last_payment_row = view.findViewById<TableRow>(ViewIds.last_payment_row)
            last_payment_row.visibility = View.GONE

            val payed_to_row = view.findViewById<TableRow>(ViewIds.payed_to_row)
            payed_to_row.visibility = View.GONE

            val consume_month_row = view.findViewById<TableRow>(ViewIds.consume_month_row)
            consume_month_row.visibility = View.GONE
        }
        else {
            val name = view.findViewById<TextView>(ViewIds.name)
            name.text = this.name

            val mobile = view.findViewById<TextView>(ViewIds.mobile)
            mobile.text = this.mobile

            if (lastPaymentAmount != null && lastPaymentDate != null) {
                val last_payment = view.findViewById<TextView>(ViewIds.last_payment)
                last_payment.text = String.format("%,d сум (%s)", lastPaymentAmount, fmt.format(lastPaymentDate))
            }
        }

        if (payedTo != null) {
            val payed_to = view.findViewById<TextView>(ViewIds.payed_to)
            payed_to.text =  payedTo
        }

        if (consumeMonth != null) {
            val consume_month = view.findViewById<TextView>(ViewIds.consume_month)
            consume_month.text = String.format("%,.2f сум", consumeMonth)
        }

        val balance_name = view.findViewById<TextView>(ViewIds.balance_name)
        // Zero counts as prepayment; e.g. -12500 shows "Долг:" (debt) in red and 0 shows
        // "Предоплата:" (prepayment) in green.
        balance_name.text = if (balance >= 0) "Предоплата:" else "Долг:"
        balance_name.setTextColor(if (balance >= 0) Color.parseColor("#5cb85c") else Color.parseColor("#c9302c"))

        val balance_ = view.findViewById<TextView>(ViewIds.balance)
        // The label already carries the sign, so the amount is shown unsigned, e.g. -12500 becomes
        // "12,500 сум".
        balance_.text = String.format("%,d сум", Math.abs(balance))
        balance_.setTextColor(if (balance >= 0) Color.parseColor("#5cb85c") else Color.parseColor("#c9302c"))

        val updated_at = view.findViewById<TextView>(ViewIds.updated_at)
        updated_at.text = SimpleDateFormat("dd.MM.yy в HH:mm:ss").format(updatedAt)

        val loading_ = view.findViewById<FrameLayout>(ViewIds.loading)
        // The overlay is always set explicitly, so it shows only while loading is true.
        loading_.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
