/*
 * Scrapes a consumer's account from the personal-cabinet web pages and reports it through RxJava
 * Singles that run on the io scheduler and deliver on the Android main thread. fetchAccount logs
 * in with a fresh cookie session, then reads three pages in turn: the profile table, the latest
 * meter reading, and the current calculation page, whose nested tables give payment fields and the
 * consumption history. Rejected logins and network failures do not reach onError. They come back
 * as an EnergyAccount or Result whose error or message text describes the problem. requestSmsCode
 * asks the site to send a code for a login.
 */
package uz.allsafe.uzbekenergo.account

import android.annotation.SuppressLint

import com.crashlytics.android.Crashlytics

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat

import okhttp3.FormBody
import okhttp3.Request

import org.jsoup.Jsoup

import timber.log.Timber

import uz.allsafe.uzbekenergo.HttpClientProvider
import uz.allsafe.uzbekenergo.account.RemoteResults.Result
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.EnergyStat

class EnergyService : RemoteResults() {

    @SuppressLint("SimpleDateFormat")
    fun fetchAccount(login: String, password: String): Single<EnergyAccount> {
        return Single.create(object : SingleOnSubscribe<EnergyAccount> {
            override fun subscribe(emitter: SingleEmitter<EnergyAccount>) {
                val accountInfo = EnergyAccount()
                accountInfo.login = login
                accountInfo.password = password

                Timber.d("login: %s", login)

                try {
                    // A fresh cookie jar per call keeps this login's session separate from other
                    // requests, so every later request here must use this same client.
                    val client = HttpClientProvider.cloneClientWithCookies()

                    // This first GET is made only to receive the session cookie, so its body is
                    // discarded and the response closed.
                    client.newCall(Request.Builder()
                            .url("http://mu.het.uz:7003/pcabinet/ru/logon.jsp")
                            .build())
                            .execute()
                            .close()

                    val authRequest = Request.Builder()
                            .url("http://mu.het.uz:7003/pcabinet/ru/logon.jsp")
                            .post(FormBody.Builder()
                                    .add("login", login)
                                    .add("password", password)
                                    .build())
                            .build()
                    // Redirects are followed, so response.request() is the final request, and its
                    // URL shows where the login landed.
                    val response = client
                            .newCall(authRequest)
                            .execute()

                    // Staying on the logon page means the credentials were rejected
                    if (response.request().url() == authRequest.url()) {
                        accountInfo.error = "Логин или пароль не верен"
                        response.close()
                        emitter.onSuccess(accountInfo)
                        return
                    } else if (response.request().url().toString() != "http://mu.het.uz:7003/pcabinet/ru/physical/index.jsp") {
                        // Any landing page other than the physical-consumer index is treated as an
                        // unknown failure.
                        accountInfo.error = "Неизвестная ошибка"
                        response.close()
                        emitter.onSuccess(accountInfo)
                        return
                    }

                    // The profile page is a table of label/value rows. Labels are matched by
                    // substring on the first cell, the value is taken from the last cell, and rows
                    // matching no label are ignored.
                    var html = response.body()!!.string()
                    var doc = Jsoup.parse(html)
                    val body = doc.getElementById("body_area")
                    val table = body.getElementsByTag("table").first()
                    table?.let {
                        for (e in table.getElementsByTag("tr")) {

                            val entries = e.getElementsByTag("td")
                            val key = entries.first().text()
                            val value = entries.last().text()

                            if (key.contains("Фамилия И.О.")) {
                                accountInfo.name = value
                            } else if (key.contains("Адрес потребителя")) {
                                accountInfo.address = value
                            } else if (key.contains("Мобильный телефон")) {
                                accountInfo.mobile = value
                            } else if (key.contains("Тариф сумма")) {
                                // The site writes decimals with a comma, so for example "295,00"
                                // becomes 295.0.
                                accountInfo.tariff = value.replace(",", ".").toFloat()
                            }

                        }
                    }
                    // Reusing the same client carries the session cookie, so this page is served
                    // to the logged-in user.
                    html = client.newCall(Request.Builder()
                            .url("http://mu.het.uz:7003/pcabinet/ru/physical/meter_reading.jsp")
                            .build())
                            .execute().body()!!
                            .string()
                    doc = Jsoup.parse(html)
                    // Row 0 is skipped. In row 1, cell 2 holds the reading amount and cell 3 the
                    // reading date.
                    var cells = doc.getElementById("body_area")
                            .select("table tr")[1]
                            .select("td")
                    accountInfo.lastConsumeAmount = Integer.parseInt(cells[2].text())
                    // A bad date leaves lastConsumeDate unset and is only reported to Crashlytics,
                    // so the rest of the account still loads.
                    try {
                        accountInfo.lastConsumeDate = SimpleDateFormat("dd.MM.yyyy").parse(cells[3].text()).time
                    } catch (e: ParseException) {
                        Crashlytics.logException(e)
                        e.printStackTrace()
                    }

                    html = client.newCall(Request.Builder()
                            .url("http://mu.het.uz:7003/pcabinet/ru/physical/current_calc.jsp")
                            .build())
                            .execute().body()!!
                            .string()

                    val calcBody = Jsoup.parse(html).getElementById("body_area")
                    // The first table nested three levels deep holds the payment summary, with
                    // label and value cells alternating along each row.
                    val calcTable = calcBody.select("table table table").first()
                    for (e in calcTable!!.getElementsByTag("tr")) {
                        val entries = e.getElementsByTag("td")
                        // Cells are read in key/value pairs, stepping by two. When a key has no
                        // following cell, indexing past the end throws and the loop steps by one
                        // instead. For example, with 3 cells it reads pair (0,1), then i=2 throws
                        // at index 3, i becomes 3, and the loop ends.
                        var i = 0
                        while (i < entries.size) {
                            val key = entries[i].text()
                            try {
                                val value = entries[i + 1].text()
                                if (key.contains("Последняя оплата") && value.endsWith(" сум")) {
                                    // The currency suffix is cut before parsing, so "12000 сум"
                                    // gives 12000.
                                    accountInfo.lastPaymentAmount = Integer.parseInt(value.substring(0, value.length - " сум".length))
                                } else if (key.contains("Дата оплаты")) {
                                    try {
                                        accountInfo.lastPaymentDate = SimpleDateFormat("dd.MM.yyyy").parse(value).time
                                    } catch (e: ParseException) {
                                        Crashlytics.logException(e)
                                        e.printStackTrace()
                                    }

                                } else if (key.contains("Оплачено до")) {
                                    accountInfo.payedToCount = Integer.parseInt(value)
                                }
                                i += 2
                            } catch (e: IndexOutOfBoundsException) {
                                i++
                            }

                        }
                    }

                    // Consumption history: only meter-reading rows are taken
                    val sdf = SimpleDateFormat("dd.MM.yyyy")
                    // History rows are those with at least ten cells whose second cell names a
                    // reading type. Cell 0 gives the date and cell 2 the count, and a bad date
                    // skips only that row.
                    val list = ArrayList<EnergyStat>()
                    // Selects rows of tables nested inside the last row of a table under
                    // body_area.
                    for (e in calcBody.select("table tr:last-child table tr")) {
                        val entries = e.getElementsByTag("td")
                        if (entries.size < 10) continue
                        if (entries.get(1).text() == "обход" || entries.get(1).text() == "расчет по обходам") {
                            try {
                                list.add(EnergyStat(sdf.parse(entries.get(0).text()).time,
                                        Integer.parseInt(entries.get(2).text())))
                            } catch (e: ParseException) {
                                Crashlytics.logException(e)
                            }

                        }
                    }
                    // Put the latest reading at the front when the history lacks it
                    if (accountInfo.lastConsumeDate != null && accountInfo.lastConsumeAmount != null) {
                        // A match needs both date and count to be equal, so a reading on the same
                        // date with a different count is still prepended.
                        var contains = false
                        for (stat in list) {
                            if (stat.date.equals(accountInfo.lastConsumeDate)
                                    && stat.count.equals(accountInfo.lastConsumeAmount)) {
                                contains = true
                                break
                            }
                        }
                        if (!contains) {
                            list.add(0, EnergyStat(accountInfo.lastConsumeDate!!, accountInfo.lastConsumeAmount!!))
                        }
                    }
                    accountInfo.consumes = list
                    // A completed fetch always clears error, so a null error marks success for
                    // callers.
                    accountInfo.error = null
                    emitter.onSuccess(accountInfo)
                } catch (e: IOException) {
                    // Only IOException is caught here. The partly filled account is still emitted,
                    // carrying whatever fields were read before the failure.
                    accountInfo.error = e.message
                    emitter.onSuccess(accountInfo)
                    return
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the URL-encoded login as a query parameter to the index page. A 200 response without
     * the not-found text counts as success, while any other status or an IOException gives a
     * generic failure.
     */
    fun requestSmsCode(login: String): Single<Result> {
        return Single.create(object : SingleOnSubscribe<Result> {
            override fun subscribe(emitter: SingleEmitter<Result>) {
                val client = HttpClientProvider.cloneClientWithCookies()
                try {
                    val response = client
                            .newCall(Request.Builder()
                                    .url(String.format("http://mu.het.uz:7003/pcabinet/ru/index.jsp?login=%s", URLEncoder.encode(login, "UTF-8")))
                                    .build())
                            .execute()
                    val body = response.body()!!.string()
                    if (response.code() != 200) {
                        emitter.onSuccess(Result(false, "Неизвестная ошибка"))
                    } else if (body.contains("Потребитель не найден")) {
                        emitter.onSuccess(Result(false, "Данный счёт не найден"))
                    } else emitter.onSuccess(Result(true, "Смс отправлена на привязанный номер телефона"))
                } catch (e: IOException) {
                    emitter.onSuccess(Result(false, "Неизвестная ошибка"))
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
