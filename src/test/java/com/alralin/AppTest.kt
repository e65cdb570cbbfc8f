package com.alralin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alralin.app.MyApplication
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.bzy.jls.R
import com.calrolix.lib_core.storage.MMKVUtil
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.TokenUtils
import com.tencent.qgame.animplayer.inter.IAnimListener
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.server.ApiServer
import java.time.Duration

/**
 * Base of the job tests: the app against the API server stand-in (one per test run, back to its seed
 * before each test), as a user starts and drives it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: ApiServer by lazy { ApiServer().start().also { System.setProperty(NetService.SERVER_PROPERTY, it.url) } }
    }

    @Before
    fun resetApp() {
        // Back to the seed state, so each test starts from the same users, orders, holdings and
        // cards, whatever earlier tests changed.
        server.reset()
        UserInfoUtil.logout()
        // a fresh process: no login left half done by an earlier test (its profile still on the way)
        MyApplication::class.java.getDeclaredField("loginPending").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** the privacy consent given before, as on a returning user's phone */
    fun returningUser() = MMKVUtil.getInstance("Local_Cache").putBoolean("is_first_install", false)

    /** logged in as the seed's user [phone], as after a login */
    fun loggedIn(phone: String = "13800000001") {
        val user = server.state.users.first { it.phone == phone }
        val token = server.state.login(user)
        TokenUtils.saveToken(token)
        UserInfoUtil.saveUserLoginInfo(UserInfo(userId = user.userId, sessionId = token))
    }

    /** runs the main thread (and the time it waits for) until [done] holds: answers from the server arrive on it */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The deadline is wall-clock time. The loop's own idling advances the looper clock, so it
        // can't measure the wait.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // Throws IllegalStateException on timeout. ExploreTest's waitOr catches exactly that
            // type to report what it saw instead.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the paused main looper 50 ms ahead, including delayed posts. The sleep then
            // lets answers on network threads reach it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** waits out the screens' double-tap guard (wall-clock time), as a person's second tap on a view comes later */
    fun pastDoubleTapGuard() {
        val from = System.currentTimeMillis()
        // Measured in wall-clock time while the looper keeps running. A dialog shown meanwhile
        // still comes up.
        waitUntil { System.currentTimeMillis() - from > 600 }
    }

    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup()

    /** the activity [from] started last, itself started */
    fun <A : Activity> follow(from: Activity, type: Class<A>): ActivityController<A> {
        val intent = shadowOf(from).nextStartedActivity
        // nextStartedActivity takes the intent off the queue, so a second follow on the same
        // activity sees the one before.
        check(intent?.component?.className == type.name) { "expected ${type.name}, started ${intent?.component}" }
        return launch(type, intent)
    }

    /** the VAP animation of [dialog] reports completion, as the player does when it has played */
    fun animationEnds(dialog: Fragment) = (dialog.requireView().findViewById<MyAnimView>(R.id.myAnimView) as IAnimListener).onVideoComplete()

    /** the activities started since the last look, by class name */
    fun startedActivities(): List<String> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /** the texts a view shows, itself and all it holds that is visible */
    fun texts(view: View): List<String> = when {
        // A hidden or gone view hides all it holds. Blank texts are dropped, and an EditText's
        // content counts as its text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
