/*
 * Stand-in for the app's API server, for runs and tests on this machine: a small HTTP server on the
 * loopback address that speaks the app's protocol (POST bodies and all answers AES-encrypted as
 * AESUtils3 does, JSON {code, msg, data} as BaseResp reads it) and answers from state kept in memory,
 * seeded from stubs/server/seed.json. Money paid from outside the app (WeChat, Alipay, bank cards, pay
 * pages) is billing: it is never paid here unless a test's own call credits an account.
 */
package stub.server

import com.alralin.mvvm.network.utils.AESUtils3
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(private val seed: File = File("stubs/server/seed.json")) {
    var state = ServerState.load(seed)
        private set
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()

    /** the base URL the app is pointed at (NetService.SERVER_PROPERTY) */
    val url: String
        get() = "http://${http.address.address.hostAddress}:${http.address.port}/"

    /** the calls the server has answered, "METHOD path", oldest first */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** answers that a test puts before any route, by path: sent as they are, unencrypted, as an error page or a gateway answers */
    val plainAnswers: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Any?)

    init {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        installRoutes(this)
    }

    /** a handler for METHOD path; {name} in the path matches one segment, read with call.path(name) */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex(normalize(path).replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Route(method, pattern, names, handler)
    }

    fun start(): ApiServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** back to the seeded state, as a fresh server would be */
    fun reset() {
        state = ServerState.load(seed)
        calls.clear()
        plainAnswers.clear()
    }

    private fun normalize(path: String) = path.split('/').filter { it.isNotEmpty() }.joinToString("/")

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = normalize(exchange.requestURI.rawPath)
        calls += "$method $path"
        val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (method == "POST" && raw.isNotBlank()) decode(raw) else null
        val query = exchange.requestURI.rawQuery?.split('&')?.filter { it.contains('=') }?.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()
        plainAnswers[path]?.let { return sendRaw(exchange, RawAnswer(it.toByteArray(), "application/json; charset=utf-8")) }
        val route = routes.firstOrNull { it.method == method && it.pattern.matches(path) }
        if (route == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val json = JsonObject()
        try {
            val segments = route.pattern.matchEntire(path)!!.groupValues.drop(1)
            val call = Call(state, query, body, route.names.zip(segments).toMap(), exchange.requestHeaders.getFirst("sessionId"))
            val data = synchronized(state) { route.handler(call) }
            if (data is RawAnswer) return sendRaw(exchange, data)
            json.addProperty("code", 200)
            json.addProperty("msg", "success")
            json.add("data", gson.toJsonTree(data))
        } catch (e: ApiError) {
            json.addProperty("code", e.code)
            json.addProperty("msg", e.message)
        }
        val bytes = AESUtils3.encrypt(gson.toJson(json), KEY)!!.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sendRaw(exchange: HttpExchange, raw: RawAnswer) {
        if (raw.bytes == null) return exchange.sendResponseHeaders(404, -1)
        exchange.responseHeaders.add("Content-Type", raw.type)
        exchange.sendResponseHeaders(200, raw.bytes.size.toLong())
        exchange.responseBody.write(raw.bytes)
    }

    /** a POST body: AES hex of JSON, or plain JSON / form text (the avatar upload goes out unencrypted) */
    private fun decode(raw: String): JsonObject? =
        runCatching { JsonParser.parseString(AESUtils3.decrypt(raw, KEY)).asJsonObject }.getOrNull()
            ?: runCatching { JsonParser.parseString(raw).asJsonObject }.getOrNull()

    companion object {
        const val KEY = "1234567812345678"
    }
}

/** an answer other than success: the app reads its code and msg */
class ApiError(val code: Int, msg: String) : Exception(msg)

/** one request: its query, decrypted JSON body, path values and the caller's token */
class Call(val state: ServerState, val query: Map<String, String>, val body: JsonObject?, private val pathValues: Map<String, String>, val token: String?) {
    fun path(name: String): String = pathValues.getValue(name)

    fun string(name: String): String? =
        query[name] ?: body?.get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    fun int(name: String): Int? = string(name)?.toDoubleOrNull()?.toInt()

    /** the logged-in user; a call without a valid token is refused with 401 */
    val user: User
        get() = state.userByToken(token) ?: throw ApiError(401, "请先登录")

    val userOrNull: User?
        get() = state.userByToken(token)

    fun <T> page(list: List<T>): List<T> {
        val size = int("pageSize") ?: list.size.coerceAtLeast(1)
        val num = int("pageNum") ?: 1
        return list.drop((num - 1) * size).take(size)
    }
}

/** an answer sent as it is (an image, a page), not wrapped nor encrypted; no bytes answers 404 */
class RawAnswer(val bytes: ByteArray?, val type: String = "image/png")
