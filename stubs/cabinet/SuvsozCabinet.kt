/*
 * Stand-in for the water company's cabinet (https://suvsoz.uz/cabinet), written from what
 * SuvsozRepository requests and parses; it serves HTTPS with the key store it is given. Under
 * Robolectric Conscrypt is the first security provider, and then the server's TLS must be
 * Conscrypt's as well.
 */
package cabinet

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.Security
import java.util.Locale
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class SuvsozCabinet(private val accounts: List<Account>, keyStore: File, password: String, port: Int = 443) :
    CabinetServer<SuvsozCabinet.Account>(HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)) {

    /** balance: negative is debt, positive is prepayment. */
    class Account(
        val login: String,
        val password: String,
        val name: String,
        val address: String,
        val phone: String,
        val balance: Int,
        val lastPaymentDate: String,
        val lastPaymentAmount: Int,
        val payedTo: String,
        val monthlyCharge: Double
    )

    init {
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password.toCharArray()) }.keyManagers
        val context = if (Security.getProvider("Conscrypt") != null) SSLContext.getInstance("TLS", "Conscrypt")
        else SSLContext.getInstance("TLS")
        context.init(keyManagers, null, null)
        (server as HttpsServer).httpsConfigurator = HttpsConfigurator(context)
    }

    override fun handle(exchange: HttpExchange, path: String) {
        val account = session(exchange)
        when {
            path.trimEnd('/') == "/cabinet" && exchange.requestMethod == "POST" -> {
                val form = fields(exchange)
                val known = accounts.firstOrNull { it.login == form["login"] }
                when {
                    known == null -> html(exchange, "<p>Лицевой счёт не найден</p>")
                    known.password != form["password"] -> html(exchange, "<p>Введён неправильный пароль</p>")
                    else -> {
                        openSession(exchange, known)
                        html(exchange, "<div class=\"content_block\"><table>" + rows(
                            "Лицевой счёт:" to known.login,
                            "Фамилия И.О." to known.name,
                            "Адрес абонента" to known.address,
                            "Контактный телефон" to known.phone
                        ) + "</table></div>")
                    }
                }
            }
            path.trimEnd('/') == "/cabinet/balance" && account != null ->
                html(exchange, "<div class=\"content_block\"><table>" + rows(
                    (if (account.balance < 0) "Долг:" else "Предоплата:") to Math.abs(account.balance),
                    "Дата последней оплаты" to account.lastPaymentDate,
                    "Сумма последней оплаты" to account.lastPaymentAmount,
                    "До:" to account.payedTo,
                    "Чистое месячное начисление" to String.format(Locale("ru"), "%.2f", account.monthlyCharge)
                ) + "</table></div>")
            path.startsWith("/cabinet") -> html(exchange, "<form method=\"post\"><input name=\"login\"><input name=\"password\" type=\"password\"></form>")
            else -> html(exchange, "<p>Страница не найдена</p>", 404)
        }
    }
}
