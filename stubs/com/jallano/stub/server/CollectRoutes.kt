/*
 * Stand-in for the favourites side of the app's backend server: each user's collected messages, in
 * memory, newest last, in AddMessageCollectReq's keys (lib/common/repo); the token header is needed:
 *   POST Facollection/addCollection {type,source,content,timages,vimages,attachfile,size,lat,lng,
 *                                    addressTitle} -> null; type 1 text, 2 picture, 3 video, 4 file,
 *                                    5 location, 7 link; source is the message's sender
 * Business errors answer code 0 with a message (no type, or no content of that type); an unknown
 * token answers 401. Tests read what a user collected in [collections].
 */
package com.jallano.stub.server

import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CollectRoutes(private val accounts: AccountRoutes) {

    class Collection(
        val type: Int, val source: String, val content: String, val images: List<String>, val videos: List<String>,
        val file: String, val size: String, val lat: Double?, val lng: Double?, val address: String,
    ) {
        val createTime: Long = System.currentTimeMillis() / 1000
    }

    /** Each user's collections by user id. */
    val collections: MutableMap<String, MutableList<Collection>> = ConcurrentHashMap()

    fun install(server: StubServer) {
        server.route("POST", "Facollection/addCollection") { req ->
            val user = accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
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
    }
}
