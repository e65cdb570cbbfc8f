/*
 * Exercises the explore, synthesis, shop, ranking, exchange-market and deity-card screens under
 * Robolectric against the shared test API server. Each test edits server.state as needed, logs in
 * through AppTest, then launches an activity and drives it with taps and typed text. It waits on
 * the main looper until fragments, list rows or toasts show the expected texts, then checks the
 * users, orders, holdings and cards the server now holds. The shown, row and shows helpers all
 * poll through waitOr, so a timeout reports what was on screen, the last server calls and the
 * latest toast. startedActivities empties the queue of started activities as it reads it, so each
 * call sees only the starts since the previous one.
 */
package com.alralin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alralin.mvvm.dialog.exchanges.BuyDialog
import com.alralin.mvvm.dialog.exchanges.DialogCategory
import com.alralin.mvvm.dialog.exchanges.SellBuyPushDialog
import com.alralin.mvvm.dialog.exchanges.SellDialog
import com.alralin.mvvm.dialog.my.BuyCrocodileCardDialog
import com.alralin.mvvm.dialog.my.CrocodileDebrisSynthesisDialog
import com.alralin.mvvm.dialog.my.CrocodileSynthesisSuccessDialog
import com.alralin.mvvm.dialog.my.DebrisBreakDialog
import com.alralin.mvvm.dialog.my.DebrisBreakSuccessDialog
import com.alralin.mvvm.dialog.my.FeedDialog
import com.alralin.mvvm.dialog.my.ImproveCombatDialog
import com.alralin.mvvm.dialog.my.RuleDialog
import com.alralin.mvvm.ui.explore.CombatPowerRankActivity
import com.alralin.mvvm.ui.explore.ExploreFragment
import com.alralin.mvvm.ui.explore.GetImmortalActivity
import com.alralin.mvvm.ui.explore.GetStoneActivity
import com.alralin.mvvm.ui.explore.ShopActivity
import com.alralin.mvvm.ui.explore.SynthesisActivity
import com.alralin.mvvm.ui.explore.exchanges.ExchangesActivity
import com.alralin.mvvm.ui.explore.exchanges.ExchangesBuyActivity
import com.alralin.mvvm.ui.explore.exchanges.ExchangesSellActivity
import com.alralin.mvvm.ui.explore.exchanges.MyBuyPushOrderListActivity
import com.alralin.mvvm.ui.explore.exchanges.MyOrderListActivity
import com.alralin.mvvm.ui.explore.exchanges.MySellOrderListActivity
import com.alralin.mvvm.ui.my.NewMyFragment
import com.alralin.mvvm.ui.my.activity.GiveCrocodileCardActivity
import com.alralin.mvvm.ui.my.activity.NewMyEntertainmentTycoonActivity
import com.alralin.mvvm.ui.my.fragment.CrocodileItemFragment
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.bzy.jls.R
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.Order
import stub.server.User

/** F1–F14 and H1–H6: explore, synthesis, shop, ranking, the exchange market and deity cards */
class ExploreTest : AppTest() {
    /**
     * The default phone is also loggedIn's default, so user() is the logged-in user unless a test
     * logs in another; first throws when no seed user has the phone.
     */
    private fun user(phone: String = "13800000001"): User = server.state.users.first { it.phone == phone }
    private fun order(id: Int) = server.state.explore.orders.first { it.id == id }
    /**
     * Cards are looked up by blindBoxGoodsId, which is not the number the card page shows after
     * 编号:SL.
     */
    private fun card(id: String) = server.state.explore.cards.first { it.blindBoxGoodsId == id }

    /**
     * Logging in before launch means the activity's first requests already go out with the saved
     * token; setup has created, started and resumed it by the time get returns.
     */
    private fun <A : Activity> open(type: Class<A>, phone: String = "13800000001"): A {
        loggedIn(phone)
        return launch(type).get()
    }

