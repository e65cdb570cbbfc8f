/*
 * Robolectric tests that drive the my tab, the wallet, withdraw, bank cards, the points and coin
 * lists and the VIP pages against the AppTest server, then check both what the screens show and
 * what the server's state holds afterwards. Each test logs in or stays a guest, sets fields on the
 * user's server record directly, and reaches its screen through myTab, fromMyTab or fromWallet.
 * Screens load asynchronously, so every check waits with waitUntil rather than reading once. The
 * helpers build on one another: pay taps a button, finds PayDialog with dialog, picks a method row
 * with row and confirms, and every tap first moves the main looper's clock on so the screens'
 * fast-tap filter lets it through.
 */
package com.alralin

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alralin.mvvm.dialog.my.BalanceBuyDialog
import com.alralin.mvvm.dialog.my.BalanceWithdrawDialog
import com.alralin.mvvm.dialog.my.BalanceWithdrawMethodDialog
import com.alralin.mvvm.dialog.my.PayDialog
import com.alralin.mvvm.model.response.BalanceWithdrawMode
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.ui.login.LoginActivity
import com.alralin.mvvm.ui.my.NewMyFragment
import com.alralin.mvvm.ui.my.activity.EntertainmentCoinCenterActivity
import com.alralin.mvvm.ui.my.activity.LikePlayletActivity
import com.alralin.mvvm.ui.my.activity.LookHistoryActivity
import com.alralin.mvvm.ui.my.activity.MessageListActivity
import com.alralin.mvvm.ui.my.activity.NewInviteFriendActivity
import com.alralin.mvvm.ui.my.activity.NewMyDebrisActivity
import com.alralin.mvvm.ui.my.activity.NewMyEntertainmentTycoonActivity
import com.alralin.mvvm.ui.my.activity.SubscriptionPlayletActivity
import com.alralin.mvvm.ui.my.activity.WelfareCenterActivity
import com.alralin.mvvm.ui.my.points.PointsDetailActivity
import com.alralin.mvvm.ui.my.setting.SettingsActivity
import com.alralin.mvvm.ui.my.setting.UserOcrActivity
import com.alralin.mvvm.ui.my.withdraw.NewWithdrawActivity
import com.alralin.mvvm.ui.my.withdraw.NewWithdrawDetailActivity
import com.alralin.mvvm.ui.my.withdraw.WithdrawBindBankCardActivity
import com.alralin.mvvm.ui.props.MyPropsActivity
import com.alralin.mvvm.ui.vip_center.PayWebActivity
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.ui.vip_center.RechargeCoinCenterFragment
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipFragmentV3
import com.bzy.jls.R
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** I1–I7: the my page, the wallet and coin recharge, withdraw, bank cards, points and coin detail, VIP */
class WalletTest : AppTest() {
    /**
     * A getter, not a stored value, so a test's edits land on the server record that later
     * requests read.
     */
    private val user get() = server.state.users.first { it.phone == "13800000001" }

    /** the account verified with a name and ID, holding [balance] (a test's own credit) */
    private fun verified(balance: Double) {
        // These fields are what the withdraw screens check; a realNameStatus of 1 counts as
        // verified in the tests below, and the name is what the bind screen prefills.
        user.realName = "张三"
        user.cardId = "110101199001011234"
        user.realNameStatus = 1
        user.balance = balance
    }

    /**
     * Null until a NewMyFragment is attached and its view created; myTab waits on this.
     */
    private fun myPage(main: MhxqMainActivity): View? =
        main.supportFragmentManager.fragments.filterIsInstance<NewMyFragment>().firstOrNull()?.view

    /** the main screen on its my tab */
    private fun myTab(): ActivityController<MhxqMainActivity> {
        returningUser()
        val main = launch(MhxqMainActivity::class.java)
        // The tab bar keeps its tabs in its first child, and the child at index 3 is the my tab.
        val tabs = main.get().findViewById<CommonTabLayout>(R.id.main_tab)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // When logged in, the wait also covers the user info load, seen through the invite code
        // UserInfoUtil stores, so later assertions do not race it.
        waitUntil { myPage(main.get()) != null }
        if (UserInfoUtil.isLogin()) waitUntil { UserInfoUtil.getInviteCode() != null }
        // Drains the activities started so far, so a test's own startedActivities check sees only
        // what its taps start.
        startedActivities()
        return main
    }

