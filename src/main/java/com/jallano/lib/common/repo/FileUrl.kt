/*
 * Holds the upload path that both FileRepo upload methods post to.
 */
package com.jallano.lib.common.repo

object FileUrl {
    const val FILE_UPLOAD_URL = "common/upload"
}
