/*
 * Stand-in for the file side of the app's backend server: uploads (FileRepo), kept in memory and
 * served back at the address they get, in FileUploadResp's keys:
 *   POST common/upload  multipart part "file", token header  -> {url, fullurl}
 *   GET  <url>                                               -> the uploaded bytes
 * url is relative to the server's address, as the app's ImageUtil.getOssUrl expects.
 */
package com.jallano.stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FileRoutes(private val accounts: AccountRoutes) {

    /** The uploaded files by their url. */
    val files: MutableMap<String, StubFile> = ConcurrentHashMap()

    fun install(server: StubServer) {
        server.route("POST", "common/upload") { req ->
            accounts.userByToken(req.header("token")) ?: throw StubError(401, "Please log in again")
            val file = req.files["file"] ?: throw StubError(0, "file required")
            val url = "upload/${UUID.randomUUID()}.${file.fileName.orEmpty().substringAfterLast('.', "bin")}"
            files[url] = file
            mapOf("url" to url, "fullurl" to server.baseUrl + url)
        }
    }
}
