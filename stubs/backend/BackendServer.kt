// Backend stand-in (stands in for the app's servers, which can't be had here): the HTTP server, its routes and the request log.
package backend

import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request as the server received it; body is the raw body read as UTF-8. */
data class RecordedRequest(val method: String, val path: String, val query: String, val body: String)

/** An incoming request; base is "http://<Host header>" so answers point back to this server. */
class Req(
    val method: String,
    val path: String,
    val rawQuery: String,
    val contentType: String,
    val body: ByteArray,
    val base: String
) {
    val query: Map<String, String> by lazy { parseForm(rawQuery) }
    val form: Map<String, String> by lazy {
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(text) else emptyMap()
    }
    val text: String by lazy { String(body, Charsets.UTF_8) }
    val json by lazy { parseJson(text) }

    /** Seed values are paths on this server; anything else (a full URL, "") is kept. */
    fun abs(path: String): String = if (path.startsWith("/")) base + path else path
}

class Res(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

fun jsonRes(el: JsonElement, status: Int = 200) =
    Res(status, "application/json; charset=utf-8", gson.toJson(el).toByteArray(Charsets.UTF_8))

fun htmlRes(html: String, status: Int = 200) = Res(status, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))

fun redirect(location: String) = Res(303, "text/plain", ByteArray(0), mapOf("Location" to location))

/**
 * The stand-in for every server the app talks to, on 127.0.0.1:
 * /WebService/api/ (URL_APIs), /WebApplication/UploadImage/ (URL_APIs_UPLOAD), /mobileapp/ (URL_APIs_AROMA),
 * /chaodoi-order/api/ (URL_APIs_CHAODOI), /WebApplication/webview/ (URL_WEB_VIEW pages), /webview/news/ (news page),
 * /static/img/ (generated images). Data comes from the seed file; answers are computed from it and the request.
 */
class BackendServer private constructor(private val server: HttpServer, private val executor: ExecutorService, val db: Db) {

    val baseUrl: String = "http://127.0.0.1:" + server.address.port

    /** Every request received, in order. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    /** Paths that end with one of these are answered with a server error (500), as a failing server answers. */
    val failing: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()

    private val member = MemberApi(db)
    private val shop = ShopApi(db)
    private val chaodoi = ChaodoiApi(db)
    private val pages = WebPages(db)

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val body = ex.requestBody.readBytes()
            val path = uri.path ?: "/"
            val rawQuery = uri.rawQuery ?: ""
            requests.add(RecordedRequest(ex.requestMethod, path, rawQuery, String(body, Charsets.UTF_8)))
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:" + server.address.port
            val req = Req(ex.requestMethod, path, rawQuery, ex.requestHeaders.getFirst("Content-Type") ?: "", body, "http://$host")
            val res = try {
                if (failing.any { path.endsWith(it) }) jsonRes(jo("error" to "failing"), 500) else route(req)
            } catch (e: Exception) {
                e.printStackTrace()
                jsonRes(jo("error" to e.toString()), 500)
            }
            res.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.responseHeaders.add("Content-Type", res.contentType)
            if (ex.requestMethod == "HEAD") {
                ex.sendResponseHeaders(res.status, -1)
            } else {
                ex.sendResponseHeaders(res.status, if (res.body.isEmpty()) -1 else res.body.size.toLong())
                ex.responseBody.use { it.write(res.body) }
            }
        } finally {
            ex.close()
        }
    }

    private fun route(req: Req): Res {
        val p = req.path
        return when {
            p.startsWith("/WebService/api/") -> member.handle(req, p.removePrefix("/WebService/api/"))
            p.startsWith("/WebApplication/UploadImage/") -> member.upload(req, p.removePrefix("/WebApplication/UploadImage/"))
            p.startsWith("/mobileapp/") -> shop.handle(req, p.removePrefix("/mobileapp/"))
            p.startsWith("/chaodoi-order/api/") -> chaodoi.handle(req, p.removePrefix("/chaodoi-order/api/"))
            p.startsWith("/WebApplication/webview/") -> pages.handle(req, p.removePrefix("/WebApplication/webview/"))
            p.startsWith("/webview/") -> pages.handle(req, p.removePrefix("/webview/"))
            else -> pages.other(req)
        }
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    companion object {
        fun start(port: Int = 0, seed: String = "stubs/data/seed.json"): BackendServer {
            val db = Db(Seed.load(seed))
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            http.executor = executor
            val s = BackendServer(http, executor, db)
            http.createContext("/") { s.handle(it) }
            http.start()
            return s
        }

        /** java -cp ... backend.BackendServer [port=8089] [seed=stubs/data/seed.json] */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8089
            val s = if (args.size > 1) start(port, args[1]) else start(port)
            println(s.baseUrl)
            System.out.flush()
            Thread.currentThread().join()
        }
    }
}
