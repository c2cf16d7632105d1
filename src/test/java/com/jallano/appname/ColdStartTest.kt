/*
 * Starts BootActivity under Robolectric with a user who has consented and is stored, then checks
 * where the app navigates. coldStart rebuilds what an earlier run leaves behind, builds the boot
 * activity, drains the main looper and returns the class name of the activity started last. Each
 * test then also checks the IM login state. The Stand rule clears the files, the cached user and
 * the IM login before each test, so neither test sees the other's login.
 */
package com.jallano.appname

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jallano.api.config.AppConfig
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.appname.ui.boot.BootActivity
import com.jallano.lib.common.utils.LibInitUtil
import com.tencent.qcloud.tuicore.TUILogin
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A start with consent and a stored user: IM login, then home; a refused IM login, then login. */
@RunWith(RobolectricTestRunner::class)
class ColdStartTest {
    companion object {
        private const val MAIN = "com.jallano.appname.main.MainActivity"
        private const val LOGIN = "com.jallano.module.login.ui.login.LoginActivity"
    }

    @get:Rule
    val stand = Stand()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Stores consent and the user as an earlier run would have, then starts the app. */
    private fun coldStart(imToken: String): String? {
        LibInitUtil.init(app)
        AppConfig.setAgreeAppPrivacyProtocol(true)
        // The !! fails the test at once if TheRouter has no AccountService. Only the IM token
        // differs between the tests: a non-empty signature is expected to log in, and an empty one
        // is expected to be refused.
        TheRouter.get(AccountService::class.java)!!
            .saveUser(UserInfo(userId = "10001", token = "token-10001", imToken = imToken))
        Robolectric.buildActivity(BootActivity::class.java).setup()
        // Runs the work BootActivity posted, including its navigation. Without this, no start may
        // have been recorded yet.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity also removes the intent it returns from Robolectric's queue.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun storedUserLogsIntoImAndOpensHome() {
        assertEquals(MAIN, coldStart("sig-10001"))
        assertEquals("10001", TUILogin.getLoginUser())
    }

    @Test
    fun refusedImLoginOpensLogin() {
        assertEquals(LOGIN, coldStart(""))
        assertFalse(TUILogin.isUserLogined())
    }
}
