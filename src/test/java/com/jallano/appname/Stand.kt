package com.jallano.appname

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.api.service.LoginService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.utils.LibInitUtil
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.module.account.utils.AccountUtil
import com.jallano.module.login.repo.LoginRepo
import com.therouter.TheRouter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import com.jallano.stub.server.StubServer
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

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

    /**
     * The program's start and a login as LoginViewModel does it: the libraries are initialised,
     * [phone] is registered in the stand-in (with [password]), user/login answers, then the IM
     * login, the stored user, its settings and the login event. Returns the stored user.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun logIn(phone: String = "13800000001", password: String = "secret1"): UserInfo {
        LibInitUtil.init(ApplicationProvider.getApplicationContext())
        if (server.accounts.user(phone) == null) server.accounts.addUser(phone, password)
        // On the main thread, as the login screen's view model runs it.
        val login = MainScope().async {
            val user = LoginRepo.login(phone, password).toUserInfo()
            TheRouter.get(LoginService::class.java)!!.imLogin(user.userId, user.imToken)
            TheRouter.get(AccountService::class.java)!!.apply { saveUser(user); fetchUserConfig() }
            FlowBus.emit("Login-LoginSuccess", Unit)
            user
        }
        await { login.isCompleted }
        return login.getCompleted()
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.baseUrl")
        System.clearProperty("app.configUrl")
    }
}

/**
 * Runs the main looper until [condition] holds: the answers of the stand-in server arrive on
 * other threads and are handed to the main looper.
 */
fun await(seconds: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Waits until the app's requests to its server have their answers, then runs what the answers
 * handed to the main looper.
 */
fun answered() {
    val calls = KtHttpClient.httpClient.innerHttpClient.dispatcher
    await { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The node [matcher] finds, once the page draws it: pages draw what a server answer holds when
 * that answer reaches the main looper, in real time.
 */
fun ComposeTestRule.shown(matcher: SemanticsMatcher): SemanticsNodeInteraction {
    await { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    return onNode(matcher)
}

/** The [index]th node [matcher] finds, once the page draws it. */
fun ComposeTestRule.shown(matcher: SemanticsMatcher, index: Int): SemanticsNodeInteraction {
    await { onAllNodes(matcher).fetchSemanticsNodes().size > index }
    return onAllNodes(matcher)[index]
}

fun ComposeTestRule.type(hint: String, text: String) =
    shown(hasSetTextAction() and hasText(hint)).performTextInput(text)

fun ComposeTestRule.click(text: String) = shown(hasText(text) and hasClickAction()).performClick()
