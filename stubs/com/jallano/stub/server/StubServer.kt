/*
 * Stand-in for the app's backend HTTP server (the server behind AppConfig.BASE_URL, which the
 * repositories reach through KtHttpClient). It runs on 127.0.0.1 with its state in memory and
 * answers in the app's JSON envelope {"code":200,"errorMsg":"","data":...}, the shape lib/http
 * parses into HttpBaseResponse: only code 200 is success, any other code becomes a KtException with
 * errorMsg as its message. Request bodies arrive as lib/http sends them: JSON (NetReq params,
 * application/json), url-encoded form (map params, and the empty body of a POST without params)
 * or multipart form (file uploads).
 *
 * GET of a path in [pages] answers that web page as HTML, and GET of an upload's url its bytes.
 * Endpoints live in a routing table ("METHOD path" -> handler); add one with route(...). It serves
 * now what the app start calls:
 *   GET  config/main.json       base-URL config (CommonRepo.getBaseUrl, BaseUrlResp)
 *   POST index/serviceVerify    server time (CommonRepo.checkBaseUrl, ServiceVerifyResp.time)
 * the account endpoints of [accounts] (AccountRoutes.kt: login, registration, SMS codes, ...),
 * Qrcode/scan of [qrcodes] (QrRoutes.kt), the friend endpoints of [contacts] (ContactRoutes.kt), the
 * group endpoints of [groups] (GroupRoutes.kt), the uploads of [uploads] (FileRoutes.kt), the
 * moments of [moments] (DynamicRoutes.kt), the VIP and pay endpoints of [vip] (VipRoutes.kt), the
 * mass messages of [chats] (ChatRoutes.kt) and the collected messages of [collects] (CollectRoutes.kt).
 */
package com.jallano.stub.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Start with StubServer.start(port) (0 = a free port), point the app's base URL at [baseUrl], and
 * stop() when done.
 */
class StubServer private constructor(private val server: HttpServer, private val executor: ExecutorService) {

    val port: Int get() = server.address.port

    /** "http://127.0.0.1:PORT/", the base URL the app joins its relative paths to. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The base-URL config that config/main.json reports. It starts as this server alone. */
    val config = BaseUrlConfig(baseUrl)

    private val routes = ConcurrentHashMap<String, (StubRequest) -> Any?>()

    /**
     * The web pages (path -> HTML) served at the web address of the config (WebUrlConfig.getUrl):
     * the user agreement, the privacy policy and the notice; add others as the run needs.
     */
    val pages: MutableMap<String, String> = ConcurrentHashMap(
        mapOf("userAgreement" to "User Agreement", "userPrivacy" to "Privacy Policy", "notice" to "Notice")
            .mapValues { (_, title) -> "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>" },
    )

    /** Users, sessions and SMS codes (AccountRoutes.kt). */
    val accounts = AccountRoutes()

    /** Groups and their members (GroupRoutes.kt). */
    val groups = GroupRoutes(accounts)

    /** Friends, friend requests and black lists (ContactRoutes.kt). */
    val contacts = ContactRoutes(accounts, groups)

    /** QR codes (QrRoutes.kt). */
    val qrcodes = QrRoutes(accounts, groups)

    /** Coins, VIP, orders and coupons (VipRoutes.kt). */
    val vip = VipRoutes(accounts, contacts)

    /** Uploaded files (FileRoutes.kt). */
    val uploads = FileRoutes(accounts)

    /** Moments (DynamicRoutes.kt). */
    val moments = DynamicRoutes(accounts, contacts)
    /** Mass messages into the IM stand-in (ChatRoutes.kt). */
    val chats = ChatRoutes(accounts, contacts, groups)

    /** Collected messages (CollectRoutes.kt). */
    val collects = CollectRoutes(accounts)

