/*
 * Checks the location picker, launched for a result, and the navigation screen against a fake map
 * backend. Each test starts from the same four places and a device fix on the first of them, both
 * set on AMapStand in start. The picker's result is read back as a MapLocationInfo extra by
 * picked, which also asserts RESULT_OK. The navigation test launches the intent the router
 * recorded and reads the toast the screen shows.
 */
package com.jallano.lib.common

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.amap.api.AMapStand
import com.amap.api.AMapStand.Place
import com.amap.api.maps.model.LatLng
import com.jallano.appname.Stand
import com.jallano.appname.await
import com.jallano.appname.click
import com.jallano.appname.shown
import com.jallano.appname.type
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.lib.common.utils.LibInitUtil
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The location pick (common/mapLocation, started for a result as the chat's location item does)
 * and the navigation screen (common/mapNavigation), over places and a device fix set in the map
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val stand = Stand()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Library setup must run before any screen of the module opens.
        LibInitUtil.init(app)
        // The buttons ignore clicks in the first second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // places lives on AMapStand, not on this test instance, so it is cleared to drop places
        // left by an earlier test.
        AMapStand.places.clear()
        // Distances from the fix: p1 is 0 m away; p2 is 0.0010° north and 0.0005° east, about 120
        // m; p3 is about 7.8 km north and 7.6 km east, about 11 km, outside 5 km; p4 is in city
        // code 010, while the fix and the rest are in 021.
        AMapStand.places += listOf(
            Place("p1", "Harbour Cafe", "1 Quay St", 31.2300, 121.4700, "021"),
            Place("p2", "Book Shop", "3 Quay St", 31.2310, 121.4705, "021"),
            Place("p3", "Hill Cafe", "9 Hill Rd", 31.3000, 121.5500, "021"),
            Place("p4", "River Cafe", "2 River Rd", 39.9000, 116.4000, "010"),
        )
        // The fix sits exactly on p1, so Harbour Cafe is nearest and preselected.
        AMapStand.deviceLocation = LatLng(31.2300, 121.4700)
    }

    /**
     * Launched for a result so the code and data the picker sets on finishing can be read.
     */
    private fun openPick() =
        ActivityScenario.launchActivityForResult<Activity>(TheRouter.build("common/mapLocation").createIntent(app))

    /**
     * Counts matching nodes instead of asserting, so it can be polled inside await or negated.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun picked(scenario: ActivityScenario<Activity>): MapLocationInfo? {
        // Fails the test if the picker cancelled, so a null return means only that the extra was
        // missing.
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        return scenario.result.resultData.getParcelableExtra("locationInfo", MapLocationInfo::class.java)
    }

    @Test
    fun pickSendsTheChosenNearbyPlace() {
        openPick().use { scenario ->
            // The places within 5 km of the fix, nearest first; the first is selected.
            await { shows("Harbour Cafe") && shows("Book Shop") }
            // Hill Cafe is about 11 km away, beyond the 5 km radius.
            assertFalse(shows("Hill Cafe"))
            compose.click("Book Shop")
            compose.click("Send")
            assertEquals(MapLocationInfo("Book Shop", "3 Quay St", 31.2310, 121.4705), picked(scenario))
        }
    }

    @Test
    fun searchFindsKeywordInTheFixCityAndSendsIt() {
        openPick().use { scenario ->
            await { shows("Book Shop") }
            compose.type("Search", "cafe")
            await { shows("Hill Cafe") }
            // Searching "cafe" in city 021 matches Harbour Cafe and Hill Cafe; Book Shop lacks the
            // keyword and River Cafe is in city 010.
            assertFalse(shows("Book Shop") || shows("River Cafe"))
            compose.click("Hill Cafe")
            compose.click("Send")
            assertEquals("Hill Cafe", picked(scenario)?.title)
        }
    }

    @Test
    fun pickWithoutFixSendsNothingAndClosingCancels() {
        // With no fix there is no nearby list and nothing selected, so Send must leave the picker
        // open.
        AMapStand.deviceLocation = null
        openPick().use { scenario ->
            compose.click("Send")
            scenario.onActivity { assertFalse(it.isFinishing) }
            // The close control is found by its content description; closing without a choice
            // yields RESULT_CANCELED.
            compose.shown(hasContentDescription("Localized description")).performClick()
            assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        }
    }

    @Test
    fun navigationShowsThePlaceAndSaysNoMapAppIsInstalled() {
        val place = MapLocationInfo("Harbour Cafe", "1 Quay St", 31.2300, 121.4700)
        // The router's start is only recorded by Robolectric, so the recorded intent is launched
        // by hand below.
        TheRouter.build("common/mapNavigation").withObject("locationInfo", place).navigation()
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use {
            compose.shown(hasText("Harbour Cafe")).assertExists()
            compose.shown(hasText("1 Quay St")).assertExists()
            compose.click("导航")
            compose.click("高德地图")
            // The sheet hides (an animation on the compose clock), then the code's own message shows.
            compose.waitForIdle()
            // Tapping the map entry with no such app on the device shows this toast.
            assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast())
        }
    }
}
