// Stand-in for the app's web API, the backend that AppComponent's base URL names: a small HTTP server on
// 127.0.0.1 serving the sample catalogue in catalog.json beside this file.
package server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.midatra.tv.models.AppData
import com.midatra.tv.models.Cat
import com.midatra.tv.models.CatData
import com.midatra.tv.models.Channel
import com.midatra.tv.models.Episode
import com.midatra.tv.models.Home
import com.midatra.tv.models.PlayerChannel
import com.midatra.tv.models.SeriesData
import com.midatra.tv.models.Slide
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Serves at [base] the paths of app.api.* (app, home, channels, movies, series, episodes, search, channel,
 * movie, episode), a token endpoint per protected item (POST /token/<slug>), HLS playlists and segments
 * (GET /hls/<slug>.m3u8 answers a multivariant playlist of two video variants, 640x360 and 1280x720, each
 * leading to the media playlist at ?variant=<resolution>; a POST of token=<token> to a protected item's
 * playlist answers that playlist's address with "?key=...", and its GETs then need that key), web pages that load a playlist
 * (/page/<slug>.html), images (/img/<name>.png)
 * and the update APK (/update.apk, with Range). "@/" in the data file stands for [base].
 */
class StubServer(port: Int = 0) {
    private class Item(
        val title: String, val slug: String, val link: String?, val url: String?,
        val form: Map<String, String>?, val headers: Map<String, String>?, val episodes: Int
    )

    private class Catalog(
        val app: AppData, val slides: List<Slide>, val trending: List<String>, val channels: Map<String, List<Item>>,
        val movies: Map<String, List<Item>>, val series: Map<String, List<Item>>
    )

    /** type 0 channel, 1 movie, 2 episode, 3 series; group is the category, or the series slug of an episode. */
    private class Entry(val id: Int, val type: Int, val group: String, val cat: String, val item: Item)

    private var http = create(port)
    val port = http.address.port
    val base = "http://127.0.0.1:${this.port}/"
    private val gson = Gson()
    private val data = gson.fromJson(
        File("stubs/server/catalog.json").readText().replace("@/", base), Catalog::class.java
    )

    /** What GET /app answers: a test or run sets version and ads through copy(). */
    @Volatile
    var app: AppData = data.app

    /** Failure switch: a request whose path and query contain one of these answers 500. */
    val fail: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The update download, and a pause in ms after each 16 KB of it (to catch it running). */
    @Volatile
    var apk = ByteArray(300_000) { (it * 31 % 251).toByte() }
    @Volatile
    var apkDelay = 0L

    /** A pause in ms before each answer (to leave a screen while its request runs). */
    @Volatile
    var delay = 0L
    private val entries = ArrayList<Entry>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val keys = ConcurrentHashMap<String, String>()

    init {
        fun add(type: Int, lists: Map<String, List<Item>>) = lists.forEach { (cat, items) ->
            items.forEach { entries += Entry(entries.size + 1, type, cat, cat, it) }
        }
        add(0, data.channels)
        add(1, data.movies)
        add(3, data.series)
        entries.filter { it.type == 3 }.forEach { s ->
            for (n in 1..s.item.episodes) entries += Entry(
                entries.size + 1, 2, s.item.slug, s.item.title,
                Item("${s.item.title} E$n", "${s.item.slug}-$n", null, null, null, null, 0)
            )
        }
        http.start()
    }

    /** Stops answering (connections are refused) until [start]. */
    fun stop() = http.stop(0)

    fun start() {
        http = create(port).apply { start() }
    }

    private fun create(port: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { x -> try { handle(x) } finally { x.close() } }
        executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    }

    private fun handle(x: HttpExchange) {
        Thread.sleep(delay)
        val path = x.requestURI.path
        val q = form(x.requestURI.rawQuery)
        val e = entries.firstOrNull { it.item.slug == path.substringAfterLast('/').substringBeforeLast('.') }
        if (fail.any { it in x.requestURI.toString() }) return send(x, 500, "failure switch")
        when (path) {
            "/app" -> json(x, app)
            "/home" -> json(x, Home(
                data.slides.map { it.copy(image = img(it.slug)) }, cats(data.channels), cats(data.movies),
                data.trending.map { s -> channel(entries.first { it.item.slug == s }) }, cats(data.series)
            ))
            "/channels" -> json(x, of(0, q["cat"]).map(::channel))
            "/search" -> json(x, of(0, null).filter { it.item.title.contains(q["q"].orEmpty(), true) }.map(::channel))
            "/movies", "/series" -> page(x, of(if (path == "/movies") 1 else 3, q["cat"]).map(::channel), q, ::CatData)
            "/episodes" -> page(x, of(2, entries.firstOrNull { "${it.id}" == q["id"] }?.item?.slug ?: "")
                .map { Episode(it.item.title, it.item.slug) }, q, ::SeriesData)
            "/channel", "/movie", "/episode" -> player(x, listOf("/channel", "/movie", "/episode").indexOf(path), q["slug"])
            "/update.apk" -> apk(x)
            else -> when {
                path.startsWith("/img/") -> send(x, 200, png(path), "image/png")
                e == null -> send(x, 404, "not found")
                path.startsWith("/token/") && e.item.url != null -> token(x, e)
                path.endsWith(".m3u8") -> hls(x, e, q["key"], q["variant"])
                path.endsWith(".ts") -> send(x, 200, segment, "video/mp2t")
                path.startsWith("/page/") -> send(
                    x, 200, "<html><body><video autoplay src=\"${base}hls/${e.item.slug}.m3u8\"></video></body></html>", "text/html"
                )
                else -> send(x, 404, "not found")
            }
        }
    }

    private fun img(name: String) = "${base}img/${name.replace(' ', '-')}.png"
    private fun channel(e: Entry) = Channel(e.id, e.item.title, img(e.item.slug), e.item.slug)
    private fun cats(lists: Map<String, List<Item>>) = lists.keys.map { Cat(it, img(it)) }
    private fun of(type: Int, group: String?) = entries.filter { it.type == type && (group == null || it.group == group) }

    private fun <T> page(x: HttpExchange, all: List<T>, q: Map<String, String>, make: (List<T>, Boolean) -> Any) {
        val p = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        json(x, make(all.drop((p - 1) * PAGE).take(PAGE), all.size > p * PAGE))
    }

    private fun player(x: HttpExchange, type: Int, slug: String?) {
        val e = of(type, null).firstOrNull { it.item.slug == slug } ?: return send(x, 404, "not found")
        val i = e.item
        json(x, PlayerChannel(
            i.title, img(i.slug), i.link ?: "${base}hls/${i.slug}.m3u8", e.cat, type, i.url.orEmpty(),
            b64(i.form), b64(i.headers), ArrayList(of(type, e.group).filter { it != e }.map(::channel))
        ))
    }

    /** Type 1 posts Base64 of a JSON object; other types post the item's form fields and headers. */
    private fun token(x: HttpExchange, e: Entry) {
        val body = x.requestBody.readBytes().decodeToString()
        val ok = if (e.type == 1) runCatching {
            JsonParser.parseString(String(Base64.getDecoder().decode(body.replace("\n", "")))).isJsonObject
        }.getOrDefault(false)
        else form(body) == e.item.form && e.item.headers.orEmpty().all { (k, v) -> x.requestHeaders.getFirst(k) == v }
        if (!ok) return send(x, 403, "bad token request")
        send(x, 200, UUID.randomUUID().toString().also { tokens[it] = e.item.slug })
    }

    private fun hls(x: HttpExchange, e: Entry, key: String?, variant: String?) {
        val slug = e.item.slug
        if (x.requestMethod == "POST") {
            val token = form(x.requestBody.readBytes().decodeToString())["token"]
            if (token == null || tokens[token] != slug) return send(x, 403, "bad token")
            return send(x, 200, "${base}hls/$slug.m3u8?key=" + UUID.randomUUID().toString().also { keys[it] = slug })
        }
        if (e.item.url != null && (key == null || keys[key] != slug)) return send(x, 403, "no key")
        if (variant == null) return send(x, 200, "#EXTM3U\n" + listOf("640x360" to 800_000, "1280x720" to 2_400_000).joinToString("") { (r, b) ->
            "#EXT-X-STREAM-INF:BANDWIDTH=$b,RESOLUTION=$r,CODECS=\"avc1.64001f\"\n$slug.m3u8?variant=$r${key?.let { "&key=$it" }.orEmpty()}\n"
        }, "application/vnd.apple.mpegurl")
        send(x, 200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" +
            "#EXTINF:4.0,\n$slug.ts\n#EXT-X-ENDLIST\n", "application/vnd.apple.mpegurl")
    }

    private fun apk(x: HttpExchange) {
        val all = apk
        val range = x.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')
        val from = range?.get(0)?.toIntOrNull() ?: 0
        val to = range?.getOrNull(1)?.toIntOrNull() ?: (all.size - 1)
        if (range != null) x.responseHeaders.add("Content-Range", "bytes $from-$to/${all.size}")
        x.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        x.sendResponseHeaders(if (range != null) 206 else 200, (to - from + 1).toLong())
        for (i in from..to step 16384) {
            x.responseBody.write(all, i, minOf(16384, to + 1 - i))
            x.responseBody.flush()
            Thread.sleep(apkDelay)
        }
    }

    private fun png(path: String) = ByteArrayOutputStream().also {
        val rgb = path.hashCode() or 0x404040
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply {
            for (p in 0 until 64) setRGB(p % 8, p / 8, rgb)
        }, "png", it)
    }.toByteArray()

    private fun b64(m: Map<String, String>?) = m?.let { Base64.getEncoder().encodeToString(gson.toJson(it).toByteArray()) }.orEmpty()
    private fun json(x: HttpExchange, body: Any) = send(x, 200, gson.toJson(body), "application/json; charset=utf-8")

    private fun send(x: HttpExchange, code: Int, body: Any, type: String = "text/plain; charset=utf-8") {
        val bytes = body as? ByteArray ?: body.toString().toByteArray()
        x.responseHeaders.add("Content-Type", type)
        x.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        x.responseBody.write(bytes)
    }

    private fun form(s: String?) = s.orEmpty().split('&').filter { '=' in it }.associate { p ->
        p.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] }
    }

    private companion object {
        const val PAGE = 4

        /** A few MPEG-TS null packets: a well-formed segment without content. */
        val segment = ByteArray(188 * 8) { (if (it % 188 == 0) 0x47 else if (it % 188 == 1) 0x1F else if (it % 188 == 3) 0x10 else 0xFF).toByte() }
    }
}
