/*
 * Exercises the app's first screens through the AppTest helpers: the consent dialog on a first
 * install, the splash cover with its countdown, and the main screen's tabs and its two-press back
 * exit. Each test sets up the user state, either fresh or through returningUser, and launches an
 * activity. It then polls with waitUntil until the asynchronous loads show, and uses follow to
 * reach the activity that the previous screen started. The test server's recorded calls and its
 * editable state let a test change what the app receives and count the requests it makes. The
 * first test uses consent for both the agree path and the refuse path.
 */
package com.alralin

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alralin.mvvm.dialog.PrivacyAgreementDialog
import com.bzy.jls.R
import com.calrolix.lib_core.storage.MMKVUtil
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A1–A3: the launch, the consent, the splash cover and the main screen's tabs */
class StartTest : AppTest() {
    /**
     * Launches the splash, then pauses and resumes it before looking. single() throws on zero
     * dialogs or on two, so a resume must not stack a second agreement. Clicks agree or disagree
     * and returns the splash for the caller's checks.
     */
    private fun consent(agree: Boolean): SplashJudgeActivity {
        val splash = launch(SplashJudgeActivity::class.java).pause().resume().get() // back to the screen: still one agreement
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<PrivacyAgreementDialog>().single()
        dialog.requireView().findViewById<View>(if (agree) R.id.tv_agree else R.id.tv_disagree).performClick()
        return splash
    }

    @Test
    fun firstInstallAsksForConsentAgreeOpensTheMainScreenAndDisagreeLeaves() {
        val agreed = consent(agree = true)
        // Agreeing must write false under is_first_install in the Local_Cache store. The default
        // of true means a key that was never written fails this check too.
        assertFalse(MMKVUtil.getInstance("Local_Cache").getBoolean("is_first_install", true))
        follow(agreed, MhxqMainActivity::class.java)
        // The splash must finish once the main activity is started, so back does not return to it.
        assertTrue(agreed.isFinishing)

        // Writes the flag back to true so the next launch is a first install again. The
        // startedActivities call after it is read only to drop the starts recorded so far, so the
        // membership check below sees only what the refusal started.
        MMKVUtil.getInstance("Local_Cache").putBoolean("is_first_install", true)
        startedActivities()
        val refused = consent(agree = false)
        assertTrue(refused.isFinishing)
        assertFalse(MhxqMainActivity::class.java.name in startedActivities())
    }

    @Test
    fun aReturningUserSeesTheServersCoverUntilTheCountdownEndsOrIsSkipped() {
        // A returning user gets no consent dialog. The count only becomes visible after the banner
        // list has been requested.
        returningUser()
        val splash = launch(SplashJudgeActivity::class.java).get()
        val count = splash.findViewById<TextView>(R.id.tv_count)
        waitUntil { count.visibility == View.VISIBLE }
        assertTrue(server.calls.contains("GET api/banner/list"))
        // A longer limit than the other waits, so the countdown can run out by itself.
        waitUntil(15_000) { splash.isFinishing }
        follow(splash, MhxqMainActivity::class.java)

        val skipped = launch(SplashJudgeActivity::class.java).get()
        waitUntil { skipped.findViewById<View>(R.id.tv_count).visibility == View.VISIBLE }
        // Tapping the count ends the countdown early and moves on at once.
        skipped.findViewById<View>(R.id.tv_count).performClick()
        follow(skipped, MhxqMainActivity::class.java)
    }

    @Test
    fun theCoverCountsDownOnceWhateverTheBannersAReturnOrATapBring() {
        returningUser()
        // two covers, with no target to open
        val cover = server.state.banners.first { it["type"].asInt == 3 }.apply { remove("targetPath") }
        (server.state.banners as MutableList) += cover.deepCopy()
        // The type 3 cover loses its targetPath and a copy of it is appended. The server now
        // returns two covers, and a tap on either has nothing to open.
        val controller = launch(SplashJudgeActivity::class.java)
        val splash = controller.get()
        waitUntil { splash.findViewById<View>(R.id.tv_count).visibility == View.VISIBLE }
        // Pausing and resuming mid-count must neither refetch the banners nor start a second
        // countdown.
        controller.pause().resume()
        splash.findViewById<View>(R.id.iv_cover_bg).performClick()
        waitUntil(15_000) { splash.isFinishing }
        // Advances the main looper ten more seconds after the finish. Any second timer left
        // running would start another activity before the two checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, server.calls.count { it == "GET api/banner/list" })
        assertEquals(listOf(MhxqMainActivity::class.java.name), startedActivities())

        // an answer that cannot be read (a gateway's error page): on to the main screen all the same
        server.plainAnswers["api/banner/list"] = "<html>502 Bad Gateway</html>"
        // The splash must still finish and start the main screen when the banner answer is not
        // JSON.
        val unread = launch(SplashJudgeActivity::class.java).get()
        waitUntil { unread.isFinishing }
        follow(unread, MhxqMainActivity::class.java)
    }

    @Test
    fun theMainScreenShowsFourTabsWithTheServersDataAndTwoBacksLeave() {
        returningUser()
        val main = launch(MhxqMainActivity::class.java).get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.main_tab)
        val pager = main.findViewById<ViewPager2>(R.id.view_pager2)
        // The four tab titles are read in order from the tab layout's title views.
        assertEquals(listOf("剧场", "预约", "探索", "我的"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })

        waitUntil { texts(main.window.decorView).containsAll(listOf("热门", "都市", "逆光而行")) }
        // Pairs each tab index with a text its page should show. Tab 2 has no text to wait for, so
        // for it only the pager position is checked.
        for ((tab, shown) in listOf(1 to "预约中", 2 to "", 3 to "点击登录")) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(tab).performClick()
            assertEquals(tab, pager.currentItem)
            waitUntil { texts(main.window.decorView).contains(shown) || shown.isEmpty() }
        }
        println(texts(main.window.decorView))

        // onKeyDown is called directly. The first press only shows the toast, and the second press
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }
}
