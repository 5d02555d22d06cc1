/*
 * Stand-in for the energy company's personal cabinet (http://mu.het.uz:7003/pcabinet/ru/...),
 * written from what EnergyService requests and parses. Dates are dd.MM.yyyy as the cabinet
 * shows them.
 */
package cabinet

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class EnergyCabinet(private val accounts: List<Account>, port: Int = 7003) :
    CabinetServer<EnergyCabinet.Account>(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)) {

    /** A meter reading; the history takes only the kinds "обход" and "расчет по обходам". */
    class Reading(val date: String, val count: Int, val kind: String = "обход")

    class Account(
        val login: String,
        val password: String,
        val name: String,
        val address: String,
        val mobile: String,
        val tariff: String,
        val lastReading: Reading,
        val lastPaymentAmount: Int,
        val lastPaymentDate: String,
        val payedToCount: Int,
        val history: List<Reading>,
        /** The cabinet's section that the account opens in; pages are served for "physical" alone. */
        val section: String = "physical"
    )

    override fun handle(exchange: HttpExchange, path: String) {
        val account = session(exchange)
        when (path.removePrefix("/pcabinet/ru/")) {
            "logon.jsp" -> {
                val form = fields(exchange)
                val match = accounts.firstOrNull { it.login == form["login"] && it.password == form["password"] }
                if (exchange.requestMethod == "POST" && match != null) {
                    openSession(exchange, match)
                    redirect(exchange, match.section + "/index.jsp")
                } else {
                    html(exchange, "<form method=\"post\"><input name=\"login\"><input name=\"password\" type=\"password\"></form>" +
                        if (exchange.requestMethod == "POST") "<p>Неверный логин или пароль</p>" else "")
                }
            }
            "index.jsp" -> {
                val known = accounts.any { it.login == fields(exchange)["login"] }
                html(exchange, if (known) "<p>Пароль отправлен по СМС</p>" else "<p>Потребитель не найден</p>")
            }
            "physical/index.jsp", "physical/meter_reading.jsp", "physical/current_calc.jsp" ->
                if (account?.section != "physical") redirect(exchange, "../logon.jsp")
                else html(exchange, "<div id=\"body_area\">${page(path.substringAfterLast('/'), account)}</div>")
            else -> html(exchange, "<p>Страница не найдена</p>", 404)
        }
    }

    private fun page(name: String, account: Account) = when (name) {
        "index.jsp" -> "<table>" + rows(
            "Лицевой счёт" to account.login,
            "Фамилия И.О." to account.name,
            "Адрес потребителя" to account.address,
            "Мобильный телефон" to account.mobile,
            "Тариф сумма" to account.tariff
        ) + "</table>"
        "meter_reading.jsp" -> "<table><tr><th>№</th><th>Вид</th><th>Показание</th><th>Дата</th></tr>" +
            "<tr><td>1</td><td>${account.lastReading.kind}</td><td>${account.lastReading.count}</td><td>${account.lastReading.date}</td></tr></table>"
        else -> "<table><tr><td><table><tr><td><table>" +
            "<tr><td>Последняя оплата</td><td>${account.lastPaymentAmount} сум</td><td>Дата оплаты</td><td>${account.lastPaymentDate}</td></tr>" +
            rows("Оплачено до" to account.payedToCount) +
            "</table></td></tr></table></td></tr><tr><td><table>" +
            "<tr><th>Дата</th><th>Вид</th><th>Показание</th><th>Расход</th></tr>" +
            account.history.joinToString("") { "<tr><td>${it.date}</td><td>${it.kind}</td><td>${it.count}</td>" + "<td></td>".repeat(7) + "</tr>" } +
            "</table></td></tr></table>"
    }
}