    /** taps [id] on the my tab and starts the screen it opens */
    private fun <A : Activity> fromMyTab(id: Int, type: Class<A>): ActivityController<A> {
        val main = myTab().get()
        tap(myPage(main)!!.findViewById(id))
        return follow(main, type)
    }

    /** the wallet reached from the my tab, then [id] tapped on it and the screen it opens */
    private fun <A : Activity> fromWallet(id: Int, type: Class<A>): ActivityController<A> {
        // The gold tile opens the wallet only for a logged-in user (a guest gets LoginActivity),
        // so callers log in first.
        val wallet = fromMyTab(R.id.con_mine_gold, RechargeCoinActivity::class.java).get()
        // The wallet's content arrives with its fragment, so [id] can be missing right after
        // launch.
        waitUntil { wallet.findViewById<View>(id) != null }
        tap(wallet.findViewById(id))
        return follow(wallet, type)
    }

    /** a tap as a user makes it, a while after the last one (the screens drop a second tap that comes fast) */
    private fun tap(view: View) {
        // 1100 ms of idle time on the paused main looper puts this tap past the gap in which the
        // screens treat a tap as a fast second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        DoubleCLickUtils.isFastDoubleClick(null)
        // performClick returns false when no click listener ran, so a tap on a view with no
        // handler fails here instead of passing silently.
        assertTrue(view.performClick())
        // Runs what the click posted, such as a dialog's show or a reply's callback, before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws a ClassCastException if [view] is not an EditText.
     */
    private fun type(view: View, text: String) = (view as EditText).setText(text)

    /**
     * Waits instead of reading once, since most toasts here follow a server reply.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Each call consumes one started intent, so two screens started in a row need two calls.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** [rv] laid out as on a phone's screen, as a list in a dialog is not here */
    private fun layOut(rv: RecyclerView) {
        // Exact 1080 by 1920 specs give the list room to bind rows; without a layout a list inside
        // a dialog keeps childCount at 0 and row finds nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
    }

    /** the row of the list that shows [text] */
    private fun row(rv: RecyclerView, text: String): View {
        // Lays out again on every round, so rows bound after the data arrives become children;
        // only attached children are searched, so a row below 1920 px is not found.
        var found: View? = null
        waitUntil {
            layOut(rv)
            found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }
            found != null
        }
        return found!!
    }

    /**
     * Depth first over the view tree; a RecyclerView's own children are not searched for nested
     * lists.
     */
    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** waits until [view] shows all of [shown], its lists laid out */
    private fun shows(view: View, vararg shown: String) {
        // An IllegalStateException from the wait becomes an AssertionError that lists what the
        // view did show.
        try {
            waitUntil { lists(view).forEach(::layOut); texts(view).containsAll(shown.toList()) }
        } catch (e: IllegalStateException) {
            throw AssertionError("${texts(view)} shows not all of ${shown.toList()}")
        }
    }

    /**
     * Recurses into each fragment's child manager, so dialogs shown from inside a fragment are
     * found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** the view of the dialog of [type] that [activity] shows */
    private fun <F : DialogFragment> dialog(activity: FragmentActivity, type: Class<F>): View {
        var shown: F? = null
        waitUntil {
            // lastOrNull takes the newest added instance that has a view, passing over one that is
            // dismissed or still being created.
            shown = fragments(activity.supportFragmentManager).filterIsInstance(type).lastOrNull { it.isAdded && it.view != null }
            shown != null
        }
        return shown!!.requireView()
    }

    /** the notice that asks [question], confirmed */
    private fun confirm(activity: FragmentActivity, question: String) {
        val notice = dialog(activity, CommonNoticeDialog::class.java)
        // The question must match exactly; the right button is the one these tests use to confirm.
        assertEquals(question, notice.findViewById<TextView>(R.id.tv_content).text.toString())
        tap(notice.findViewById(R.id.btn_right))
    }

