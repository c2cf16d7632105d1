/*
 * Stand-in for the favourites side of the app's backend server: each user's collected messages, in
 * memory, newest last, in AddMessageCollectReq's keys (lib/common/repo) and CollectListResp's
 * (module/account/repo); the token header is needed:
 *   POST Facollection/addCollection {type,source,content,timages,vimages,attachfile,size,lat,lng,
 *                                    addressTitle} -> null; type 1 text, 2 picture, 3 video, 4 file,
 *                                    5 location, 7 link; source is the message's sender
 *   POST Facollection/getCollectionList {page,pagesize,type,content} -> CollectListResp: the pinned
 *                                    first (last pinned first), then newest first; type is a list of
 *                                    types (0 or none: all), content a keyword in the text or address
 *   POST Facollection/getCollectionDetail {id}   -> CollectListResp.Data
 *   POST Facollection/updateCollection {id,content,top} -> null; top 1 pins, 0 unpins
 *   POST Facollection/deleteCollection {ids}     -> null
 * A file's bytes are those of its upload (FileRoutes.kt), served at its attachfile address.
 * Business errors answer code 0 with a message (no type, no content of that type, an id the user
 * doesn't have); an unknown token answers 401. Tests read what a user collected in [collections].
 */
package com.jallano.stub.server

import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class CollectRoutes(private val accounts: AccountRoutes) {

    class Collection(
        val type: Int, val source: String, val content: String, val images: List<String>, val videos: List<String>,
        val file: String, val size: String, val lat: Double?, val lng: Double?, val address: String,
    ) {
        val id: String = "${ids.incrementAndGet()}"
        val createTime: Long = System.currentTimeMillis() / 1000
        @Volatile var text: String = content
        /** When it was pinned (a sequence number, so later pins sort first); 0 when not pinned. */
        @Volatile var topTime: Long = 0
    }

    /** Each user's collections by user id. */
    val collections: MutableMap<String, MutableList<Collection>> = ConcurrentHashMap()

    fun install(server: StubServer) {
        server.route("POST", "Facollection/addCollection") { req ->
            val user = signedIn(req)
            fun list(name: String) = req.param(name)?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
            val item = Collection(
                req.param("type")?.toIntOrNull() ?: throw StubError(0, "type required"), req.param("source").orEmpty(),
                req.param("content").orEmpty(), list("timages"), list("vimages"), req.param("attachfile").orEmpty(),
                req.param("size").orEmpty(), req.param("lat")?.toDoubleOrNull(), req.param("lng")?.toDoubleOrNull(),
                req.param("addressTitle").orEmpty(),
            )
            val empty = when (item.type) {
                2 -> item.images.isEmpty()
                3 -> item.videos.isEmpty()
                4 -> item.file.isEmpty()
                5 -> item.lat == null || item.lng == null
                else -> item.content.isBlank()
            }
            if (empty) throw StubError(0, "Nothing to collect")
            collections.getOrPut(user.id) { CopyOnWriteArrayList() } += item
            null
        }
        server.route("POST", "Facollection/getCollectionList") { req ->
            val user = signedIn(req)
            val types = req.param("type")?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asInt } }.orEmpty() - 0
            val keyword = req.param("content").orEmpty()
            val list = collections[user.id].orEmpty().reversed()
                .filter { types.isEmpty() || it.type in types }
                .filter { keyword.isEmpty() || it.text.contains(keyword, true) || it.address.contains(keyword, true) }
                .sortedByDescending { it.topTime }
            val size = req.param("pagesize")?.toIntOrNull() ?: 20
            val page = req.param("page")?.toIntOrNull() ?: 1
            val lastPage = maxOf(1, (list.size + size - 1) / size)
            linkedMapOf(
                "currentPage" to page, "data" to list.drop((page - 1) * size).take(size).map { data(user, it) },
                "lastPage" to lastPage, "perPage" to size, "total" to list.size,
            )
        }
        server.route("POST", "Facollection/getCollectionDetail") { req ->
            val user = signedIn(req)
            data(user, collection(user, req.param("id")))
        }
        server.route("POST", "Facollection/updateCollection") { req ->
            val user = signedIn(req)
            val item = collection(user, req.param("id"))
            req.param("content")?.let { item.text = it }
            req.param("top")?.toIntOrNull()?.let { item.topTime = if (it == 1) pins.incrementAndGet().toLong() else 0 }
            null
        }
        server.route("POST", "Facollection/deleteCollection") { req ->
            val user = signedIn(req)
            val ids = req.param("ids")?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
            val mine = collections[user.id].orEmpty()
            if (ids.isEmpty() || ids.any { id -> mine.none { it.id == id } }) throw StubError(0, "This favourite doesn't exist")
            mine.filter { it.id in ids }.forEach { collections[user.id]?.remove(it) }
            null
        }
    }

    private fun signedIn(req: StubRequest) = accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")

    private fun collection(user: AccountRoutes.User, id: String?) =
        collections[user.id].orEmpty().firstOrNull { it.id == id } ?: throw StubError(0, "This favourite doesn't exist")

    /** CollectListResp.Data's keys. */
    private fun data(user: AccountRoutes.User, item: Collection): Map<String, Any?> = linkedMapOf(
        "addressTitle" to item.address, "attachfile" to item.file, "collectionId" to item.id, "content" to item.text,
        "createtime" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(item.createTime * 1000),
        "id" to item.id, "lat" to item.lat?.toString(), "lng" to item.lng?.toString(),
        "setTopTime" to item.topTime.toString(), "size" to item.size, "source" to item.source,
        "sourceNickname" to accounts.userById(item.source)?.nickname.orEmpty(), "status" to "1", "timages" to item.images,
        "times" to 0, "top" to if (item.topTime > 0) 1 else 0, "type" to item.type, "userId" to user.id, "vimages" to item.videos,
    )

    private companion object {
        val ids = AtomicInteger()
        val pins = AtomicInteger()
    }
}
