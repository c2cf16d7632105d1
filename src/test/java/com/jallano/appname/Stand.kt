package com.jallano.appname

import com.jallano.stub.server.StubServer
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in on a free loopback port and points the app at it.
 */
class Stand : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.baseUrl")
    }
}