    /** the pay dialog opened with the page's pay button, [method] chosen and confirmed */
    private fun pay(activity: FragmentActivity, button: View, method: String): View {
        tap(button)
        // The pay dialog is shown on the activity passed in, so the VIP pages pass the VIP
        // activity, not the page.
        val pay = dialog(activity, PayDialog::class.java)
        val methods = pay.findViewById<RecyclerView>(R.id.rv_pay_method)
        // The method is chosen before the wait below, which looks for the balance method's own
        // line in the same list.
        tap(row(methods, method))
        // the balance and the fee loaded, as the balance method shows them
        waitUntil { layOut(methods); texts(methods).any { it.startsWith("可用余额") && "5%" in it && "￥0.00" !in it } }
        // What confirm leads to depends on the method and the agreement tick: an agreement notice,
        // the balance confirmation or an order.
        tap(pay.findViewById(R.id.tv_confirm))
        return pay
    }

    /** the withdraw screen's method list, opened once the verified user has loaded */
    private fun methods(withdraw: NewWithdrawActivity): View {
        // The tap is repeated inside the wait because taps made before the verified user loads
        // open no list; the loop stops once the method dialog is added.
        waitUntil {
            tap(withdraw.findViewById(R.id.tv_withdraw_method))
            fragments(withdraw.supportFragmentManager).any { it is BalanceWithdrawMethodDialog && it.isAdded }
        }
        return dialog(withdraw, BalanceWithdrawMethodDialog::class.java)
    }

    /**
     * Pages are matched by the VipConfigListModel in their "data" argument, so a level's page is
     * found at whatever pager position it has; null while that page is not created.
     */
    private fun vipPage(vip: RechargeVipActivity, level: Int): View? = vip.supportFragmentManager.fragments.filterIsInstance<RechargeVipFragmentV3>()
        .firstOrNull { it.isAdded && (it.requireArguments().getSerializable("data") as VipConfigListModel).vipType == level }?.view

