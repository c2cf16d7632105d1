/*
 * Checks the multimedia core after a login. Its picker's bucket list must show a picture inserted
 * into the media store under both the all-media bucket and DCIM. Its signature update must never
 * call back and must leave isSupportFunction false.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore

import android.os.Looper
import com.jallano.appname.Gallery
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BucketBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The multimedia core as the chat kit loads it (the app's start) and its licence check. */
@RunWith(RobolectricTestRunner::class)
class MultimediaCoreTest {
    @get:Rule
    val stand = Stand()

    @Test
    fun pickerListsTheMediaStoresPictures() {
        // The inserted picture's uri is the only entry each of the two checked buckets may list.
        val uri = Gallery.insert(Gallery.picture("beach.png"))
        stand.logIn()
        var buckets: List<BucketBean>? = null
        TUIMultimediaCore.getBucketBeanList(object : TUIValueCallback<List<BucketBean>>() {
            override fun onSuccess(data: List<BucketBean>) { buckets = data }
            override fun onError(errorCode: Int, errorMessage: String?) { buckets = emptyList() }
        })
        await { buckets != null }
        // Maps each bucket's name to its entries' uris as strings. If two buckets share a name,
        // the last one wins.
        val albums = buckets!!.associate { it.bucketName to it.albumList.map { bean -> bean.uri.toString() } }
        assertEquals(listOf(uri.toString()), albums["All photos and videos"])
        assertEquals(listOf(uri.toString()), albums["DCIM"])
    }

    @Test
    fun videoEditSignatureIsRefused() {
        stand.logIn()
        var checked = false
        TUIMultimediaSignatureChecker.getInstance().startUpdateSignature { checked = true }
        // Idling the main looper runs any posted callback, so checked staying false means the
        // update gave no answer there.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(checked)
        assertFalse(TUIMultimediaSignatureChecker.getInstance().isSupportFunction)
    }
}
