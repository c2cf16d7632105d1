package com.jallano.appname

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jallano.module.account.utils.AccountUtil
import com.jallano.stub.server.StubServer
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.rules.ExternalResource

/**
 * A fresh install: the app's stored data is cleared (the test JVM keeps the files of earlier
 * tests, the user cached by AccountUtil and the IM stand-in's login), the backend stand-in is
 * started on a free loopback port and the app pointed at it.
 */
class Stand : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        AccountUtil.clearUser()
        V2TIMManager.getInstance().logout(null)
        ApplicationProvider.getApplicationContext<Context>().filesDir.deleteRecursively()
        server = StubServer.start(0)
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.baseUrl")
    }
}
