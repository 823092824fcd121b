// Stands in for the app maker's web service (speaker lists, firmware updates, device-log upload)
// and for the third party's country lookup (ip2c.org). A small HTTP server on a free local port,
// written from the app's callers (UEWebService, CPPLogService, CountryApi) and the answers they
// read, serving those paths from the data files in this folder. The same server serves the music
// services' replacements beside it: Spotify's accounts and Web API (SpotifyWeb, /api/token and
// /v1) and Amazon Music (AmazonMusic, /amazon/).
package webservice

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class WebService(private val data: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Uploaded device logs, the bytes of their `data` part by "product/serial". */
    val logs = ConcurrentHashMap<String, ByteArray>()

    val amazon = AmazonMusic(File(data, "amazon")).also { it.serve(server) }
    private val spotify = SpotifyWeb(File(data, "spotify/catalogue.json")).also { it.serve(server) }

    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        val file = File(data, path.joinToString("/"))
        val body: ByteArray? = when {
            ".." in path -> null
            exchange.requestMethod == "POST" && path.size == 4 && path[0] == "api" && path[1] == "sendLogs" ->
                part(exchange, "data")?.let { logs["${path[2]}/${path[3]}"] = it; "OK".toByteArray() }
            exchange.requestMethod != "GET" -> null
            // The real lookup's self query answers from the public address it sees. This server
            // listens on the loopback address, so here the caller is always a loopback address,
            // and countries.txt must hold a range covering it for a hit.
            path == listOf("self") -> country(exchange.remoteAddress.address).toByteArray()
            path == listOf("api", "speakers", "bt_prefixes") -> File(data, "bt_prefixes.json").readBytes()
            path.size == 6 && path[0] == "api" && path[1] == "speakers" -> speakers(base).toByteArray()
            path.size == 12 && path[0] == "api" && path[6] == "ota_update" -> update(path[2], path[5], base).toByteArray()
            path[0] in listOf("images", "firmware") && file.isFile -> file.readBytes()
            else -> null
        }
        println("web service: ${exchange.requestMethod} ${exchange.requestURI} -> ${if (body == null) 404 else 200}")
        // Update checks answer what the newest firmware is now: the app's client caches for days.
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
    }

    /** The speaker list, its image paths made addresses on this server. */
    private fun speakers(base: String): String {
        val list = JsonParser.parseString(File(data, "speakers.json").readText()).asJsonObject
        list["devices"].asJsonArray.map { it.asJsonObject }.forEach { device ->
            listOf("img", "partyUpImg", "partyUpDotImg").forEach { device.addProperty(it, base + device[it].asString) }
        }
        return list.toString()
    }

    /** An update when this server holds a newer firmware for [type] than [firmware]. */
    private fun update(type: String, firmware: String, base: String): String {
        val newest = File(data, "firmware/$type").list()?.map { it.removeSuffix(".bin") }?.maxWithOrNull(versionOrder)
        return if (newest != null && versionOrder.compare(newest, firmware) > 0) {
            """{"isUpdateAvailable":true,"version":"$newest","updateStepInfoList":[""" +
                """{"firmwareVersion":"$newest","firmwareDownloadURL":"${base}firmware/$type/$newest.bin"}]}"""
        } else {
            """{"isUpdateAvailable":false,"version":"$firmware","updateStepInfoList":[]}"""
        }
    }

    private val versionOrder = Comparator<String> { a, b ->
        val (x, y) = listOf(a, b).map { v -> v.split('.').map { it.toIntOrNull() ?: 0 } }
        (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }
            .firstOrNull { it != 0 } ?: 0
    }

    private fun part(exchange: HttpExchange, name: String): ByteArray? {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return null
        MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: return null
                if (part.headers["Content-Disposition"]?.contains("name=\"$name\"") == true) return part.body.readByteArray()
            }
        }
    }

    /** `1;CC;CCC;Name` for the range of countries.txt holding [address], else `2` (not found). */
    private fun country(address: InetAddress): String {
        val at = BigInteger(1, address.address)
        return File(data, "countries.txt").readLines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.split(Regex("\\s+"), 5) }
            .firstOrNull { (first, last) ->
                val (from, to) = listOf(first, last).map { InetAddress.getByName(it).address }
                from.size == address.address.size && BigInteger(1, from) <= at && at <= BigInteger(1, to)
            }
            ?.let { (_, _, code, code3, name) -> "1;$code;$code3;$name" } ?: "2"
    }
}
