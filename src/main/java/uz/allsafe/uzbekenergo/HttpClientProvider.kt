/*
 * Builds one shared OkHttp configuration when the object is first used and hands out copies of it:
 * 20 s connect timeout, 10 s read and write timeouts, no proxy, redirects followed, and HTTP/1.1
 * only.
 */
package uz.allsafe.uzbekenergo

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.Proxy
import java.util.concurrent.TimeUnit

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.Util

object HttpClientProvider {
    private val client: OkHttpClient = buildClient()

    private fun buildClient(): OkHttpClient {
        // This jar accepts every cookie, and cloneClientWithCookies gives each copy a fresh jar in
        // its place.
        val manager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
        return OkHttpClient.Builder().apply {
            connectTimeout(20, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            proxy(Proxy.NO_PROXY)
            cookieJar(JavaNetCookieJar(manager))
            followRedirects(true)
            protocols(Util.immutableList(Protocol.HTTP_1_1))
        }.build()
    }

    /**
     * Returns a client with the base configuration and a fresh cookie store.
     */
    fun cloneClientWithCookies(): OkHttpClient = client.newBuilder().cookieJar(JavaNetCookieJar(CookieManager(null, CookiePolicy.ACCEPT_ALL))).build()
}