    /**
     * As a guest, both the login text and the gold tile start only LoginActivity; after logging
     * in, the page shows the user's number, invite code and level, copies the code, and each tile
     * starts its own screen.
     */
    @Test
    fun myPageAsksAGuestToLogInAndShowsTheUserWithBadgesCopyAndEachTilesScreen() {
        val controller = myTab()
        val page = myPage(controller.get())!!
        assertTrue("点击登录" in texts(page))
        tap(page.findViewById(R.id.tv_login))
        tap(page.findViewById(R.id.con_mine_gold))
        // toSet, as both taps start the same login screen.
        assertEquals(setOf(LoginActivity::class.java.name), startedActivities().toSet())

        loggedIn()
        user.vipLevel = 2
        // Pausing and resuming is what makes the page load again with the now logged-in user and
        // the level set above.
        controller.pause().resume()
        shows(page, "13800000001", "K8Q2WX", "2")
        assertFalse("点击登录" in texts(page))
        assertEquals(listOf(listOf("手机号：", "13800000001"), listOf("邀请码：", "K8Q2WX", "复制")),
            listOf(R.id.tv_user_id, R.id.tv_invite_code).map { texts(page.findViewById<View>(it).parent as View) })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_name_tag_vip).visibility)
        // the level's badge (the background the code sets) with nothing drawn over it
        assertNull(page.findViewById<ImageView>(R.id.iv_name_tag_vip).drawable)
        // The unread count from the server, which starts with two unread messages for this user.
        assertEquals("2", page.findViewById<TextView>(R.id.tv_message_count).text.toString())
        // UserInfoUtil now holds the level 2 set on the server record.
        assertEquals(2, UserInfoUtil.getQmRank())

        tap(page.findViewById(R.id.iv_copy))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("K8Q2WX", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        val tiles = listOf(
            R.id.iv_message to MessageListActivity::class.java, R.id.iv_settings to SettingsActivity::class.java,
            R.id.con_mine_pre to LookHistoryActivity::class.java, R.id.con_mine_level to LikePlayletActivity::class.java,
            R.id.con_mine_crocodile to SubscriptionPlayletActivity::class.java, R.id.con_mine_gold to RechargeCoinActivity::class.java,
            R.id.con_vip_recharge to NewMyEntertainmentTycoonActivity::class.java, R.id.con_mine_invite to NewInviteFriendActivity::class.java,
            R.id.con_mine_num to NewMyDebrisActivity::class.java, R.id.con_mine_wlf to WelfareCenterActivity::class.java,
            R.id.con_mine_prop to MyPropsActivity::class.java, R.id.con_mine_vip to RechargeVipActivity::class.java,
        )
        // Each tile must start exactly one screen; startedActivities drains it, so the next tile's
        // check starts empty.
        for ((id, screen) in tiles) {
            tap(page.findViewById(id))
            assertEquals(listOf(screen.name), startedActivities())
        }
    }

    /**
     * Buying the 600-coin package for 60 from a balance of 100 with a 5% fee: 100 − (60 + 3.00) =
     * 37 is left and the coins go from 500 to 1100, with a flow recorded.
     */
    @Test
    fun walletShowsTheAccountAndARechargeFromTheBalanceAddsTheCoins() {
        loggedIn()
        user.balance = 100.0
        user.points = 7.5
        val wallet = fromMyTab(R.id.con_mine_gold, RechargeCoinActivity::class.java).get()
        val page = wallet.window.decorView
        // 500 is the coin count the server record starts with; 100.00 and 7.50 are the balance and
        // points set above, shown to two decimals.
        shows(page, "我的钱包", "500", "100.00", "7.50", "100", "600", "1200", "￥ 60 元", "热卖")
        waitUntil { page.findViewById<TextView>(R.id.tv_recharge_desc).text.contains("平台收取5% 手续费") }
        // each number beside the word saying what it is
        assertEquals(listOf(listOf("金币", "500"), listOf("余额", "100.00"), listOf("积分", "7.50")),
            listOf(R.id.tv_coin, R.id.tv_balance, R.id.tv_points).map { texts(page.findViewById<View>(it).parent as View) })
        assertEquals(listOf("600", "金币", "￥ 60 元", "热卖"), texts(row(page.findViewById(R.id.rv_coin), "600")))
        // the wallet pages nothing: a pull-up finishes at once, so a pull after it reloads the packages
        val layout = wallet.supportFragmentManager.fragments.filterIsInstance<RechargeCoinCenterFragment>().first().requireView() as RefreshLayout
        waitUntil { layout.autoLoadMore() }
        // Calls are counted before the refresh, so only requests after it are searched for the
        // package list reload.
        val asked = server.calls.size
        waitUntil { layout.autoRefresh() }
        waitUntil { "GET api/shenling/recreation/baby/list" in server.calls.drop(asked) }

        tap(row(page.findViewById(R.id.rv_coin), "600"))
        // Ticking the agreement on the page spares the pay dialog's agreement notice, which the
        // next test meets with the box unticked.
        tap(page.findViewById(R.id.iv_signing_check))
        val pay = pay(wallet, page.findViewById(R.id.btn_confirm), "余额支付")
        // The method line shows the balance with one decimal, 100.0, where the wallet shows
        // 100.00.
        assertTrue(texts(pay).containsAll(listOf("￥60", "微信支付", "支付宝支付", "网页支付", "可用余额 ￥100.0，手续费 5%")))
        val confirm = dialog(wallet, BalanceBuyDialog::class.java)
        // The fee line is 5% of 60, that is 3.00.
        assertTrue(texts(confirm).containsAll(listOf("600金币", "¥60.0元", "¥3.00元", "使用余额兑换金币，平台收取5%手续费")))
        assertEquals(listOf(listOf("支付金额", "¥60.0元"), listOf("手续费", "¥3.00元")),
            listOf(R.id.tv_pay_money, R.id.tv_free).map { texts(confirm.findViewById<View>(it).parent as View) })
        tap(confirm.findViewById(R.id.tv_confirm))
        confirm(wallet, "使用余额支付不支持退款，是否确认购买？")

        toast("充值成功")
        // 500 + 600 = 1100, shown once the wallet reloads.
        waitUntil { "1100" in texts(page) }
        assertEquals(1100, user.coin)
        assertEquals(37.0, user.balance, 0.001)
        assertEquals("充值金币", server.state.walletFlows.last()["title"].asString)
    }

    /**
     * WeChat and the web pay method each create an order on the server but pay neither, so the
     * coins stay at 500 and no recharge flow is written.
     */
    @Test
    fun aRechargeByWeChatOrThePayPageOpensItsUnpaidOrderAndLeavesTheCoins() {
        loggedIn()
        val wallet = fromMyTab(R.id.con_mine_gold, RechargeCoinActivity::class.java).get()
        val page = wallet.window.decorView
        row(page.findViewById(R.id.rv_coin), "600")
        // the agreement not ticked on the page: the pay dialog asks for it first
        pay(wallet, page.findViewById(R.id.btn_confirm), "微信支付")
        // With the box unticked, confirming the pay dialog first raises the agreement notice.
        confirm(wallet, "点击确认表示您已阅读并同意《用户充值协议》")
        waitUntil { server.state.payOrders.size == 1 }
        val weChat = server.state.payOrders.last()
        waitUntil { shadowOf(wallet).peekNextStartedActivity() != null }
        // WeChat leaves the app through a VIEW intent on the order's pay URL, which the test
        // server hosts.
        val browser = nextStarted()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(weChat["payUrl"].asString, browser.dataString)
        assertTrue(browser.dataString!!.startsWith(server.url))

        tap(page.findViewById(R.id.iv_signing_check))
        // This time the agreement is ticked, so no notice comes; the web method opens
        // PayWebActivity with the new order's URL as its "url" extra.
        pay(wallet, page.findViewById(R.id.btn_confirm), "网页支付")
        waitUntil { shadowOf(wallet).peekNextStartedActivity() != null }
        val payPage = nextStarted()
        assertEquals(PayWebActivity::class.java.name, payPage.component?.className)
        assertEquals(server.state.payOrders.last()["payUrl"].asString, payPage.getStringExtra("url"))

        assertEquals(listOf(false, false), server.state.payOrders.map { it["paid"].asBoolean })
        assertEquals(500, user.coin)
        assertTrue(server.state.walletFlows.none { it["title"].asString == "充值金币" })
    }

    /**
     * Confirming with no method chosen is refused, and the balance method is refused for a zero
     * balance, both before any coinCharge request.
     */
    @Test
    fun rechargeNeedsAPayMethodAndEnoughBalanceForTheBalanceMethod() {
        loggedIn()
        val wallet = fromMyTab(R.id.con_mine_gold, RechargeCoinActivity::class.java).get()
        val page = wallet.window.decorView
        row(page.findViewById(R.id.rv_coin), "100")
        tap(page.findViewById(R.id.iv_signing_check))
        tap(page.findViewById(R.id.btn_confirm))
        val pay = dialog(wallet, PayDialog::class.java)
        tap(pay.findViewById(R.id.tv_confirm))
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast())

        // The balance row is found by its own text, which shows the fresh user's zero balance and
        // the 5% fee.
        tap(row(pay.findViewById(R.id.rv_pay_method), "可用余额 ￥0.0，手续费 5%"))
        tap(pay.findViewById(R.id.tv_confirm))
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertTrue(server.calls.none { it.endsWith("coinCharge") })
    }

    /**
     * Withdrawing 100 from 200 at a 10% fee freezes 110 and leaves 90; the detail screen then
     * lists the new request under review beside an older paid one.
     */
    @Test
    fun withdrawToABankCardFreezesTheAmountAndFeeAndListsItPending() {
        loggedIn()
        verified(200.0)
        val withdraw = fromWallet(R.id.layout_balance, NewWithdrawActivity::class.java).get()
        val page = withdraw.window.decorView
        // The last text on the screen is the notice that carries the fee rate, so the wait also
        // covers the rate config.
        waitUntil { texts(page).containsAll(listOf("结算奖励", "200.00", "0.00", "单笔最大")) && "结算手续费10%" in texts(page).last() }
        assertEquals(listOf(listOf("可结算余额", "200.00"), listOf("冻结金额", "0.00")),
            listOf(R.id.tv_balance, R.id.tv_balance_wait).map { texts(withdraw.findViewById<View>(it).parent as View) })
        assertEquals("请输入提现金额", withdraw.findViewById<EditText>(R.id.et_withdraw_money).hint.toString())
        tap(row(methods(withdraw).findViewById(R.id.rv_data), "招商银行"))
        assertTrue(withdraw.findViewById<TextView>(R.id.tv_withdraw_method).text.startsWith("招商银行("))
        tap(withdraw.findViewById(R.id.tv_withdraw_all))
        // 200 ÷ 1.10 = 181.818…; shown as 181.81, since 181.82 plus its fee would pass 200.
        assertEquals("181.81", withdraw.findViewById<EditText>(R.id.et_withdraw_money).text.toString())
        type(withdraw.findViewById(R.id.et_withdraw_money), "100")
        tap(withdraw.findViewById(R.id.tv_confirm))
        toast("申请提现成功")
        // 100 plus its 10% fee, 110, moves from the balance to the frozen amount: 200 − 110 = 90.
        shows(page, "90.00", "110.00")
        assertEquals(90.0, user.balance, 0.001)
        assertEquals(110.0, user.freezeMoney, 0.001)

        tap(withdraw.findViewById(R.id.tv_title_right))
        val detail = follow(withdraw, NewWithdrawDetailActivity::class.java).get()
        shows(detail.window.decorView, "100.00 元", "审核中", "50.00 元", "已到账")
    }

    /**
     * Unverified, the method tap starts verification; once verified, confirm refuses a missing
     * method, an empty amount, amounts outside the single limits and one whose fee passes the
     * balance, sending no apply request.
     */
    @Test
    fun withdrawChecksVerificationMethodAmountLimitsAndBalance() {
        loggedIn()
        user.balance = 50.0
        val controller = fromWallet(R.id.layout_balance, NewWithdrawActivity::class.java)
        val withdraw = controller.get()
        // Retried until the user info has loaded, since an earlier tap shows no toast; the toast
        // comes together with the start of UserOcrActivity.
        waitUntil {
            tap(withdraw.findViewById(R.id.tv_withdraw_method))
            ShadowToast.getTextOfLatestToast() == "请先完成实名认证"
        }
        assertTrue(UserOcrActivity::class.java.name in startedActivities())

        verified(50.0)
        // Pause and resume reload the user, now verified.
        controller.pause().resume()
        waitUntil { "结算手续费10%" in texts(withdraw.window.decorView).last() }
        val confirm = withdraw.findViewById<View>(R.id.tv_confirm)
        tap(confirm)
        assertEquals("请选择提现到账方式", ShadowToast.getTextOfLatestToast())
        tap(row(methods(withdraw).findViewById(R.id.rv_data), "招商银行"))
        // 5 is under the 10 minimum and 600 over the 500 maximum; 50 fails as 50 + 10% = 55.00
        // passes the 50.00 balance.
        for ((amount, message) in listOf(
            "" to "请输入金额", "5" to "当前结算金额小于单笔最小提现金额10元",
            "600" to "当前结算金额大于单笔最大提现金额500元", "50" to "余额不足，当前结算需要扣除55.00元",
        )) {
            type(withdraw.findViewById(R.id.et_withdraw_money), amount)
            tap(confirm)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(server.calls.none { it.endsWith("withdraw/apply") })
        assertEquals(50.0, user.balance, 0.001)
    }

    /**
     * With the rate and cap keys removed from the server's rate config the screen falls back to
     * 10% and fills nothing on withdraw-all; the confirmation dialog shows 0.00 for an empty
     * price.
     */
    @Test
    fun withdrawTakesRateInfoWithoutItsRateOrCapAndAConfirmationWithoutAPrice() {
        loggedIn()
        verified(200.0)
        // Both keys are removed before the screen opens, so its first load is without them.
        server.state.explore.rate.remove("withdrawRate")
        server.state.explore.rate.remove("maxWithdrawAmount")
        val withdraw = fromWallet(R.id.layout_balance, NewWithdrawActivity::class.java).get()
        // no rate: the text's fallback of 10%
        waitUntil { texts(withdraw.window.decorView).last().let { "结算手续费10%" in it && "显示为100.00元" in it } }
        // In the fallback line, 100.00 is what the text shows for its example amount.
        tap(row(methods(withdraw).findViewById(R.id.rv_data), "招商银行"))
        // no cap loaded: 单笔最大 fills in nothing, as confirm waits for the limits
        tap(withdraw.findViewById(R.id.tv_withdraw_all))
        assertEquals("", withdraw.findViewById<EditText>(R.id.et_withdraw_money).text.toString())

        // the withdraw confirmation (nothing on the screens opens it) for a model without a price
        BalanceWithdrawDialog.newInstance(BalanceWithdrawMode("", 0.05)).show(withdraw.supportFragmentManager, "")
        // An empty price string is shown as 0.00.
        assertEquals("¥ 0.00 元", dialog(withdraw, BalanceWithdrawDialog::class.java).findViewById<TextView>(R.id.tv_amount).text.toString())
    }

    /**
     * Binding a card on the bind screen adds it to the server with the verified user's name and ID
     * number, and unbinding the starting card from the method list leaves only the new one.
     */
    @Test
    fun aBankCardIsBoundOnTheBindScreenAndUnboundFromTheMethodList() {
        loggedIn()
        verified(0.0)
        val withdraw = fromWallet(R.id.layout_balance, NewWithdrawActivity::class.java).get()
        // The add row in the method dialog starts the bind screen.
        tap(methods(withdraw).findViewById(R.id.layout_bank_add))
        val bind = follow(withdraw, WithdrawBindBankCardActivity::class.java).get()
        assertEquals("张三", bind.findViewById<EditText>(R.id.et_realName).text.toString())
        type(bind.findViewById(R.id.et_bank_name), "工商银行")
        type(bind.findViewById(R.id.et_bank_num), "6222020200001234")
        type(bind.findViewById(R.id.et_phone), "13800000001")
        tap(bind.findViewById(R.id.tv_bind))
        toast("绑定成功")
        // The bind screen finishes itself after a successful bind.
        assertTrue(bind.isFinishing)
        val bound = server.state.bankCards.last()
        // Name and ID number come from the server record set by verified; the bank name is stored
        // under backName.
        assertEquals(listOf("10001", "张三", "110101199001011234", "工商银行", "6222020200001234"),
            listOf("userId", "userName", "idNumber", "backName", "cardNo").map { bound[it].asString })

        val list = methods(withdraw).findViewById<RecyclerView>(R.id.rv_data)
        // Reopening the list loads it again, now with the new card beside the starting one.
        row(list, "工商银行")
        tap(row(list, "招商银行").findViewById(R.id.ll_unbind))
        confirm(withdraw, "确定要解绑吗？")
        toast("解绑成功")
        // One row is left, and on the server only the new card remains for this user.
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("工商银行"), server.state.bankCards.filter { it["userId"].asString == "10001" }.map { it["backName"].asString })
    }

    /**
     * The points list shows point flows only, the newest first; the starting coin gift is absent.
     */
    @Test
    fun pointsDetailListsThePointsFlowNewestFirst() {
        loggedIn()
        val points = fromWallet(R.id.layout_points, PointsDetailActivity::class.java).get()
        shows(points.window.decorView, "积分明细", "积分兑换", "-5 积分", "观看短剧", "+12.5 积分")
        val shown = texts(points.window.decorView)
        assertTrue(shown.indexOf("积分兑换") < shown.indexOf("观看短剧"))
        assertFalse("新人礼包" in shown)
    }

    /**
     * The coin list shows the starting gift with its order number and no point flows.
     */
    @Test
    fun coinDetailListsTheCoinFlow() {
        loggedIn()
        val coins = fromWallet(R.id.layout_coin, EntertainmentCoinCenterActivity::class.java).get()
        shows(coins.window.decorView, "金币明细", "新人礼包", "+500 金币", "F0001")
        assertFalse("观看短剧" in texts(coins.window.decorView))
    }

    /**
     * A level-1 user opens on the level-1 page; buying the level-2 package from a balance of 200
     * raises the level, extends the expiry three months from today and leaves 32, and the pages
     * reload at the new level.
     */
    @Test
    fun vipOpensAtTheUsersLevelAndABalancePurchaseRaisesIt() {
        loggedIn()
        user.vipLevel = 1
        user.vipExpiresTime = "2099-01-31"
        user.balance = 200.0
        val controller = fromMyTab(R.id.con_mine_vip, RechargeVipActivity::class.java)
        val vip = controller.get()
        val pager = vip.findViewById<ViewPager2>(R.id.view_pager2)
        // Three pages, with the user's level-1 page showing its expiry; the pager opens on it at
        // position 0.
        waitUntil { pager.adapter?.itemCount == 3 && vipPage(vip, 1)?.let { "到期时间：2099-01-31" in texts(it) } == true }
        assertEquals(0, pager.currentItem)

        // Position 1 holds the level-2 page.
        pager.currentItem = 1
        waitUntil { vipPage(vip, 2) != null }
        val gold = vipPage(vip, 2)!!
        assertFalse(texts(gold).any { it.startsWith("到期时间") })
        // a level the user is not at: neither its expiry line nor the 神灵 line shows, and one 立即开通, the button
        assertEquals(listOf(false, false), listOf(R.id.tv_end_time, R.id.tv_shengling).map { gold.findViewById<View>(it).isShown })
        assertEquals(listOf("立即开通"), texts(gold).filter { it == "立即开通" })
        val packages = gold.findViewById<RecyclerView>(R.id.rv)
        waitUntil { layOut(packages); packages.childCount == 2 }
        // each package's picture, in a colour of its own
        val colour = { row: Int -> (packages.getChildAt(row).findViewById<ImageView>(R.id.iv).drawable as? BitmapDrawable)?.bitmap?.getPixel(1, 1) }
        // Rows are laid out again on each round, as the pictures load after the rows are bound.
        waitUntil { layOut(packages); colour(0) != null && colour(1) != null }
        assertNotEquals(colour(0), colour(1))
        tap(packages.getChildAt(1))
        // Choosing the second package fetches its benefit picture from the server's cdn path.
        waitUntil { "GET cdn/vip/benefit-22.png" in server.calls }
        // the chosen package's mark lies over its picture
        layOut(packages)
        val (picture, mark) = listOf(R.id.iv, R.id.iv_bg).map { packages.getChildAt(1).findViewById<View>(it) }
        assertTrue(mark.isShown && mark.top >= picture.top && mark.bottom <= picture.bottom)

        val pay = pay(vip, gold.findViewById(R.id.layout_open), "余额支付")
        // 160 is the price of the chosen package.
        assertTrue(texts(pay).containsAll(listOf("￥160", "微信支付", "网页支付")))
        confirm(vip, "点击确认表示您已阅读并同意《会员服务协议》和《用户充值协议》")
        val balance = dialog(vip, BalanceBuyDialog::class.java)
        // The fee is 5% of 160, that is 8.00.
        assertTrue(texts(balance).containsAll(listOf("星钻会员", "¥8.00元")))
        tap(balance.findViewById(R.id.tv_confirm))
        confirm(vip, "使用余额支付不支持退款，是否确认购买？")
        toast("购买成功")

        // The expected expiry is today plus three months, in the yyyy-MM-dd form the record holds.
        val end = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.MONTH, 3) }.time)
        assertEquals(2, user.vipLevel)
        assertEquals(end, user.vipExpiresTime)
        // 200 − (160 + 8) = 32.
        assertEquals(32.0, user.balance, 0.001)
        assertEquals(2, UserInfoUtil.getQmRank())
        // BuyVipEvent: the pages reload, now at the new level with its expiry
        waitUntil { vipPage(vip, 2)?.let { "到期时间：$end" in texts(it) } == true && pager.currentItem == 1 }
        // the pages' state written out as the system keeps it while the app is in the background
        Parcel.obtain().writeBundle(Bundle().also { controller.pause().stop().saveInstanceState(it) })
    }

    /**
     * A level-4 member's page shows its member text and opens at position 2; a web order for it
     * stays unpaid, and level and expiry are left as they were.
     */
    @Test
    fun aShenlingMemberSeesItsTextAndAPayPageOrderLeavesTheMembership() {
        loggedIn()
        user.vipLevel = 4
        user.vipExpiresTime = "2099-12-31"
        val vip = fromMyTab(R.id.con_mine_vip, RechargeVipActivity::class.java).get()
        val pager = vip.findViewById<ViewPager2>(R.id.view_pager2)
        waitUntil { vipPage(vip, 4)?.let { "您已是尊贵的神灵会员" in texts(it) } == true }
        assertEquals(2, pager.currentItem)

        // Paying from the level-4 page raises the agreement notice before the order is made, as
        // the box on the page is not ticked.
        pay(vip, vipPage(vip, 4)!!.findViewById(R.id.layout_open), "网页支付")
        confirm(vip, "点击确认表示您已阅读并同意《会员服务协议》和《用户充值协议》")
        waitUntil { shadowOf(vip).peekNextStartedActivity() != null }
        val payPage = nextStarted()
        assertEquals(PayWebActivity::class.java.name, payPage.component?.className)
        val order = server.state.payOrders.single()
        assertEquals(order["payUrl"].asString, payPage.getStringExtra("url"))
        assertFalse(order["paid"].asBoolean)
        // The pay URL is fetched from the test server, whose page shows the order's price and its
        // unpaid state.
        val shown = java.net.URL(payPage.getStringExtra("url")).readText()
        assertTrue(listOf("¥998.00", "未支付").all { it in shown })
        assertEquals(4, user.vipLevel)
        assertEquals("2099-12-31", user.vipExpiresTime)
    }
}
