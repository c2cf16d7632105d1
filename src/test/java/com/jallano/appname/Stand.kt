package com.jallano.appname

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jallano.module.account.utils.AccountUtil
import com.jallano.stub.server.StubServer
import org.junit.rules.ExternalResource

/**
 * A fresh install: the app's stored data is cleared (the test JVM keeps the files of earlier
 * tests, and the signed-in user the account store holds in memory), the backend stand-in is
 * started on a free loopback port and the app pointed at it.
 */
class Stand : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        ApplicationProvider.getApplicationContext<Context>().filesDir.deleteRecursively()
        AccountUtil.clearUser()
        server = StubServer.start(0)
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.baseUrl")
    }
}
