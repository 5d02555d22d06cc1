/*
 * Logs into a web cabinet with a form post, scrapes the profile and balance HTML pages with Jsoup,
 * and fills a SuvsozAccount that is handed back through an RxJava Single. The work runs on the IO
 * scheduler and the result is delivered on the Android main thread. A wrong password, an
 * unrecognised page and an IOException all end in onSuccess with account.error set, not in
 * onError. Both requests go through one client instance, and the balance page is requested only
 * after the login page shows the account marker.
 */
package uz.allsafe.uzbekenergo.account

import com.crashlytics.android.Crashlytics

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.FormBody
import okhttp3.Request

import org.jsoup.Jsoup

import uz.allsafe.uzbekenergo.HttpClientProvider
import uz.allsafe.uzbekenergo.model.SuvsozAccount

class SuvsozRepository : RemoteResults() {

    fun fetchAccount(login: String, password: String): Single<SuvsozAccount> {
        return Single.create { emitter: SingleEmitter<SuvsozAccount> ->
            val account = SuvsozAccount().also {
                it.login = login
                it.password = password
            }
            try {
                val client = HttpClientProvider.cloneClientWithCookies()

                val authRequest = Request.Builder().url("https://suvsoz.uz/cabinet")
                    .post(FormBody.Builder().add("login", login).add("password", password).build()).build()
                val authResponse = client.newCall(authRequest).execute()
                val body = authResponse.body()!!.string()
                // The wrong-password text is checked first; return@create leaves the lambda after
                // emitting, so nothing below runs.
                if (body.contains("Введён неправильный пароль")) {
                    account.error = "Логин или пароль не верен"
                    emitter.onSuccess(account)
                    return@create
                }
                // The account-number label is taken as the sign of a logged-in page; any other
                // page goes to the else branch with the generic error.
                if (body.contains("Лицевой счёт:")) {
                    val doc = Jsoup.parse(body)
                    // Only rows of the first table inside the first content_block are read, with
                    // the label in the first cell and the value in the last; for a one-cell row
                    // both are the same text.
                    val content = doc.getElementsByClass("content_block").first()
                        .getElementsByTag("table").first()
                        .getElementsByTag("tr")
                    for (e in content) {
                        val data = e.getElementsByTag("td")
                        val first = data.first().text()
                        val last = data.last().text()
                        if (first.contains("Фамилия И.О.")) {
                            account.name = last
                        } else if (first.contains("Адрес абонента")) {
                            account.address = last
                        } else if (first.contains("Контактный телефон")) {
                            account.mobile = last
                        }
                    }

                    // A plain GET with the same client that made the login post.
                    val balanceRequest = Request.Builder().url("https://suvsoz.uz/cabinet/balance/").build()
                    val balanceResponse = client.newCall(balanceRequest).execute()
                    val balanceBody = balanceResponse.body()!!.string()
                    val balanceDoc = Jsoup.parse(balanceBody)
                    val balanceContents = balanceDoc.getElementsByClass("content_block").first()
                        .getElementsByTag("table").first()
                        .getElementsByTag("tr")
                    for (e in balanceContents) {
                        val data = e.getElementsByTag("td")
                        val first = data.first().text()
                        val last = data.last().text()
                        when {
                            // Debt is stored as a negative number and prepayment as a positive
                            // one, so a debt value of 150 gives balance -150 and a prepayment of
                            // 150 gives 150.
                            first.contains("Долг:") -> account.balance = -Integer.parseInt(last)
                            first.contains("Предоплата:") -> account.balance = Integer.parseInt(last)
                            first.contains("Дата последней оплаты") -> {
                                try {
                                    // Date.time is epoch milliseconds for midnight in the device's
                                    // default time zone; on a parse failure the exception is
                                    // logged and lastPaymentDate keeps its earlier value.
                                    val date = SimpleDateFormat("dd.MM.yyyy", Locale.US).parse(last)
                                    account.lastPaymentDate = date.time
                                } catch (e: ParseException) {
                                    Crashlytics.logException(e)
                                    e.printStackTrace()
                                }
                            }
                            first.contains("Сумма последней оплаты") -> {
                                account.lastPaymentAmount = Integer.parseInt(last)
                            }
                            first.contains("До:") -> {
                                try {
                                    // The "До:" value is kept as raw text with no parsing.
                                    account.payedTo = last
                                } catch (e: ParseException) {
                                    Crashlytics.logException(e)
                                    e.printStackTrace()
                                }
                            }
                            first.contains("Чистое месячное начисление") -> {
                                // The page writes decimals with a comma, so "12,5" becomes "12.5"
                                // and then 12.5f.
                                account.consumeMonth = last.replace(",", ".").toFloat()
                            }
                        }
                    }
                    // Marks the result as successful before it is emitted.
                    account.error = null
                    emitter.onSuccess(account)
                } else {
                    account.error = "Неизвестная ошибка"
                    emitter.onSuccess(account)
                }
            } catch (e: IOException) {
                // An IOException from either request turns into the same generic error, still
                // delivered through onSuccess.
                account.error = "Неизвестная ошибка"
                emitter.onSuccess(account)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
