/*
 * Shared part of the two stand-in cabinet servers (EnergyCabinet, SuvsozCabinet): the real sites
 * can't be reached from here. Each keeps the accounts it is given, opens a cookie session for a
 * right login and password, and renders pages from that session's account.
 */
package cabinet

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class CabinetServer<A>(protected val server: HttpServer) {
    private val sessions = ConcurrentHashMap<String, A>()

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange, exchange.requestURI.path)
            } finally {
                exchange.close()
            }
        }
    }

    protected abstract fun handle(exchange: HttpExchange, path: String)

    fun start() = apply { server.start() }

    protected fun session(exchange: HttpExchange): A? =
        exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("JSESSIONID=") }
            ?.let { sessions[it.substringAfter('=')] }

    protected fun openSession(exchange: HttpExchange, account: A) {
        val id = UUID.randomUUID().toString()
        sessions[id] = account
        exchange.responseHeaders.add("Set-Cookie", "JSESSIONID=$id; Path=/")
    }

    /** The fields of a form POST, or of the query string of a GET. */
    protected fun fields(exchange: HttpExchange): Map<String, String> {
        val encoded = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        else exchange.requestURI.rawQuery.orEmpty()
        return encoded.split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }

    protected fun html(exchange: HttpExchange, body: String, code: Int = 200) {
        val bytes = "<html><head><meta charset=\"UTF-8\"></head><body>$body</body></html>".toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=UTF-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    protected fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    /** Rows of label and value cells. */
    protected fun rows(vararg cells: Pair<String, Any?>) =
        cells.joinToString("") { (label, value) -> "<tr><td>$label</td><td>${value ?: ""}</td></tr>" }
}
