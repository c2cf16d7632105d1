/*
 * Stand-in for the moments side of the app's backend server: posts (author, text, image urls,
 * video, time) in memory, newest first. A user's feed holds their own and their friends' posts
 * (friends from ContactRoutes); a post is seen by its author and the author's friends, and only the
 * author deletes it. Keys are those of the app's req/resp classes (module/dynamic/repo); every call
 * needs the token header:
 *   POST Fafriendscircle/addcircle                {content,images,video,aspectRatio} -> null
 *   POST Fafriendscircle/getFriendsCircleList     {page,pagesize}        -> DynamicListResp
 *   POST Fafriendscircle/viewSpecificFriendCircle {userId,page,pagesize} -> DynamicListResp
 *   POST Fafriendscircle/getCircleDetail          {circleId}             -> DynamicListResp.Data
 *   POST Fafriendscircle/deletecircle             {circleId}             -> null
 * Pages hold [pageSize] posts unless pagesize says otherwise. Business errors answer code 0 with a
 * message; an unknown token answers 401.
 */
package com.jallano.stub.server

import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class DynamicRoutes(private val accounts: AccountRoutes, private val contacts: ContactRoutes) {

    class Post(val id: String, val userId: String, val content: String, val images: List<String>, val video: String) {
        val time: Date = Date()
    }

    /** The posts, newest first. */
    val posts: MutableList<Post> = CopyOnWriteArrayList()
    @Volatile var pageSize = 10
    private val nextId = AtomicInteger(1)

    /** Posts as [userId], as addcircle does. */
    fun add(userId: String, content: String, images: List<String> = emptyList(), video: String = ""): Post =
        Post(nextId.getAndIncrement().toString(), userId, content, images, video).also { posts.add(0, it) }

    fun install(server: StubServer) {
        server.route("POST", "Fafriendscircle/addcircle") { req ->
            val user = signedIn(req)
            val content = req.param("content").orEmpty().trim()
            val images = req.texts("images")
            val video = req.texts("video").firstOrNull().orEmpty()
            if (content.isEmpty() && images.isEmpty() && video.isEmpty()) throw StubError(0, "Write something or add a picture")
            add(user.id, content, images, video)
            null
        }
        server.route("POST", "Fafriendscircle/getFriendsCircleList") { req ->
            val user = signedIn(req)
            page(req, posts.filter { it.userId == user.id || contacts.areFriends(user.id, it.userId) })
        }
        server.route("POST", "Fafriendscircle/viewSpecificFriendCircle") { req ->
            val user = signedIn(req)
            val author = req.param("userId").orEmpty()
            if (author != user.id && !contacts.areFriends(user.id, author)) throw StubError(0, "Only friends see these moments")
            page(req, posts.filter { it.userId == author })
        }
        server.route("POST", "Fafriendscircle/getCircleDetail") { req -> data(visible(signedIn(req), req)) }
        server.route("POST", "Fafriendscircle/deletecircle") { req ->
            val user = signedIn(req)
            val post = visible(user, req)
            if (post.userId != user.id) throw StubError(0, "Only the author can delete this moment")
            posts.remove(post)
            null
        }
    }

    private fun visible(user: AccountRoutes.User, req: StubRequest): Post =
        posts.firstOrNull { it.id == req.param("circleId") && (it.userId == user.id || contacts.areFriends(user.id, it.userId)) }
            ?: throw StubError(0, "This moment doesn't exist")

    private fun page(req: StubRequest, list: List<Post>): Map<String, Any?> {
        val size = req.param("pagesize")?.toIntOrNull() ?: pageSize
        val page = req.param("page")?.toIntOrNull() ?: 1
        val lastPage = maxOf(1, (list.size + size - 1) / size)
        return linkedMapOf("currentPage" to page, "data" to list.drop((page - 1) * size).take(size).map { data(it) }, "lastPage" to lastPage)
    }

    /** DynamicListResp.Data's keys. */
    private fun data(post: Post): Map<String, Any?> {
        val author = accounts.userById(post.userId)
        return linkedMapOf(
            "circleId" to post.id, "userId" to post.userId, "nickname" to author?.nickname.orEmpty(), "avatar" to author?.avatar.orEmpty(),
            "createtime" to SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(post.time), "content" to post.content,
            "images" to post.images, "video" to post.video, "videoSnapShot" to "",
        )
    }

    private fun signedIn(req: StubRequest): AccountRoutes.User =
        accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")

    /** A JSON array of texts, absent or null as none. */
    private fun StubRequest.texts(name: String): List<String> =
        param(name)?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
}
