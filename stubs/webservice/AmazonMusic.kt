// Stands in for the Amazon Music servers (the REST calls of AmazonRequestManager under its BASE_URL):
// under /amazon/ of the web service replacement it serves, from catalogue.json in the amazon folder,
// the catalogue's lists by shelf and kind, a playlist's or station's tracks in chunks, the playback
// events the player reports, and each track's audio (a tone as long as the track, made here).
// Every call but the audio needs a signed-in user's token.
package webservice

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import kotlin.math.PI
import kotlin.math.sin

class AmazonMusic(data: File) {
    private class Track(val title: String, val artist: String, val seconds: Int)
    private class Item(val id: String, val kind: String, val title: String, val shelves: List<String>, val tracks: List<String>)
    private class Catalogue(val tracks: Map<String, Track>, val items: List<Item>)

    private val catalogue = Gson().fromJson(File(data, "catalogue.json").readText(), Catalogue::class.java)
    private val kinds = listOf("playlists", "stations", "albums", "tracks")
    private val shelves = listOf("recent", "popular", "recs", "new", "library")

    /** The playback events reported, "track event reason", in order. */
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    fun serve(server: HttpServer) {
        server.createContext("/amazon/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/amazon/").split('/').filter { it.isNotEmpty() }
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/amazon/"
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        val (status, body) = when {
            path.size == 2 && path[0] == "audio" -> catalogue.tracks[path[1].removeSuffix(".wav")]?.let { 200 to tone(it.seconds) } ?: (404 to null)
            // Any non-empty bearer token passes, and nothing ever expires it. A real
            // token-protected service accepts only tokens it issued and still holds valid.
            token.isNullOrEmpty() -> 401 to null
            exchange.requestMethod == "POST" && path.size >= 2 && path[0] == "playback" -> {
                val event = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                events += "${path[1]} ${event["event"]?.asString} ${event["reason"]?.asString}"
                200 to "{}".toByteArray()
            }
            exchange.requestMethod == "GET" -> browse(path, base)?.let { 200 to Gson().toJson(it).toByteArray() } ?: (404 to null)
            else -> 404 to null
        }
        println("amazon music: ${exchange.requestMethod} ${exchange.requestURI} -> $status")
        exchange.sendResponseHeaders(status, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
    }

    /** A list (`catalog/[shelf/]kind/`, `library/kind/`), or an item of it and its tracks from the offset the path ends with. */
    private fun browse(path: List<String>, base: String): Map<String, Any>? {
        val list = path.takeWhile { it == "catalog" || it in kinds || it in shelves }
        val kind = list.firstOrNull { it in kinds } ?: return null
        val shelf = list.firstOrNull { it in shelves } ?: ""
        val items = catalogue.items.filter { it.kind == kind && shelf in it.shelves }
        val rest = path.drop(list.size)
        if (rest.isEmpty()) return response("list",
            "navigationNodeDescriptions" to mapOf("list" to mapOf("items" to items.map { "#" + it.id })),
            "itemDescriptions" to items.associate { it.id to mapOf("itemLabel" to it.title, "playable" to "#" + it.id, "navigationNodeSummary" to "#" + it.id) },
            "playables" to items.associate { it.id to mapOf("self" to it.id + "/") },
            "navigationNodeSummaries" to items.associate { it.id to mapOf("title" to it.title, "numItemsOfInterest" to it.tracks.size) })
        val item = items.firstOrNull { it.id == rest[0] } ?: return null
        val from = rest.drop(1).lastOrNull()?.toIntOrNull() ?: 0
        val chunk = item.tracks.drop(from).take(CHUNK)
        val next = from + chunk.size
        return response("chunk",
            "trackContainerChunkDescriptions" to mapOf("chunk" to mapOf("title" to item.title, "trackInstances" to chunk.indices.map { "#${from + it}" },
                "nextTrackPointer" to if (next < item.tracks.size) mapOf("chunk" to "$next/") else null)),
            "trackInstances" to chunk.withIndex().associate { (i, id) -> "${from + i}" to mapOf("trackDefinition" to "#$id", "playbackEventCollector" to "playback/$id/") },
            "trackDefinitions" to chunk.associateWith { id -> catalogue.tracks.getValue(id).let {
                mapOf("title" to it.title, "artist" to mapOf("name" to it.artist), "duration" to it.seconds * 1000,
                    "audio" to mapOf("uri" to "${base}audio/$id.wav", "contentType" to "audio/wav"))
            } })
    }

    private fun response(result: String, vararg parts: Pair<String, Any>): Map<String, Any> =
        listOf("playables", "navigationNodeDescriptions", "navigationNodeSummaries", "itemDescriptions", "trackDefinitions",
            "trackInstances", "trackContainerChunkDescriptions", "generalErrorReports").associateWith { emptyMap<String, Any>() } +
            parts + ("result" to "#$result")

    /** A WAV file (8 kHz, 16-bit mono) of an A4 tone lasting [seconds]. */
    private fun tone(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { wav.putShort((sin(2 * PI * 440 * it / 8000) * 8000).toInt().toShort()) }
        return wav.array()
    }

    private companion object {
        const val CHUNK = 10
    }
}
