/*
 * Robolectric tests that drive the reservation list, the reservation and holding page, the buy
 * dialog, the props mall, my props and my debris screens against the in-process server, then check
 * both the views and the server's state. Each test logs in, sometimes sets a VIP level through vip
 * so the app's profile and the server agree, launches or follows activities, and waits with
 * waitUntil before reading anything asynchronous. The small helpers wrap the repeated steps:
 * finding the newest dialog of a type, reading and confirming a notice, binding a list row, and
 * waiting for a toast. Several tests then change server state behind the app's back, so the
 * server's refusal, not the app's own check, is what gets exercised.
 */
package com.alralin

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alralin.app.MyApplication
import com.alralin.mvvm.dialog.home.InvestPlayletDialog
import com.alralin.mvvm.dialog.my.DebrisBreakDialog
import com.alralin.mvvm.dialog.my.DebrisBreakSuccessDialog
import com.alralin.mvvm.dialog.app.ReceiveRedDialog
import com.alralin.mvvm.dialog.my.PlayletPerkDialog
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.model.response.PlayletPerkInfoModel
import com.alralin.mvvm.ui.my.NewMyFragment
import com.alralin.mvvm.ui.my.activity.InviteCenterActivity
import com.alralin.mvvm.ui.my.activity.NewIncomeDetailsCenterActivity
import com.alralin.mvvm.ui.my.activity.NewMyDebrisActivity
import com.alralin.mvvm.ui.props.MyPropsActivity
import com.alralin.mvvm.ui.props.PropsDetailActivity
import com.alralin.mvvm.ui.props.PropsMallActivity
import com.alralin.mvvm.ui.subscribe.HomePlayletDetailActivity
import com.alralin.mvvm.ui.subscribe.SubscribeFragment
import com.alralin.mvvm.ui.subscribe.SubscribeListFragment
import com.alralin.mvvm.ui.subscribe.SubscribePlayletListFragment
import com.alralin.mvvm.ui.vip_center.RechargeCoinActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.bzy.jls.R
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfo
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.Holding
import stub.server.UserProp
import stub.server.profile

/** E1–E5, G1, G2, I8: reservations, buying shares with coins, holdings and red packets, perks, props, my debris */
class ReserveTest : AppTest() {
    /**
     * Looked up on each access, so edits the server makes to the coins, balance or VIP level are
     * seen; first throws if no user has that phone.
     */
    private val user get() = server.state.users.first { it.phone == "13800000001" }

    /**
     * Playlets are kept as JSON objects, so fields such as soldNum and beforehandNum are read by
     * name.
     */
    private fun playlet(id: Int) = server.state.playlets.first { it["preparePlayletBatchId"].asInt == id }

    /**
     * Null when the key has no list or no holding for the batch, which is how a refused buy shows
     * up as nothing added.
     */
    private fun holding(id: Int) = server.state.holdings["10001"]?.firstOrNull { it.batchId == id }?.total

    /** the user's VIP level on the server and in the profile the app keeps, as after a login */
    private fun vip(level: Int, phone: String = "13800000001") {
        // The server's copy decides what a buy is allowed to do.
        val u = server.state.users.first { it.phone == phone }
        u.vipLevel = level
        // The app's copy decides which dialog the confirm button opens; setting both keeps them in
        // step until a test changes only one on purpose.
        MyApplication.handleUserInfo(server.state.convert(profile(u), UserInfo::class.java))
    }