    /**
     * Adds or replaces the handler of [method] [path] (path without the leading '/', as the app's
     * *Url constants write it). The handler's result goes out as data; throw [StubError] for a
     * business error (HTTP 200 with that code).
     */
    fun route(method: String, path: String, handler: (StubRequest) -> Any?): StubServer {
        routes["${method.uppercase()} ${normalize(path)}"] = handler
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun registerBootRoutes() {
        route("GET", "config/main.json") { config.toJson() }
        // Seconds since the epoch; any non-null time tells the app this base URL is alive.
        route("POST", "index/serviceVerify") { mapOf("time" to System.currentTimeMillis() / 1000) }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = normalize(exchange.requestURI.rawPath)
            val handler = routes["${exchange.requestMethod.uppercase()} $path"]
            val page = pages[path]?.takeIf { exchange.requestMethod.equals("GET", true) }
            val upload = uploads.files[path]?.takeIf { exchange.requestMethod.equals("GET", true) }
            when {
                upload != null -> {
                    exchange.responseHeaders.set("Content-Type", upload.contentType ?: "application/octet-stream")
                    exchange.sendResponseHeaders(200, upload.bytes.size.toLong())
                    exchange.responseBody.use { it.write(upload.bytes) }
                }
                page != null -> {
                    val bytes = page.toByteArray(Charsets.UTF_8)
                    exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
                handler != null -> {
                    val request = StubRequest.read(exchange, path)
                    val data = try {
                        handler(request)
                    } catch (e: StubError) {
                        send(exchange, 200, e.code, e.message, null)
                        return
                    }
                    send(exchange, 200, 200, "", data)
                }
                routes.keys.any { it.substringAfter(' ') == path } ->
                    send(exchange, 405, 405, "Method ${exchange.requestMethod} not allowed: $path", null)
                else -> send(exchange, 404, 404, "Not found: $path", null)
            }
        } catch (e: Throwable) {
            send(exchange, 500, 500, e.toString(), null)
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, status: Int, code: Int, errorMsg: String?, data: Any?) {
        val envelope = linkedMapOf("code" to code, "errorMsg" to (errorMsg ?: ""), "data" to data)
        val bytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * What config/main.json answers, in BaseUrlResp's keys. Change it to make the app switch base
     * URLs, e.g. put an unreachable URL first in [baseUrls].
     */
    class BaseUrlConfig(selfUrl: String) {
        @Volatile var baseUrl: String = selfUrl
        val baseUrls: MutableList<String> = CopyOnWriteArrayList(listOf(selfUrl))
        @Volatile var fileUrl: String = selfUrl
        @Volatile var webUrl: String = selfUrl
        @Volatile var ossUrl: String = selfUrl
        @Volatile var env: String = "stub"

        fun toJson(): Map<String, Any> = linkedMapOf(
            "baseUrl" to baseUrl,
            "baseUrlImg" to fileUrl,
            "baseWebUrl" to webUrl,
            "baselistUrl" to baseUrls.toList(),
            "profile" to env,
            "andoss" to ossUrl,
        )
    }

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()

        /** "/a//b/" and "a/b" are the same route. */
        private fun normalize(path: String): String = path.split('/').filter { it.isNotEmpty() }.joinToString("/")

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.executor = executor
            val stub = StubServer(http, executor)
            stub.registerBootRoutes()
            stub.accounts.install(stub)
            stub.qrcodes.install(stub)
            stub.uploads.install(stub)
            stub.groups.install(stub)
            stub.contacts.install(stub)
            stub.moments.install(stub)
            stub.vip.install(stub)
            stub.chats.install(stub)
            stub.collects.install(stub)
            http.createContext("/") { stub.handle(it) }
            http.start()
            return stub
        }

        /** Starts on the port given as the first argument (default 0 = free port) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 0)
            Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
            println("Stub server at ${stub.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

/** A business error: answered with HTTP 200 and this code and message in the envelope. */
class StubError(val code: Int, override val message: String) : RuntimeException(message)

/** A file part of a multipart request. */
class StubFile(val fileName: String?, val contentType: String?, val bytes: ByteArray)

/**
 * One request as the handlers see it. [json] is the body of a JSON request; [fields] holds the
 * url-encoded form or the text parts of a multipart form; [files] the file parts.
 */
class StubRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val json: JsonElement?,
    val fields: Map<String, String>,
    val files: Map<String, StubFile>,
) {
    /** Header by name, case-insensitive. */
    fun header(name: String): String? = headers[name.lowercase()]

    /** A value by name from the JSON object body (primitives as text), the form, then the query. */
    fun param(name: String): String? {
        val element = json?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)
        if (element != null && !element.isJsonNull) {
            return if (element.isJsonPrimitive) element.asString else element.toString()
        }
        return fields[name] ?: query[name]
    }

    companion object {
        fun read(exchange: HttpExchange, path: String): StubRequest {
            val body = exchange.requestBody.use { it.readBytes() }
            val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val mime = contentType.substringBefore(';').trim().lowercase()
            val fields = LinkedHashMap<String, String>()
            val files = LinkedHashMap<String, StubFile>()
            var json: JsonElement? = null
            when {
                mime == "application/json" && body.isNotEmpty() ->
                    json = JsonParser.parseString(String(body, Charsets.UTF_8))
                mime == "application/x-www-form-urlencoded" -> fields.putAll(decodeForm(String(body, Charsets.UTF_8)))
                mime == "multipart/form-data" -> {
                    val boundary = contentType.split(';').map { it.trim() }
                        .firstOrNull { it.startsWith("boundary=") }?.substringAfter('=')?.trim('"')
                    if (boundary != null) parseMultipart(body, boundary, fields, files)
                }
            }
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.first() }
            return StubRequest(
                exchange.requestMethod.uppercase(), path, decodeForm(exchange.requestURI.rawQuery.orEmpty()),
                headers, json, fields, files,
            )
        }

        private fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
            .associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        /** Parts are "--boundary CRLF headers CRLF CRLF content CRLF", ended by "--boundary--". */
        private fun parseMultipart(body: ByteArray, boundary: String, fields: MutableMap<String, String>, files: MutableMap<String, StubFile>) {
            val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
            val headerEnd = "\r\n\r\n".toByteArray(Charsets.ISO_8859_1)
            var pos = indexOf(body, delimiter, 0)
            while (pos >= 0) {
                val start = pos + delimiter.size + 2
                val next = indexOf(body, delimiter, start)
                if (next < 0 || start > body.size) break
                val part = body.copyOfRange(start, next - 2)
                val split = indexOf(part, headerEnd, 0)
                if (split >= 0) {
                    val partHeaders = String(part, 0, split, Charsets.UTF_8).split("\r\n")
                        .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
                    val disposition = partHeaders["content-disposition"].orEmpty().split(';').map { it.trim() }
                    fun attr(key: String) = disposition.firstOrNull { it.startsWith("$key=") }?.substringAfter('=')?.trim('"')
                    val name = attr("name")
                    val content = part.copyOfRange(split + headerEnd.size, part.size)
                    val fileName = attr("filename")
                    when {
                        name == null -> Unit
                        fileName != null -> files[name] = StubFile(fileName, partHeaders["content-type"], content)
                        else -> fields[name] = String(content, Charsets.UTF_8)
                    }
                }
                pos = next
            }
        }

        private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - target.size) {
                for (j in target.indices) if (data[i + j] != target[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
