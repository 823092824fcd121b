// Stands in for Spotify's servers: the accounts service's token endpoint (accounts.spotify.com/api/token,
// SpotifyApi.kt) and the Web API (api.spotify.com/v1) that the kaaes client and the Spotify app call.
// Answers from the small catalogue in spotify/catalogue.json: its playlists, the user's own, the
// featured ones and the browse categories; lists page by offset and limit, a search filters by its query.
// The Web API answers only a bearer token handed out here: a user's (an authorization code) or an
// app's own (client credentials, as the Spotify app's).
package webservice

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SpotifyWeb(private val catalogue: File) {
    /** Refresh tokens handed out, each good for new access tokens. */
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()

    /** Access tokens handed out, which the Web API takes. */
    private val accessTokens = ConcurrentHashMap.newKeySet<String>()

    fun serve(server: HttpServer) = listOf("/api/token", "/v1/").forEach { root ->
        server.createContext(root) { exchange -> try { answer(exchange) } finally { exchange.close() } }
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        val (status, body) = when {
            path == listOf("api", "token") -> token(form(exchange.requestBody.readBytes().decodeToString()))?.let { 200 to it } ?: (400 to null)
            (token ?: "") !in accessTokens -> 401 to null
            // Spotify's Web API also takes POST, PUT and DELETE, for example to add tracks to a
            // playlist. Here every request that is not a GET gets 404.
            exchange.requestMethod != "GET" -> 404 to null
            else -> api(exchange, path)?.let { 200 to it } ?: (404 to null)
        }
        println("spotify: ${exchange.requestMethod} ${exchange.requestURI} -> $status")
        val bytes = body?.toString()?.toByteArray()
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
    }

    /** The Web API's answer to a GET of [path]. */
    private fun api(exchange: HttpExchange, path: List<String>): JsonElement? {
        val query = form(exchange.requestURI.rawQuery ?: "")
        val data = JsonParser.parseString(catalogue.readText()).asJsonObject
        val playlists = data["playlists"].asJsonObject
        fun simple(id: String) = playlist(id, playlists[id].asJsonObject).apply { this["tracks"].asJsonObject.remove("items") }
        fun list(ids: JsonElement) = ids.asJsonArray.map { simple(it.asString) }
        fun page(items: List<JsonElement>) = JsonObject().apply {
            val offset = query["offset"]?.toInt() ?: 0
            // Spotify caps limit at 50 and answers a larger one with 400; here any limit is taken.
            // Spotify's paging objects also carry href, next and previous, which are not written
            // here.
            val limit = query["limit"]?.toInt() ?: 20
            add("items", JsonArray().apply { items.drop(offset).take(limit).forEach { add(it) } })
            addProperty("offset", offset)
            addProperty("limit", limit)
            addProperty("total", items.size)
        }
        fun named(key: String, value: JsonElement) = JsonObject().apply { add(key, value) }
        val categories = data["categories"].asJsonArray.map { it.asJsonObject }
        val answer: JsonElement? = when {
            path == listOf("v1", "browse", "featured-playlists") -> named("playlists", page(list(data["featured"])))
            path == listOf("v1", "me", "playlists") -> page(list(data["mine"]))
            path == listOf("v1", "browse", "categories") ->
                named("categories", page(categories.map { c -> JsonObject().apply { add("id", c["id"]); add("name", c["name"]); add("icons", JsonArray()) } }))
            path.size == 5 && path.subList(0, 3) == listOf("v1", "browse", "categories") && path[4] == "playlists" ->
                categories.firstOrNull { it["id"].asString == path[3] }?.let { named("playlists", page(list(it["playlists"]))) }
            path.size == 3 && path[1] == "playlists" -> playlists[path[2]]?.let { playlist(path[2], it.asJsonObject) }
            // Spotify requires q and also searches albums, artists and tracks. Here a missing q
            // matches every playlist, and any type but playlist gets 404.
            path == listOf("v1", "search") && query["type"] == "playlist" -> named("playlists", page(playlists.keySet()
                .filter { playlists[it].asJsonObject["name"].asString.contains(query["q"] ?: "", ignoreCase = true) }.map { simple(it) }))
            else -> null
        }
        return answer
    }

    /** A playlist as the Web API writes it, with its tracks. */
    private fun playlist(id: String, entry: JsonObject) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", entry["name"].asString)
        addProperty("type", "playlist")
        addProperty("uri", "spotify:playlist:$id")
        add("images", JsonArray())
        add("owner", JsonObject().apply { addProperty("display_name", entry["owner"].asString) })
        val tracks = entry["tracks"].asJsonArray.map { it.asJsonObject }
        add("tracks", JsonObject().apply {
            addProperty("total", tracks.size)
            add("items", JsonArray().apply {
                tracks.forEach { t ->
                    add(JsonObject().apply {
                        add("track", JsonObject().apply {
                            add("name", t["name"])
                            addProperty("uri", "spotify:track:${t["id"].asString}")
                            add("duration_ms", t["duration_ms"])
                            add("artists", JsonArray().apply { add(JsonObject().apply { add("name", t["artist"]) }) })
                        })
                    })
                }
            })
        })
    }

    /**
     * The token endpoint: an authorization code or a refresh token handed out here gets an access
     * token; client credentials get one without a refresh token.
     */
    private fun token(form: Map<String, String>): JsonObject? {
        // An authorization code needs only to be non-empty, and the client's credentials and
        // redirect_uri are ignored, unlike Spotify's accounts service, which checks them. A
        // refused grant gets 400 with no body rather than Spotify's JSON error.
        val refresh = when (form["grant_type"]) {
            "authorization_code" -> form["code"]?.takeIf { it.isNotEmpty() }?.let { UUID.randomUUID().toString() }?.also { refreshTokens += it }
            "refresh_token" -> form["refresh_token"]?.takeIf { it in refreshTokens }
            "client_credentials" -> ""
            else -> null
        } ?: return null
        return JsonObject().apply {
            addProperty("access_token", UUID.randomUUID().toString().also { accessTokens += it })
            addProperty("token_type", "Bearer")
            addProperty("expires_in", 3600)
            if (refresh.isNotEmpty()) addProperty("refresh_token", refresh)
            addProperty("scope", "")
        }
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