    /**
     * Walks the fragment tree depth first, each parent before its children, so dialog fragments
     * and pages nested in child fragment managers are all searched.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** the [T] the screen shows now, once its view is there */
    private fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>, vararg text: String): T {
        // Set inside the polled lambda; the force unwrap below cannot fail, because waitOr either
        // returns after found became non-null or throws.
        var found: T? = null
        // On failure this lists every fragment's class name with its visible texts, or null for a
        // fragment without a view.
        waitOr({ all(activity.supportFragmentManager).map { "${it.javaClass.simpleName}${it.view?.let(::texts)}" } }) {
            // lastOrNull prefers the most recently added match, so a dialog shown a second time is
            // found rather than an older instance; with no texts given, any attached view of the
            // type matches.
            found = all(activity.supportFragmentManager).filterIsInstance(type)
                .lastOrNull { it.isAdded && !it.isRemoving && it.view != null && texts(it.requireView()).containsAll(text.toList()) }
            found != null
        }
        return found!!
    }

    /** waits for [done]; on a timeout says what was there instead, with the last calls and toast */
    private fun waitOr(seen: () -> Any?, done: () -> Boolean) = try {
        // waitUntil reports its timeout through check, which throws IllegalStateException; an
        // IllegalStateException thrown by done itself is reported the same way.
        waitUntil(done = done)
    } catch (e: IllegalStateException) {
        throw AssertionError("saw ${seen()}; calls ${server.calls.takeLast(6)}; toast ${ShadowToast.getTextOfLatestToast()}")
    }

    /**
     * With the fragment as owner this returns the MyViewModel held in that fragment's
     * ViewModelStore, creating one if none exists; tests poll its LiveData to know when a request
     * has been answered.
     */
    private fun vm(owner: Fragment) = ViewModelProvider(owner)[MyViewModel::class.java]

    /**
     * performClick returns true only when a click listener ran, so tapping a view that has no
     * listener fails the test; an id missing from the tree throws instead.
     */
    private fun View.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())
    private fun Fragment.tap(id: Int) = requireView().tap(id)
    /**
     * Searches the activity window's decor view; views of dialog fragments live in their own
     * window, so those are tapped through Fragment.tap.
     */
    private fun Activity.tap(id: Int) = window.decorView.tap(id)
    /**
     * setText fires the EditText's text watchers as typing does, so totals that depend on the
     * field update.
     */
    private fun Fragment.enter(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /**
     * Each wanted text must equal a whole visible TextView's text: "30" would not match a view
     * showing "30.0". Order and repeats are ignored.
     */
    private fun shows(view: View, vararg text: String) = waitOr({ texts(view) }) { texts(view).containsAll(text.toList()) }
    private fun Activity.shows(vararg text: String) = shows(window.decorView, *text)
    private fun Fragment.shows(vararg text: String) = shows(requireView(), *text)

    /**
     * Only the latest toast is compared, so a toast with the same text left over from an earlier
     * step satisfies this at once.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** the notice showing [text], confirmed with its right button */
    private fun confirm(activity: FragmentActivity, text: String) =
        shown(activity, CommonNoticeDialog::class.java, text).tap(com.calrolix.lib_core.R.id.btn_right)

    /** the list's row showing all of [text], scrolled to as a user does */
    private fun row(activity: Activity, vararg text: String, list: Int = R.id.rv): View {
        // Only rows currently laid out are searched; between polls the list scrolls one position
        // further, wrapping with modulo, until a matching row is bound or the wait times out.
        val rv = activity.findViewById<RecyclerView>(list)
        var found: View? = null
        var at = 0
        waitOr({ (0 until rv.childCount).map { texts(rv.getChildAt(it)) } }) {
            // When several laid-out rows match, the first one in child order is returned.
            found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).containsAll(text.toList()) }
            val count = rv.adapter?.itemCount ?: 0
            // With an empty or missing adapter nothing scrolls and the wait simply goes on until
            // rows arrive.
            if (found == null && count > 0) rv.scrollToPosition(at++ % count)
            found != null
        }
        return found!!
    }

    /** the texts of the list's rows, in order */
    private fun rowTexts(activity: Activity): List<List<String>> {
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // The row count is read once here, so rows added while scrolling are not included; a list
        // with no adapter gives an empty result.
        return (0 until (rv.adapter?.itemCount ?: 0)).map { position ->
            rv.scrollToPosition(position)
            var holder: RecyclerView.ViewHolder? = null
            // Scrolling only requests a layout; idling the looper inside waitUntil runs it, and
            // only then is the holder at this position bound.
            waitUntil { holder = rv.findViewHolderForAdapterPosition(position); holder != null }
            texts(holder!!.itemView)
        }
    }

    /** 20 more orders of [saleType] (1 a listing, 2 a buy request) by 13800000002, one 仙石 at 10 金币 each */
    private fun twentyMoreOrders(saleType: Int) =
        server.state.explore.orders.addAll((1..20).map { Order(100 + it, "10002", saleType, 3, 10, 1, 1) })

    /** the list's end reached twice through its refresh layout, as a user pulls up: pages 2 and 3, to [rows] rows */
    private fun loadTwoMorePages(activity: Activity, rows: Int) {
        val layout = activity.findViewById<CustomRefreshLayout>(R.id.layout_refresh)
        val count = { activity.findViewById<RecyclerView>(R.id.rv).adapter?.itemCount }
        // The page size here is 10. With 22 rows, page 2 takes the list to 20 and page 3 adds the
        // last 2.
        waitUntil { count() == 10 }
        // autoLoadMore is retried until it returns true, since the layout may still be finishing
        // the previous load when first asked.
        waitUntil { layout.autoLoadMore() }
        waitUntil { count() == 20 }
        waitUntil { layout.autoLoadMore() }
        waitUntil { count() == rows }
    }

    /** with 20 more orders pulled in and paged to their end, coming back from the trade history shows the first page once */
    private fun backFromTheHistoryShowsTheFirstPage(screen: ActivityController<out Activity>, saleType: Int, rows: Int) {
        val mine = screen.get()
        twentyMoreOrders(saleType)
        // A refresh is needed first: the 20 added orders sit only in server state until the screen
        // asks for its list again.
        waitUntil { mine.findViewById<CustomRefreshLayout>(R.id.layout_refresh).autoRefresh() }
        loadTwoMorePages(mine, rows)
        mine.tap(R.id.tv_trade_history)
        // startedActivities returns every start since the last call, so this also checks that no
        // other activity was started.
        assertEquals(listOf(MyOrderListActivity::class.java.name), startedActivities())
        // Pausing, stopping, restarting and resuming plays the return from the history screen;
        // expecting exactly 10 rows checks that the list starts again from page one and does not
        // keep or double the paged rows.
        screen.pause().stop().restart().resume()
        val list = mine.findViewById<RecyclerView>(R.id.rv)
        waitOr({ list.adapter?.itemCount }) { list.adapter?.itemCount == 10 }
    }

    /**
     * Without a login the first entry opens the login screen instead of synthesis; after loggedIn
     * the same tap opens it.
     */
    @Test
    fun exploreTabAsksForLoginThenOpensSynthesisShopAndRanking() {
        returningUser()
        val main = launch(MhxqMainActivity::class.java).get()
        // The tab layout's first child holds the tab views, and the third of them is the one that
        // shows ExploreFragment.
        val tabs = main.findViewById<CommonTabLayout>(R.id.main_tab)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val explore = shown(main, ExploreFragment::class.java)
        // Empties the queue of activities started while the main screen came up, so the checks
        // below see only the taps' starts.
        startedActivities()
        explore.tap(R.id.iv_1)
        waitUntil { startedActivities().any { it.endsWith(".LoginActivity") } }

        loggedIn()
        explore.tap(R.id.iv_1)
        explore.tap(R.id.iv_3)
        explore.tap(R.id.iv_4)
        // The queue returns the newest start first, so reversing it gives tap order.
        assertEquals(listOf(SynthesisActivity::class.java.name, ShopActivity::class.java.name, CombatPowerRankActivity::class.java.name), startedActivities().reversed())
        explore.tap(R.id.iv_2)
        toast("功能即将上限，敬请期待")
    }

    /**
     * The seed user holds 30 stones, shown with one decimal as the balance is a Double, and 3
     * crystals, shown as a whole number.
     */
    @Test
    fun synthesisHubShowsStonesAndCrystalsAndOpensBothWays() {
        val hub = open(SynthesisActivity::class.java)
        // The texts fill in only after the wallet answer arrives, so the exact comparison waits
        // for the stone text to appear first.
        waitUntil { hub.findViewById<TextView>(R.id.tv_stone).text.isNotEmpty() }
        assertEquals(listOf("30.0", "3"), listOf(R.id.tv_stone, R.id.tv_immortal).map { hub.findViewById<TextView>(it).text.toString() })
        hub.shows("仙石", "30.0", "仙晶", "3")
        hub.tap(R.id.iv_banner_1)
        hub.tap(R.id.iv_banner_2)
        assertEquals(listOf(GetStoneActivity::class.java.name, GetImmortalActivity::class.java.name), startedActivities().reversed())
    }

    /**
     * Breaking 2 ordinary pieces at 1 to 3 stones each gives 2 to 6 stones, which is the range
     * checked below; the piece count of batch 101 goes from 5 to 3.
     */
    @Test
    fun breakingTwoPiecesAddsStonesWithinTheQualitysRange() {
        val screen = open(GetStoneActivity::class.java)
        row(screen, "长安小食记", "第1期 共4份")
        // the holdings' counts on their cards, each under its word
        val counts = { listOf(R.id.layout_stone, R.id.layout_immortal).map { texts(screen.findViewById(it)) } }
        waitOr(counts) { counts() == listOf(listOf("仙石", "30.0"), listOf("仙晶", "3")) }
        row(screen, "逆光而行", "第1期 共5份").performClick()
        screen.tap(R.id.iv_break_down)
        val dialog = shown(screen, DebrisBreakDialog::class.java, "逆光而行", "普通")
        dialog.shows("提示\n1.普通碎片单枚可分解1~3个仙石\n2.长按“+”与“-”可快捷增加或减少消耗碎片个数")
        dialog.tap(R.id.layout_add)
        dialog.shows("2")
        dialog.tap(R.id.tv_confirm)
        confirm(screen, "碎片分解不可逆，是否确认分解！")

        val success = shown(screen, DebrisBreakSuccessDialog::class.java)
        // unSaleCrystalNum is the balance the screens show as 仙石, so the gain is the new balance
        // minus the seed's 30.
        val stones = user().unSaleCrystalNum.toInt() - 30
        assertTrue(stones in 2..6)
        assertEquals(3, server.state.holdings.getValue("10001").first { it.batchId == 101 }.total)
        // the result shows once the animation has played, not over it
        assertFalse(texts(success.requireView()).contains("获得仙石 $stones 枚！"))
        // The success text is absent before the animation's completion callback and appears after
        // the looper runs the work it posts.
        animationEnds(success)
        shadowOf(Looper.getMainLooper()).idle()
        success.shows("获得仙石 $stones 枚！")
        success.requireView().performClick()
        row(screen, "逆光而行", "第1期 共3份")
        // For example, a gain of 4 makes the balance 34, shown as "34.0".
        screen.shows("仙石", "${30 + stones}.0")
    }

    @Test
    fun compoundingTurnsTenStonesIntoACrystal() {
        // Success chance 1.0 here and 0.0 in the failed-compound test fix the outcome; 10 stones
        // become 1 crystal, so 30 becomes 20 and 3 becomes 4.
        server.state.explore.compoundSuccess = 1.0
        val screen = open(GetImmortalActivity::class.java)
        screen.tap(R.id.iv_confirm)
        val dialog = shown(screen, CrocodileDebrisSynthesisDialog::class.java, "拥有仙石：30.0", "消耗10枚仙石合成1枚仙晶，合成有几率失败")
        dialog.tap(R.id.tv_confirm)
        val result = shown(screen, CrocodileSynthesisSuccessDialog::class.java)
        assertFalse(texts(result.requireView()).contains("合成成功"))
        animationEnds(result)
        result.shows("合成成功", "获得仙晶 1 枚！")
        assertEquals(20.0, user().unSaleCrystalNum, 0.0)
        assertEquals(4, user().unSaleCrocodileDebris)
        screen.shows("仙石", "20.0", "仙晶", "4")
    }

    @Test
    fun shopShowsTheCoinsAndOpensVipAndProps() {
        val shop = open(ShopActivity::class.java)
        shop.shows("商城", "金币", "500")
        shop.tap(R.id.iv_vip)
        shop.tap(R.id.iv_prop)
        // Compared by simple class name through substringAfterLast, in tap order.
        assertEquals(listOf("RechargeVipActivity", "PropsMallActivity"), startedActivities().reversed().map { it.substringAfterLast('.') })
    }

    @Test
    fun rankingListsTheUsersByTheirCardsPower() {
        val rank = open(CombatPowerRankActivity::class.java)
        // The update line must carry today's date from LocalDate.now in the test's default time
        // zone; rows are found by all their texts, in any order.
        rank.shows("战力排行", "更新时间：${java.time.LocalDate.now()}")
        row(rank, "1", "138****0001", "200", "180", "0", "20")
        row(rank, "2", "138****0002", "150", "150", "0", "0")
    }

    @Test
    fun exchangeHubShowsTheCoinsAndOpensBothMarkets() {
        val hub = open(ExchangesActivity::class.java)
        hub.shows("金币", "500")
        hub.tap(R.id.iv_sell)
        hub.tap(R.id.iv_buy)
        assertEquals(listOf(ExchangesSellActivity::class.java.name, ExchangesBuyActivity::class.java.name), startedActivities().reversed())
    }

    /**
     * The listing holds 5 stones at 12 coins; adding twice from 1 buys 3 for 36. The buyer goes
     * from 500 to 464 coins and from 30 to 33 stones, the seller is paid 36 less a fee of 1, and
     * the listing keeps 2.
     */
    @Test
    fun buyingThreeStonesFromAnotherUsersListingMovesStonesAndCoins() {
        val market = open(ExchangesSellActivity::class.java)
        market.shows("出售", "500")
        row(market, "仙晶", "1 枚", "120 金币", "购买")
        row(market, "仙石", "5 枚", "12 金币", "购买").performClick()
        val dialog = shown(market, BuyDialog::class.java, "购买仙石", "500 金币")
        assertEquals("请输入单价（金币）", dialog.requireView().findViewById<EditText>(R.id.edit_unit_price).hint)
        dialog.tap(R.id.lin_add)
        dialog.tap(R.id.lin_add)
        dialog.shows("购买数量", "3", "购买总价", "36 金币")
        dialog.tap(R.id.btu_confirm)
        toast("购买成功")
        assertEquals(464, user().coin)
        assertEquals(33.0, user().unSaleCrystalNum, 0.0)
        val seller = user("13800000002")
        assertEquals(36 - 1, seller.coin)
        assertEquals(5.0, seller.crystalNum, 0.0)
        assertEquals(2, order(1).num)
        row(market, "仙石", "2 枚", "12 金币")
        market.shows("金币", "464")

        // the price sorts up, the category keeps 仙晶 only
        market.tap(R.id.tv_price)
        // After sorting by price the first row must be the 12-coin stone listing; rowTexts
        // re-reads every row on each poll.
        waitUntil { rowTexts(market).firstOrNull()?.contains("12 金币") == true }
        market.tap(R.id.tv_category)
        // The category filter list is a separate RecyclerView, so row is pointed at rv_category;
        // choosing 仙晶 leaves only the 120-coin listing.
        row(market, "仙晶", list = R.id.rv_category).performClick()
        waitUntil { market.findViewById<RecyclerView>(R.id.rv).adapter?.itemCount == 1 }
        assertTrue(rowTexts(market).single().contains("120 金币"))

        // confirmed at once, the dialog buys the one it starts from
        pastDoubleTapGuard() // a second tap on the row
        // Without the wait this second tap on a row would fall inside the screens' double-tap
        // guard and be ignored.
        row(market, "仙晶", "1 枚", "120 金币").performClick()
        shown(market, BuyDialog::class.java, "购买仙晶").tap(R.id.btu_confirm)
        // Confirming straight away buys the starting quantity of 1: crystals go from 3 to 4 and
        // coins from 464 to 344.
        waitUntil { user().unSaleCrocodileDebris == 4 }
        assertEquals(464 - 120, user().coin)
    }

    /**
     * Paging to 22 rows first means the later check for 10 rows proves the list was reloaded from
     * page one after the listing was posted.
     */
    @Test
    fun listingStonesForSaleHoldsThemInTheMarket() {
        twentyMoreOrders(1)
        val market = open(ExchangesSellActivity::class.java)
        loadTwoMorePages(market, 22)
        market.tap(R.id.iv_sell_stone)
        shown(market, DialogCategory::class.java, "选择出售").tap(R.id.iv_stone)
        val dialog = shown(market, SellDialog::class.java, "出售仙石", "30 枚", "500 金币")
        dialog.shows("提示 : \n1 . 出售成功将扣除5.0%手续费！\n2 . 长按“+”与“-”可快捷增加或减少数量。")
        assertEquals("请输入单价（金币）", dialog.requireView().findViewById<EditText>(R.id.edit_unit_price).hint)
        dialog.enter(R.id.edit_unit_price, "20")
        dialog.tap(R.id.lin_add)
        dialog.shows("出售数量", "2", "出售总价", "40 金币")
        dialog.tap(R.id.btu_confirm)
        toast("上架成功")
        // Listing 2 stones at 20 each takes them from unSaleCrystalNum, 30 to 28, while crystalNum
        // stays at 30.
        assertEquals(28.0, user().unSaleCrystalNum, 0.0)
        assertEquals(30.0, user().crystalNum, 0.0)
        val listed = server.state.explore.orders.last()
        // Fields in order are owner, sale type 1 for a listing, debris type 3 as in the other
        // stone orders, unit price and count.
        assertEquals(listOf("10001", 1, 3, 20, 2), listOf(listed.userId, listed.saleType, listed.debrisType, listed.unitPrice, listed.num))
        // the market shows its first page again, with the new listing
        waitOr({ server.calls.takeLast(3) }) { market.findViewById<RecyclerView>(R.id.rv).adapter?.itemCount == 10 }
        row(market, "仙石", "2 枚", "20 金币")
    }

    /**
     * A request for 2 stones at 10 coins holds their 20 coins at once, so the balance goes from
     * 500 to 480.
     */
    @Test
    fun postingABuyRequestHoldsItsCoins() {
        val market = open(ExchangesBuyActivity::class.java)
        market.shows("求购", "金币", "500")
        row(market, "仙石", "10 枚", "8 金币", "出售")
        market.tap(R.id.iv_buy_stone)
        shown(market, DialogCategory::class.java, "选择求购").tap(R.id.iv_stone)
        val dialog = shown(market, SellDialog::class.java, "求购仙石", "求购单价", "500 金币")
        // The dialog's fee-rate answer has to be in its view model before the price is typed and
        // confirmed.
        waitUntil { vm(dialog).getSellRateInfoResult.value != null }
        dialog.enter(R.id.edit_unit_price, "10")
        dialog.tap(R.id.lin_add)
        dialog.shows("2", "20 金币")
        dialog.tap(R.id.btu_confirm)
        toast("发布求购成功")
        assertEquals(480, user().coin)
        val request = server.state.explore.orders.last()
        assertEquals(listOf("10001", 2, 3, 10, 2), listOf(request.userId, request.saleType, request.debrisType, request.unitPrice, request.num))
        row(market, "仙石", "2 枚", "10 金币")
        market.shows("480")
    }

    /**
     * The request wants 10 stones at 8 coins; selling 3 pays 24 less a fee of 1. The seller's
     * crystalNum goes from 30 to 27, and the requester's unSaleCrystalNum reaches 6.0.
     */
    @Test
    fun sellingIntoABuyRequestPaysTheSellerAndGivesTheBuyerStones() {
        val market = open(ExchangesBuyActivity::class.java)
        row(market, "仙石", "10 枚", "8 金币", "出售").performClick()
        val dialog = shown(market, SellBuyPushDialog::class.java, "出售仙石", "30 枚")
        dialog.tap(R.id.lin_add)
        dialog.tap(R.id.lin_add)
        dialog.shows("出售数量", "3", "出售总价", "24 金币")
        dialog.tap(R.id.btu_confirm)
        toast("出售成功")
        assertEquals(500 + 24 - 1, user().coin)
        assertEquals(27.0, user().crystalNum, 0.0)
        assertEquals(6.0, user("13800000002").unSaleCrystalNum, 0.0)
        assertEquals(11.0, user("13800000002").crystalNum, 0.0)
        // confirmed at once, the dialog sells the one it starts from
        pastDoubleTapGuard() // a second tap on the row
        // Past the guard, an immediate confirm sells the starting count of 1, so crystalNum falls
        // to 26 and the request shrinks from 7 to 6.
        row(market, "仙石", "7 枚", "8 金币").performClick()
        shown(market, SellBuyPushDialog::class.java, "出售仙石").tap(R.id.btu_confirm)
        waitUntil { user().crystalNum == 26.0 }
        row(market, "仙石", "6 枚", "8 金币")
    }

    /**
     * The second seed user cancels their 5-stone listing: status becomes 2, shown as 已取消, and the
     * 5 stones return, taking unSaleCrystalNum from 3 to 8. Their own list then pages to 2 seed
     * listings plus 20 added, 22 rows.
     */
    @Test
    fun cancellingMyListingReturnsWhatIsLeft() {
        loggedIn("13800000002")
        val screen = launch(MySellOrderListActivity::class.java)
        val mine = screen.get()
        mine.shows("我的出售")
        row(mine, "EX00000002", "120 金币", "出售中")
        row(mine, "订单号", "EX00000001", "单价", "12 金币", "数量", "5 枚", "总价", "60 金币", "出售中").findViewById<View>(R.id.tv_cancel_order).performClick()
        confirm(mine, "是否确认取消出售！")
        row(mine, "EX00000001", "已取消")
        mine.shows("金币")
        assertEquals(2, order(1).status)
        assertEquals(8.0, user("13800000002").unSaleCrystalNum, 0.0)
        backFromTheHistoryShowsTheFirstPage(screen, 1, 22)
    }

    /**
     * Cancelling the request for 10 stones at 8 coins returns 80 coins to a user whose seed
     * balance is 0; their own requests page to 1 seed request plus 20 added, 21 rows.
     */
    @Test
    fun cancellingMyBuyRequestReturnsItsCoins() {
        loggedIn("13800000002")
        val screen = launch(MyBuyPushOrderListActivity::class.java)
        val mine = screen.get()
        mine.shows("我的求购")
        row(mine, "订单号", "EX00000003", "单价", "8 金币", "数量", "10 枚", "求购中").findViewById<View>(R.id.tv_cancel_order).performClick()
        confirm(mine, "是否确认取消求购！")
        row(mine, "EX00000003", "已取消")
        mine.shows("金币")
        assertEquals(2, order(3).status)
        assertEquals(80, user("13800000002").coin)
        backFromTheHistoryShowsTheFirstPage(screen, 2, 21)
    }

    @Test
    fun tradeHistoryListsMyTradesNewestFirst() {
        val history = open(MyOrderListActivity::class.java)
        history.shows("交易记录")
        // Both trades must have loaded before their order is checked; the newer 仙晶 trade comes
        // first, with a fee of 5.0 金币.
        waitUntil { rowTexts(history).size == 2 }
        assertTrue(rowTexts(history).toString(), rowTexts(history)[0].containsAll(listOf("仙晶", "EX00000902", "1 枚", "100 金币", "5.0 金币")))
        assertTrue(rowTexts(history).toString(), rowTexts(history)[1].containsAll(listOf("仙石", "EX00000901", "4 枚", "10 金币", "40 金币")))
    }

    /** the cards page reached from the my tab, showing the card of [goods] */
    private fun cards(goods: String): Pair<NewMyEntertainmentTycoonActivity, CrocodileItemFragment> {
        // Opens the cards page directly rather than through the my tab, and waits for the page
        // fragment showing that numbered card.
        val page = launch(NewMyEntertainmentTycoonActivity::class.java).get()
        val card = shown(page, CrocodileItemFragment::class.java, "编号:SL$goods")
        return page to card
    }

    @Test
    fun myTabOpensMyCardsWithTheirPower() {
        returningUser()
        loggedIn()
        // The fourth tab view opens NewMyFragment; the card page is then reached from its
        // con_vip_recharge entry.
        val main = launch(MhxqMainActivity::class.java).get()
        ((main.findViewById<CommonTabLayout>(R.id.main_tab)).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        val my = shown(main, NewMyFragment::class.java)
        my.tap(R.id.con_vip_recharge)
        // follow fails unless the last activity started from the main screen is the card page, and
        // then launches it with that intent.
        val page = follow(main, NewMyEntertainmentTycoonActivity::class.java).get()
        val card = shown(page, CrocodileItemFragment::class.java, "编号:SL0002")
        card.shows("发行机构:长风传媒", "卡片等级:稀有", "收藏时间:2026-11-20", "战力", "80", "赠送", "长安城里的美食之灵。", "2 / 2")
        page.shows("我的神灵", "仙石", "30.0", "仙晶", "3")
    }

    /**
     * Each stone fed adds 2 power, so 2 stones add 4: the card goes from 80 to 84 and the stones
     * from 30 to 28.
     */
    @Test
    fun feedingTwoStonesRaisesTheCardsPower() {
        loggedIn()
        val (page, card) = cards("0002")
        card.tap(R.id.btu_left)
        val feed = shown(page, FeedDialog::class.java, "仙石", "喂养数量", "1", "增加战力", "2点")
        feed.tap(R.id.layout_add)
        feed.shows("2", "4点")
        feed.tap(R.id.btu_confirm)
        toast("喂养成功")
        assertEquals(84, card("5002").powerValue)
        assertEquals(28.0, user().unSaleCrystalNum, 0.0)
        card.shows("84")
        page.shows("28.0")
    }

    @Test
    fun givingACardTakesTheFeeAndMovesItToTheUserOfThePhone() {
        loggedIn()
        val (page, card) = cards("0002")
        // The fee and wallet answers must both be in before the give tap, which first shows the
        // fee notice confirmed below.
        waitUntil { vm(card).getGiveCrocodileFeeResult.value != null && vm(card).getWalletDetailResult.value != null }
        card.tap(R.id.tv_give)
        confirm(page, "赠送剧灵神需扣除20金币手续费，一旦赠送成功无法再撤回，是否确定赠送")
        val give = follow(page, GiveCrocodileCardActivity::class.java).get()
        give.findViewById<EditText>(R.id.ed_phone).setText("13800000002")
        give.tap(R.id.tv_get)
        give.shows("受赠人：追剧达人")
        give.tap(R.id.tv_get_code)
        toast("发送成功")
        // The verification code is read from the server's state under the giver's phone, as if
        // received by text message.
        give.findViewById<EditText>(R.id.ed_code).setText(server.state.codes.getValue("13800000001"))
        give.tap(R.id.tv_confirm)
        toast("赠送成功")
        assertTrue(give.isFinishing)
        assertEquals("10002", card("5002").userId)
        // The card now belongs to user 10002, and the 20-coin fee takes the giver from 500 to 480
        // coins.
        assertEquals(480, user().coin)
    }

    @Test
    fun theRulesShowOnAnEmptyCardsPage() {
        // With no cards the page shows its empty layout, and the rules dialog must show the whole
        // rule string resource.
        server.state.explore.cards.clear()
        loggedIn()
        val page = launch(NewMyEntertainmentTycoonActivity::class.java).get()
        waitUntil { page.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        page.tap(R.id.iv_about)
        shown(page, RuleDialog::class.java, "功能介绍", page.getString(R.string.entertainment_tycoon_rule))
    }

    /**
     * Even when the compound fails, the 10 stones are spent (30 to 20) while crystals stay at 3.
     */
    @Test
    fun aFailedCompoundFromTheCardsPageStillTakesTheStones() {
        server.state.explore.compoundSuccess = 0.0
        loggedIn()
        val (page, _) = cards("0002")
        page.tap(R.id.btu_left)
        shown(page, CrocodileDebrisSynthesisDialog::class.java, "拥有仙石：30.0").tap(R.id.tv_confirm)
        val result = shown(page, CrocodileSynthesisSuccessDialog::class.java)
        animationEnds(result)
        result.shows("合成失败", "没有获得仙晶！")
        assertEquals(20.0, user().unSaleCrystalNum, 0.0)
        assertEquals(3, user().unSaleCrocodileDebris)
        page.shows("20.0")
    }

    @Test
    fun theCardRevealClosesOnlyAfterItsAnimationAndTheCounterStopsAtTheCrystals() {
        loggedIn()
        val page = launch(NewMyEntertainmentTycoonActivity::class.java).get()
        var closed = false
        val reveal = BuyCrocodileCardDialog.newInstance("card/5001.png", MyAnimView.VideoInfo("reveal.mp4", "0"))
        reveal.showNow(page.supportFragmentManager, "")
        // The listener is set after showNow but before any tap, so it catches the only dismiss.
        reveal.onDismissListener = { closed = true }
        // A tap before the animation ends neither closes the dialog nor shows the cover image.
        reveal.requireView().performClick()
        assertFalse(closed)
        assertFalse(reveal.requireView().findViewById<View>(R.id.iv_cover).isShown)
        animationEnds(reveal)
        // Idling the looper runs what the completion callback posts; only then is the cover shown
        // and a tap closes the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reveal.requireView().findViewById<View>(R.id.iv_cover).isShown)
        reveal.requireView().performClick()
        waitUntil { closed }

        // The consume counter starts at 1 and its ceiling is the 3 crystals held, so the third add
        // is refused.
        ImproveCombatDialog.newInstance().showNow(page.supportFragmentManager, "")
        val counter = shown(page, ImproveCombatDialog::class.java)
        waitUntil { vm(counter).getWalletDetailResult.value != null }
        counter.shows("消耗数量", "1")
        counter.tap(R.id.layout_add)
        counter.tap(R.id.layout_add)
        counter.shows("3")
        counter.tap(R.id.layout_add)
        toast("超过最大可消耗数量")
    }

    @Test
    fun breakingNeedsAPieceAndStopsAtItsCount() {
        val screen = open(GetStoneActivity::class.java)
        row(screen, "长安小食记").performClick()
        screen.tap(R.id.iv_break_down)
        val dialog = shown(screen, DebrisBreakDialog::class.java, "长安小食记", "稀有")
        assertEquals("1", dialog.requireView().findViewById<TextView>(R.id.tv_num).text.toString())
        // The rare piece has 4 pieces: three adds go 1 to 4 and the fourth is refused, leaving 4.
        repeat(4) { dialog.tap(R.id.layout_add) }
        toast("超过最大可分解数量")
        dialog.shows("4")

        server.state.holdings.clear()
        val empty = launch(GetStoneActivity::class.java).get()
        // The list call is counted twice, once for each GetStoneActivity in this test, so the
        // empty list has been answered before the tap.
        waitUntil { server.calls.count { it == "GET api/shenlingdebris/user/list" } == 2 }
        waitUntil { empty.findViewById<RecyclerView>(R.id.rv).childCount == 1 }
        empty.tap(R.id.iv_break_down)
        toast("没有可分解碎片")
    }

    @Test
    fun marketDialogsCheckPricesCountsAndCoins() {
        // Set before launch so the market's wallet request returns a balance of 1 stone.
        user().unSaleCrystalNum = 1.0
        val market = open(ExchangesSellActivity::class.java)
        row(market, "仙晶", "1 枚").performClick()
        val buy = shown(market, BuyDialog::class.java, "购买仙晶")
        buy.tap(R.id.lin_add)
        // The crystal listing holds 1, so adding past the starting 1 is refused.
        toast("超过最大可购买数量")
        buy.dismiss()

        market.tap(R.id.iv_sell_stone)
        shown(market, DialogCategory::class.java, "选择出售").tap(R.id.iv_stone)
        // confirmed before the owned count arrives, the count it starts from (0) is refused
        market.supportFragmentManager.fragments.filterIsInstance<SellDialog>().single().tap(R.id.btu_confirm)
        // Read without waiting, because the refusal toast appears during the tap itself, before
        // any owned count has arrived.
        assertEquals("最少出售0个", ShadowToast.getTextOfLatestToast())
        val sell = shown(market, SellDialog::class.java, "出售仙石", "1 枚", "提示 : \n1 . 出售成功将扣除5.0%手续费！\n2 . 长按“+”与“-”可快捷增加或减少数量。")
        sell.tap(R.id.lin_add)
        toast("超过最大数量")
        sell.enter(R.id.edit_unit_price, "500")
        sell.tap(R.id.btu_confirm)
        // Prices above 100 and below 5 coins are refused, and no order is created: the seed's 3
        // orders remain.
        toast("最高单价为100金币")
        sell.enter(R.id.edit_unit_price, "1")
        sell.tap(R.id.btu_confirm)
        toast("最低单价为5金币")
        assertEquals(3, server.state.explore.orders.size)

        loggedIn("13800000002")
        val requests = launch(ExchangesBuyActivity::class.java).get()
        requests.tap(R.id.iv_buy_stone)
        shown(requests, DialogCategory::class.java, "选择求购").tap(R.id.iv_stone)
        // The second seed user has 0 coins, so a request at 10 coins is refused as unaffordable.
        val request = shown(requests, SellDialog::class.java, "求购仙石", "0 金币")
        waitUntil { vm(request).getSellRateInfoResult.value != null }
        request.enter(R.id.edit_unit_price, "10")
        request.tap(R.id.btu_confirm)
        toast("金币不足")
        assertEquals(3, server.state.explore.orders.size)
    }

    /**
     * With 0 coins against the 20-coin fee, a second notice offers a recharge; confirming starts
     * only RechargeCoinActivity, and card 5003 stays with user 10002.
     */
    @Test
    fun givingWithoutTheFeeInCoinsOffersARecharge() {
        loggedIn("13800000002")
        val (page, card) = cards("0003")
        waitUntil { vm(card).getGiveCrocodileFeeResult.value != null && vm(card).getWalletDetailResult.value != null }
        card.tap(R.id.tv_give)
        confirm(page, "赠送剧灵神需扣除20金币手续费，一旦赠送成功无法再撤回，是否确定赠送")
        confirm(page, "金币不足，立即前往金币充值")
        assertEquals(listOf("RechargeCoinActivity"), startedActivities().map { it.substringAfterLast('.') })
        assertEquals("10002", card("5003").userId)
    }
}