    /**
     * Clicks the tab at that index inside the tab strip's first child; these tests use 1 for
     * reservations and 3 for mine.
     */
    private fun tab(main: MhxqMainActivity, index: Int) =
        (main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(index).performClick()

    /** the reservation page as the list opens it */
    private fun detail(batchId: Int, holding: MyDebrisModel? = null): HomePlayletDetailActivity {
        // With a holding the page opens in its holding mode instead of its reservation mode.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePlayletDetailActivity::class.java).putExtra("batchId", batchId)
        holding?.let { intent.putExtra("debrisModel", it) }
        // Waiting for playletInfo means the caller can tap the page's buttons at once.
        return launch(HomePlayletDetailActivity::class.java, intent).get().also { d -> waitUntil { d.playletInfo != null } }
    }

    private inline fun <reified D : DialogFragment> dialog(activity: FragmentActivity): D {
        // Dialogs show asynchronously, so it polls until one of type D is attached.
        waitUntil { activity.supportFragmentManager.fragments.any { it is D } }
        // last picks the newest when an earlier dialog of the same type is still attached.
        return activity.supportFragmentManager.fragments.filterIsInstance<D>().last()
    }

    /** the notice dialog's text, after tapping its right button */
    private fun notice(activity: FragmentActivity): List<String> {
        val notice = dialog<CommonNoticeDialog>(activity)
        // Read before the click, so the caller gets what was shown even if the click closes the
        // dialog.
        val shown = texts(notice.requireView())
        notice.requireView().findViewById<View>(R.id.btn_right).performClick()
        return shown
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A view holder exists only for bound rows, so the row is scrolled into view first.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Waits for a matching latest toast instead of asserting once, because toasts follow server
     * replies.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun theReservationTabShowsEachScheduleWithACountdownAndAnItemOpensItsPage() {
        returningUser()
        loggedIn()
        val main = launch(MhxqMainActivity::class.java).get()
        tab(main, 1)
        // The page is only read once it is resumed, so its child list fragments have been created.
        waitUntil { main.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().any { it.isResumed } }
        val page = main.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().single()
        // Queried anew on each call, since the list fragment can be created or replaced while
        // waiting.
        val shown = { page.childFragmentManager.fragments.filterIsInstance<SubscribeListFragment>().firstOrNull { it.arguments?.getString("tabName") == "预约中" && it.view != null } }
        waitUntil { shown() != null }
        val list = shown()!!.requireView().findViewById<RecyclerView>(R.id.rv_playlet)
        // Five schedules: a wait, a sale, an early opening and an ended one appear among them.
        waitUntil { (list.adapter?.itemCount ?: 0) == 5 }
        waitUntil { texts(page.requireView()).containsAll(listOf("福利中心", "预约有礼")) }
        assertFalse(texts(page.requireView()).contains("新剧抢先看"))

        // A 200-share reservation still waiting shows its opening time rather than a sales count.
        assertTrue(texts(row(list, 0)).containsAll(listOf("逆光而行", "抢先购剩余：200份", "抢购排期", "开放时间", "2026-12-20 20:00")))
        // 0 sold of 300 gives 0/300 and 0.00%.
        assertTrue(texts(row(list, 2)).containsAll(listOf("星河旅店", "长风传媒 出品", "抢购中", "0/300", "0.00%")))
        // 80 of 80 sold gives 100.00% and the ended label.
        assertTrue(texts(row(list, 4)).containsAll(listOf("旧城往事", "已结束", "80/80", "100.00%")))
        val early = row(list, 3)
        assertTrue(texts(early).containsAll(listOf("山海食堂", "抢先购剩余：30份", "即将开始")))
        // The regex accepts 00:09:50 to 00:09:59, so the countdown is shown ticking and a few
        // seconds of test time are allowed.
        waitUntil { early.findViewById<TextView>(R.id.tv_wait_time).text.matches(Regex("00:09:5\\d")) }
        // each row shows its own schedule's block only: a wait has no sales bar, a sale no opening time
        assertFalse(row(list, 0).findViewById<View>(R.id.progress_bar).isShown)
        assertFalse(row(list, 2).findViewById<View>(R.id.tv_wait_time).isShown)

        // the next tab's rows (新剧热播) say what their count is
        val fresh = { page.childFragmentManager.fragments.filterIsInstance<SubscribePlayletListFragment>().firstOrNull { it.view != null } }
        // Passes once the next tab's list has bound rows carrying that word.
        waitUntil { fresh()?.let { "热度" in texts(it.requireView()) } == true }

        row(list, 2).performClick()
        val opened = follow(main, HomePlayletDetailActivity::class.java).get()
        // The row at position 2 is batch 104, passed to the page as its batchId extra.
        assertEquals(104, opened.intent.getIntExtra("batchId", 0))
    }

    @Test
    fun theReservationPageShowsThePlayletItsPriceAndItsScheduleState() {
        loggedIn()
        val page = detail(104)
        // Waits for the status line built from the schedule state and the sold count.
        waitUntil { texts(page.window.decorView).contains("抢购中 0/300") }
        assertTrue(texts(page.window.decorView).containsAll(listOf(
            "预约详情", "星河旅店", "长风传媒 出品", "50", "300枚", "一家只在夜里营业的旅店", "每位住客都带着一个星星的秘密。",
            "开拍时间 2026-09", "权益数量 300份", "预约",
        )))
        // Opening the page logs an event whose extra is the batch id.
        assertTrue(server.state.events.any { it["desc"]?.asString == "进入短剧预售详情页" && it["extra"]?.asString == "104" })

        // only the reservation's own button: my holding's three stay hidden
        assertTrue(page.findViewById<View>(R.id.tv_confirm).isShown)
        assertFalse(texts(page.window.decorView).any { it in listOf("邀请明细", "领红包", "分解碎片") })
        assertTrue("发售数量" in texts(page.window.decorView)) // the count's word on a reservation (拥有数量 on a holding)

        val early = detail(105)
        // Batch 105 opens early, so the status carries a countdown and the button offers an early
        // reservation.
        waitUntil { early.findViewById<TextView>(R.id.tv_status).text.matches(Regex("即将开始 00:09:5\\d")) }
        assertEquals("提前预约", early.findViewById<TextView>(R.id.tv_confirm).text.toString())
    }

    @Test
    fun buyingTwoSharesTakesTheCoinsAndAddsThemToMyDebris() {
        loggedIn()
        // VIP level 1 lets the confirm button open the buy dialog instead of the VIP notice.
        vip(1)
        val page = detail(104)
        page.findViewById<View>(R.id.tv_confirm).performClick()
        val buy = dialog<InvestPlayletDialog>(page).requireView()
        // The dialog opens at 5 shares, and 250 coins over 5 shares is 50 per share.
        assertTrue(texts(buy).containsAll(listOf("星河旅店", "购买数量", "5", "合计", "250金币")))
        // Three steps down from 5 leave 2 shares, that is 2 × 50 = 100 coins.
        repeat(3) { buy.findViewById<View>(R.id.lin_sub).performClick() }
        assertTrue(texts(buy).containsAll(listOf("2", "100金币")))
        buy.findViewById<View>(R.id.tv_confirm).performClick()

        toast("抢购成功")
        // 500 coins less 100 leaves 400.
        assertEquals(400, user.coin)
        assertEquals(2, holding(104))
        assertEquals(2, playlet(104)["soldNum"].asInt)
        // The page reloads after the buy, so the status shows the 2 sold.
        waitUntil { texts(page.window.decorView).contains("抢购中 2/300") }

        val debris = launch(NewMyDebrisActivity::class.java).get()
        val list = debris.findViewById<RecyclerView>(R.id.rv)
        // Three holdings before this buy, so the new one makes a fourth row, at position 3.
        waitUntil { (list.adapter?.itemCount ?: 0) == 4 }
        assertEquals(listOf("星河旅店", "第1期 共2份"), texts(row(list, 3)))
    }

    @Test
    fun anEarlyReservationUsesAPriorityBuyCard() {
        loggedIn()
        vip(1)
        // The card entry with id 9 is the one later checked down to no uses.
        server.state.userProps += UserProp(9, "10001", 1, 1, "2030-12-31")
        val page = detail(105)
        page.findViewById<View>(R.id.tv_confirm).performClick()
        // With a card the page asks before spending a use, and the notice must be confirmed before
        // the buy dialog appears.
        assertTrue(notice(page).contains("消耗一次优先抢购卡次数，提前抢购该短剧数藏周边！"))
        val buy = dialog<InvestPlayletDialog>(page).requireView()
        // An early buy here opens at 2 shares for 120 coins, 60 each.
        assertTrue(texts(buy).containsAll(listOf("2", "120金币")))
        buy.findViewById<View>(R.id.tv_confirm).performClick()

        toast("抢购成功")
        // 500 less 120 leaves 380; the early stock drops from 30 to 28 and the card's uses reach
        // 0.
        assertEquals(380, user.coin)
        assertEquals(0, server.state.userProps.first { it.id == 9 }.surplusNum)
        assertEquals(28, playlet(105)["beforehandNum"].asInt)
        assertEquals(2, holding(105))
    }

    @Test
    fun anEarlyBuyOverThePersonalLimitOrWithNoCardUseLeftIsRefusedAndReloadsThePage() {
        loggedIn()
        vip(1)
        val card = UserProp(9, "10001", 1, 1, "2030-12-31").also { server.state.userProps += it }
        // Each attempt opens a fresh page, applies a server change after the page has read its
        // state, then buys and waits for the refusal toast and a page reload. reads is the running
        // total of info requests: one when the page opens and one for the reload after the
        // refusal, so 2 after the first attempt and 4 after the second.
        val tryToBuy = { message: String, reads: Int, meanwhile: () -> Unit ->
            val page = detail(105)
            meanwhile()
            page.findViewById<View>(R.id.tv_confirm).performClick()
            notice(page)
            dialog<InvestPlayletDialog>(page).requireView().findViewById<View>(R.id.tv_confirm).performClick()
            toast(message)
            waitUntil { server.calls.count { it == "GET api/drama/info" } == reads }
        }
        // Three shares already held plus the two bought would pass the personal limit; this
        // refusal does not send the user to the mall.
        tryToBuy("已达个人限购份数", 2) { server.state.holdings["10001"]!! += Holding(105, total = 3) }
        assertFalse(PropsMallActivity::class.java.name in startedActivities())

        // The page still believes a use is left, so only the server refuses; this refusal sends
        // the user to the mall.
        tryToBuy("优先抢购卡次数不足", 4) {
            server.state.holdings["10001"]!!.removeIf { it.batchId == 105 }
            card.surplusNum = 0 // spent on another phone since the page was read
        }
        assertEquals(PropsMallActivity::class.java.name, startedActivities().last())
        // Neither refusal takes coins or early stock.
        assertEquals(500, user.coin)
        assertEquals(30, playlet(105)["beforehandNum"].asInt)
    }

    @Test
    fun myHoldingReceivesItsRedPacketAndOpensBreakInviteAndIncome() {
        loggedIn()
        val debris = launch(NewMyDebrisActivity::class.java).get()
        val list = debris.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        row(list, 0).performClick()
        val page = follow(debris, HomePlayletDetailActivity::class.java).get()
        // From the debris list the page opens in holding mode: the owned count, its label and the
        // red packet entry replace the reservation button.
        waitUntil { texts(page.window.decorView).containsAll(listOf("我的短剧", "长安小食记", "4枚", "拥有数量", "领红包")) }
        assertFalse(page.findViewById<View>(R.id.tv_confirm).isShown)

        page.findViewById<View>(R.id.layout_center).performClick()
        val red = dialog<ReceiveRedDialog>(page).requireView()
        // Checks the button still has a background while the packet's picture is not loaded.
        assertNotNull(red.findViewById<View>(R.id.iv_gif).background) // its button keeps its shape while the packet's picture is missing
        // Opening the packet already receives it: ¥2.00 for the 4 held shares reaches the balance
        // and the holding is marked received.
        assertTrue(texts(red).containsAll(listOf("¥2.00", "4份")))
        assertEquals(2.0, user.balance, 0.001)
        assertTrue(server.state.holdings["10001"]!!.first { it.batchId == 102 }.received)
        red.findViewById<View>(R.id.iv_gif).performClick()
        assertEquals("您的红包已到帐", ShadowToast.getTextOfLatestToast())
        // Tapping the packet toasts and vibrates for 1000 ms.
        assertEquals(1000L, shadowOf(page.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)

        page.findViewById<View>(R.id.layout_right).performClick()
        // one of the four pieces broken, the page stays open once the result is closed
        dialog<DebrisBreakDialog>(page).requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the break raises a notice that must be confirmed before the success dialog
        // shows.
        notice(page)
        val broken = dialog<DebrisBreakSuccessDialog>(page)
        // The success dialog takes taps only after its animation, so the animation is ended and
        // the looper drained first.
        animationEnds(broken)
        shadowOf(Looper.getMainLooper()).idle()
        broken.requireView().performClick()
        waitUntil { !broken.isAdded }
        // One of the four pieces is gone, leaving 3.
        assertEquals(3, holding(102))
        assertFalse(page.isFinishing)
        page.findViewById<View>(R.id.layout_left).performClick()
        // The invite page gets the batch id as a serializable extra.
        assertEquals(102, follow(page, InviteCenterActivity::class.java).get().intent.getSerializableExtra("batchId"))
        page.findViewById<View>(R.id.tv_title_right).performClick()
        val income = follow(page, NewIncomeDetailsCenterActivity::class.java).get()
        // The income page opened from the title shows red packet details for this holding's 4
        // shares.
        waitUntil { texts(income.window.decorView).containsAll(listOf("红包明细", "长安小食记", "4 份")) }
    }

    @Test
    fun aPerkSharedOutFromTheIncomeListGoesIntoTheBalance() {
        loggedIn()
        val income = launch(NewIncomeDetailsCenterActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewIncomeDetailsCenterActivity::class.java).putExtra("batchId", 106)).get()
        waitUntil { texts(income.window.decorView).containsAll(listOf("旧城往事", "RP20261205000001")) }
        // The dialog is shown directly on the income page rather than through a tap.
        val perk = PlayletPerkDialog.newInstance(1, PlayletPerkInfoModel(7))
        perk.showNow(income.supportFragmentManager, "")
        assertTrue(texts(perk.requireView()).contains("是否确认分补贴红包？"))
        perk.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        toast("分成成功")
        // Confirming the share leaves a balance of 8.8.
        assertEquals(8.8, user.balance, 0.001)
        // The dialog closes itself once the share succeeds.
        waitUntil { !perk.isAdded }
    }

    @Test
    fun theMallOpensFromAnEarlyReservationWithoutACardAndBuyingACardClosesIt() {
        loggedIn()
        vip(1)
        val page = detail(105)
        // With no card the confirm button asks whether to go to the mall instead of opening the
        // buy dialog.
        page.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(notice(page).contains("提前抢购道具剩余次数不足，是否前往道具商城购买？"))
        val mall = follow(page, PropsMallActivity::class.java).get()
        val list = mall.findViewById<RecyclerView>(R.id.rv_playlet)
        // Waits for both props and the coin total, which load separately.
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 && texts(mall.window.decorView).containsAll(listOf("道具商城", "500")) }
        // The list rows share a layout with my props, whose expiry line stays hidden here.
        assertFalse(row(list, 0).findViewById<View>(R.id.tv_endTime).isShown) // my props' expiry row, hidden in the mall
        row(list, 0).performClick()

        val prop = follow(mall, PropsDetailActivity::class.java).get()
        waitUntil { texts(prop.window.decorView).contains("100 金币") }
        assertTrue(texts(prop.window.decorView).containsAll(listOf("单账号限购2份", "只有黄金会员才能购买",
            "价格", "100 金币", "库存", "限量", "有效期", "7天", "使用次数", "3次", "开始时间", "2026-12-01", "支付金币")))
        // Checks the mall still shows its coin label while the detail page is on top.
        assertTrue("金币" in texts(mall.window.decorView))
        prop.findViewById<View>(R.id.tv_confirm).performClick()
        // Buying a prop needs one confirmation on the price notice.
        assertTrue(notice(prop).contains("支付100金币购买优先抢购卡"))

        toast("购买成功")
        // A successful purchase closes the detail page and the mall, returning to the reservation
        // page.
        assertTrue(prop.isFinishing)
        assertTrue(mall.isFinishing)
        // 500 less the card's 100 coins leaves 400; stock drops from 50 to 49, and the new card
        // entry has 3 uses.
        assertEquals(400, user.coin)
        assertEquals(49, server.state.props.first { it.id == 1 }.stockNum)
        assertEquals(3, server.state.userProps.last().surplusNum)
        // Back on the reservation page the info is read again and now reports a card.
        waitUntil { page.playletInfo?.hasBuyCard == true }
    }

    @Test
    fun myPropsListThePropsInForceWithTheirUsesAndExpiry() {
        returningUser()
        loggedIn()
        val main = launch(MhxqMainActivity::class.java).get()
        tab(main, 3)
        waitUntil { main.supportFragmentManager.fragments.any { it is NewMyFragment && it.view != null } }
        main.findViewById<View>(R.id.con_mine_prop).performClick()
        val props = follow(main, MyPropsActivity::class.java).get()
        val list = props.findViewById<RecyclerView>(R.id.rv)
        // A single prop is in force for this user.
        waitUntil { (list.adapter?.itemCount ?: 0) == 1 }
        val card = row(list, 0)
        assertEquals("有效期至: 2030-12-31", card.findViewById<TextView>(R.id.tv_endTime).text.toString())
        // The list hides the count view on each row and shows the expiry date instead.
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_num).visibility)
    }

    @Test
    fun myDebrisListsMyHoldingsWithTheirRedPacketsAndOpensMyPlaylet() {
        returningUser()
        loggedIn()
        val main = launch(MhxqMainActivity::class.java).get()
        tab(main, 3)
        waitUntil { main.supportFragmentManager.fragments.any { it is NewMyFragment && it.view != null } }
        main.findViewById<View>(R.id.con_mine_num).performClick()
        val debris = follow(main, NewMyDebrisActivity::class.java).get()
        val list = debris.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        // A holding whose packet is not yet taken shows a receive button, a received one a done
        // label, and one with no packet nothing more.
        assertEquals(listOf("长安小食记", "第1期 共4份", "领红包"), texts(row(list, 0)))
        assertEquals(listOf("旧城往事", "第1期 共2份", "已领取"), texts(row(list, 1)))
        assertEquals(listOf("逆光而行", "第1期 共5份"), texts(row(list, 2)))

        row(list, 1).performClick()
        val page = follow(debris, HomePlayletDetailActivity::class.java).get()
        // The row's holding travels to the page whole, and its batch id is 106.
        assertEquals(106, (page.intent.getSerializableExtra("debrisModel") as MyDebrisModel).batchId)
        waitUntil { texts(page.window.decorView).containsAll(listOf("我的短剧", "旧城往事", "2枚")) }
    }

    @Test
    fun theBuyDialogKeepsTheCountLimitTheAgreementAndTheCoins() {
        loggedIn()
        vip(1)
        val page = detail(102)
        page.findViewById<View>(R.id.tv_confirm).performClick()
        val buy = dialog<InvestPlayletDialog>(page).requireView()
        // Batch 102 opens at 3 shares for 600 coins, 200 each.
        assertTrue(texts(buy).containsAll(listOf("3", "600金币")))
        buy.findViewById<View>(R.id.lin_add).performClick()
        // 3 is already the per-buy maximum, so adding toasts the limit and leaves the count.
        assertEquals("单次最多购买3份", ShadowToast.getTextOfLatestToast())

        // Unticking the agreement blocks the buy with a toast before any request is sent.
        buy.findViewById<View>(R.id.iv_checked).performClick()
        buy.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast())
        buy.findViewById<View>(R.id.iv_checked).performClick()
        // Lets the next confirm click through, since it follows the previous one closely.
        pastDoubleTapGuard()
        buy.findViewById<View>(R.id.tv_confirm).performClick()

        // 600 coins against 500 held is refused and opens the coin top-up page; coins and the 4
        // held shares stay unchanged.
        toast("金币余额不足")
        assertEquals(RechargeCoinActivity::class.java.name, startedActivities().last())
        assertEquals(500, user.coin)
        assertEquals(4, holding(102))
    }

    @Test
    fun aUserWhoIsNotVipIsSentToTheVipCentreByTheAppAndByTheServer() {
        loggedIn()
        // Without a VIP level the app itself stops at the notice and opens the VIP page.
        detail(104).let { page ->
            page.findViewById<View>(R.id.tv_confirm).performClick()
            assertTrue(notice(page).contains("短剧预约是会员专属内容，前往开通VIP会员？"))
            assertEquals(RechargeVipActivity::class.java.name, startedActivities().last())
        }

        vip(1)
        // Only the server's level drops, so the app opens the buy dialog and the server refuses
        // the buy.
        user.vipLevel = 0 // the membership lapsed since the profile was read
        val page = detail(104)
        page.findViewById<View>(R.id.tv_confirm).performClick()
        dialog<InvestPlayletDialog>(page).requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { page.supportFragmentManager.fragments.any { it is CommonNoticeDialog } }
        // The server's refusal leads to the same notice as the app's own check.
        assertTrue(notice(page).contains("短剧预约是会员专属内容，前往开通VIP会员？"))
        assertEquals(500, user.coin)
        assertEquals(null, holding(104))
    }

    @Test
    fun aRedPacketThePlayletHasNotReleasedCannotBeReceived() {
        loggedIn()
        // A holding of batch 101 opens the page in holding mode.
        val page = detail(101, MyDebrisModel(batchId = 101, total = 1))
        // The tap is made only after the receive status has come back, so the page decides on the
        // server's answer.
        waitUntil { server.calls.contains("POST api/drama/receiveStatus") }
        page.findViewById<View>(R.id.layout_center).performClick()
        assertEquals("当前不能领取红包", ShadowToast.getTextOfLatestToast())
        // The page refuses locally, with no receive request and no change to the balance.
        assertFalse(server.calls.contains("POST api/drama/receivePurse"))
        assertEquals(0.0, user.balance, 0.0)
    }

    @Test
    fun aPropNeedsTheVipLevelAndTheCoinsItCosts() {
        loggedIn("13800000002")
        // Level 1 is enough for the card but below what prop 2 needs.
        vip(1, "13800000002")
        val higher = launch(PropsDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PropsDetailActivity::class.java).putExtra("id", 2)).get()
        waitUntil { texts(higher.window.decorView).contains("只有钻石会员才能购买") }
        higher.findViewById<View>(R.id.tv_confirm).performClick()
        // A level too low asks whether to upgrade and opens the VIP page.
        assertTrue(notice(higher).contains("是否升级会员后购买"))
        assertEquals(RechargeVipActivity::class.java.name, startedActivities().last())

        val card = launch(PropsDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PropsDetailActivity::class.java).putExtra("id", 1)).get()
        waitUntil { texts(card.window.decorView).contains("100 金币") }
        card.findViewById<View>(R.id.tv_confirm).performClick()
        // The first notice confirms the price; the shortage notice comes after the server answers.
        notice(card)
        waitUntil { card.supportFragmentManager.fragments.filterIsInstance<CommonNoticeDialog>().any { texts(it.requireView()).contains("金币不足，立即前往金币充值") } }
        notice(card)
        assertEquals(RechargeCoinActivity::class.java.name, startedActivities().last())
        // A refused purchase leaves the stock at 50 and adds no prop for this user.
        assertEquals(50, server.state.props.first { it.id == 1 }.stockNum)
        assertFalse(server.state.userProps.any { it.userId == "10002" })
    }
}
