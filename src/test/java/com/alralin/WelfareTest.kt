/*
 * Robolectric tests for the task center and sign-in, invites and their records, messages, the QR
 * scanner, the settings agreements, the pay web page and TestActivity, each run against the
 * AppTest server. Most start from myTab, which logs in, opens the my tab and waits for the user
 * info and CDN address, then open a screen from one of its tiles with open. Unlike the wallet
 * tests these click views directly; only a second tap on the same view goes through tapAgain.
 * Permissions are granted or denied through Robolectric's shadows, and a scan is simulated by
 * calling the barcode view's callback with a made-up result.
 */
package com.alralin

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alralin.mvvm.adapter.my.UnMessageAdapter
import com.alralin.mvvm.adapter.my.WelfareTaskAdapter
import com.alralin.mvvm.dialog.home.SignInDayDialog
import com.alralin.mvvm.ui.my.activity.InviteCenterActivity
import com.alralin.mvvm.ui.my.activity.MessageDetailActivity
import com.alralin.mvvm.ui.my.activity.MessageListActivity
import com.alralin.mvvm.ui.my.activity.NewInviteFriendActivity
import com.alralin.mvvm.ui.my.activity.ScanQrActivity
import com.alralin.mvvm.ui.my.activity.WelfareCenterActivity
import com.alralin.mvvm.ui.my.setting.SettingsActivity
import com.alralin.mvvm.ui.vip_center.PayWebActivity
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.webview.WebActivity
import com.alralin.webview.WebAgreementActivity
import com.bzy.jls.R
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J1–P1: welfare tasks and sign-in, invite, messages, scan, web pages and the test screen */
class WelfareTest : AppTest() {
    /**
     * A getter, so edits land on the server record that later requests read.
     */
    private val user get() = server.state.users.first { it.phone == "13800000001" }

    /** logged in, on the my tab with the user's info and the CDN address loaded */
    private fun myTab(): MhxqMainActivity {
        returningUser()
        loggedIn()
        val main = launch(MhxqMainActivity::class.java).get()
        ((main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        // The three conditions are waited for together, so each test starts with the tile on
        // screen and the invite code and CDN address stored.
        waitUntil { main.findViewById<View>(R.id.con_mine_wlf) != null && UserInfoUtil.getInviteCode() == "K8Q2WX" && LocalCacheUtil.getCdnUrl().isNotEmpty() }
        return main
    }

    private fun <A : Activity> open(main: MhxqMainActivity, tile: Int, type: Class<A>): A {
        // A plain performClick with no clock advance; a second tap on the same tile goes through
        // tapAgain instead.
        main.findViewById<View>(tile).performClick()
        return follow(main, type).get()
    }

    /**
     * Unlike the wallet tests' shows, this lays out no lists and lists nothing on failure.
     */
    private fun shows(activity: Activity, vararg text: String) = waitUntil { texts(activity.window.decorView).containsAll(text.toList()) }

    /** the action button of the task [name] */
    private fun task(welfare: WelfareCenterActivity, name: String): TextView {
        // The task is found in the adapter's data, then scrolled to; the wait is needed as a row
        // off screen has no holder.
        val rv = welfare.findViewById<RecyclerView>(R.id.rv_task_normal)
        val position = (rv.adapter as WelfareTaskAdapter).data.indexOfFirst { it.taskName == name }
        rv.scrollToPosition(position)
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tv_confirm)
    }

    /** a second tap on the same view, past the app's double-tap guard (wall-clock time) */
    private fun tapAgain(view: View) {
        pastDoubleTapGuard()
        view.performClick()
    }

    /** the user refuses the permissions [activity] asked for last, through the system's answer */
    private fun deny(activity: Activity) {
        // The platform asks for permissions by starting an activity for result; this takes that
        // request and answers it with every named permission denied, as the system dialog would.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
    }

    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /** the scanner's decoder hands [text] to the screen's callback, as after reading a QR code */
    private fun scan(screen: ScanQrActivity, text: String) {
        // The decoding view sits inside the compound scanner view.
        val view = screen.findViewById<CompoundBarcodeView>(R.id.barcode_scanner).barcodeView
        // The callback field is private in BarcodeView, so reflection reads the one the screen set
        // on it.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        // A QR_CODE result with no raw bytes, no result points and no source image.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
    }

    /**
     * singleOrNull gives null when no notice is shown, and also if two are.
     */
    private fun notice(screen: ScanQrActivity) = screen.supportFragmentManager.fragments.filterIsInstance<CommonNoticeDialog>().singleOrNull()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Signing in shows the day calendar, adds the day's 10 coins (500 → 510) and the reloaded list
     * marks the task received.
     */
    @Test
    fun signingInAddsTheDaysCoinsShowsTheCalendarAndTheReloadedListMarksItDone() {
        val main = myTab()
        val welfare = open(main, R.id.con_mine_wlf, WelfareCenterActivity::class.java)
        shows(welfare, "任务中心", "每日签到", "开通会员领金币")
        assertEquals(listOf("每日签到", "开通会员领金币", "看一部短剧", "购买一部短剧"),
            (welfare.findViewById<RecyclerView>(R.id.rv_task_normal).adapter as WelfareTaskAdapter).data.map { it.taskName })
        assertEquals("去完成", task(welfare, "每日签到").text)
        // the reward and the end time under their words
        val row = task(welfare, "每日签到").parent as View
        assertEquals(listOf("10", "金币"), texts(row.findViewById<View>(R.id.tv_award).parent as View))
        assertEquals("截止时间", texts(row.findViewById<View>(R.id.tv_endTime).parent as View).first())
        val balance = welfare.findViewById<TextView>(R.id.tv_balance)
        // The task list and the coin balance load separately, so the balance is waited for on its
        // own.
        waitUntil { balance.text == "500 金币" }

        task(welfare, "每日签到").performClick()
        waitUntil { welfare.supportFragmentManager.fragments.any { it is SignInDayDialog } }
        val dialog = welfare.supportFragmentManager.fragments.filterIsInstance<SignInDayDialog>().single().requireView()
        val days = dialog.findViewById<RecyclerView>(R.id.rv)
        waitUntil { days.childCount >= 2 }
        // The first sign-in makes a streak of one day.
        assertEquals("已连续签到1天", dialog.findViewById<TextView>(R.id.tv_sign_in_day_count).text)
        // each day's words on its card (layout_sign_in, whose background marks the day signed or not)
        assertEquals(listOf("已签到", "10金币", "第1天"), texts(days.getChildAt(0).findViewById(R.id.layout_sign_in)))
        assertEquals(listOf("未签到", "20金币", "第2天"), texts(days.getChildAt(1).findViewById(R.id.layout_sign_in)))
        // The server has credited the coins by the time the dialog shows.
        assertEquals(510, user.coin)
        waitUntil { task(welfare, "每日签到").text == "已领取" && balance.text == "510 金币" }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { welfare.supportFragmentManager.fragments.none { it is SignInDayDialog } }
    }

    /**
     * A VIP user claims the VIP task once for 200 coins (500 → 700); the watch and buy tasks
     * finish the welfare screen and switch the main pager to the theatre tab.
     */
    @Test
    fun theVipTaskIsReceivedOnceAndWatchOrBuyTasksGoToTheTheatreTab() {
        user.vipLevel = 1
        val main = myTab()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager2)
        val welfare = open(main, R.id.con_mine_wlf, WelfareCenterActivity::class.java)
        shows(welfare, "开通会员领金币")
        assertEquals("待领取", task(welfare, "开通会员领金币").text)
        task(welfare, "开通会员领金币").performClick()
        waitUntil { toast() == "领取成功" }
        waitUntil { task(welfare, "开通会员领金币").text == "已领取" }
        assertEquals(700, user.coin)

        // The main pager is still on the my tab, index 3, and the watch task moves it to index 0.
        assertEquals(3, pager.currentItem)
        task(welfare, "看一部短剧").performClick()
        assertTrue(welfare.isFinishing)
        assertEquals(0, pager.currentItem)

        ((main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        // The welfare tile was tapped once already, so this second tap must pass the guard.
        tapAgain(main.findViewById(R.id.con_mine_wlf))
        val again = follow(main, WelfareCenterActivity::class.java).get()
        shows(again, "每日签到")
        task(again, "购买一部短剧").performClick()
        assertTrue(again.isFinishing)
        assertEquals(0, pager.currentItem)
    }

    /**
     * A second sign-in on the same day is refused by the server, and a VIP claim after the VIP has
     * lapsed is refused; the task then opens the VIP recharge screen.
     */
    @Test
    fun aSecondSignInTodayAndAnUnearnedRewardAreRefused() {
        user.vipLevel = 1
        val main = myTab()
        val welfare = open(main, R.id.con_mine_wlf, WelfareCenterActivity::class.java)
        // A second welfare screen, loaded before the sign-in, still offers the sign-in, so it is
        // the server that refuses the repeat.
        val other = launch(WelfareCenterActivity::class.java).get()
        shows(welfare, "每日签到")
        shows(other, "每日签到")
        task(welfare, "每日签到").performClick()
        waitUntil { user.coin == 510 }
        task(other, "每日签到").performClick()
        waitUntil { toast() == "今日已签到" }
        assertTrue(other.supportFragmentManager.fragments.none { it is SignInDayDialog })
        assertEquals(510, user.coin)

        // the VIP has lapsed since the list was loaded
        user.vipLevel = 0
        // Cleared so the check below sees only a toast from this claim.
        ShadowToast.reset()
        task(welfare, "开通会员领金币").performClick()
        // After the refusal, the reloaded list shows the task as not yet done.
        waitUntil { task(welfare, "开通会员领金币").text == "去完成" }
        assertNotEquals("领取成功", toast())
        assertEquals(510, user.coin)
        // In that state the same button opens the VIP recharge screen.
        tapAgain(task(welfare, "开通会员领金币"))
        assertEquals(RechargeVipActivity::class.java.name, shadowOf(welfare).nextStartedActivity.component?.className)
    }

    /**
     * The invite page shows three poster pages with the user's QR, copies the share link and the
     * code, saves the poster and starts a share chooser; the banner can also save a poster page
     * itself.
     */
    @Test
    fun theInvitePageShowsPostersWithTheQrCopiesLinkAndCodeAndSavesAndSharesThePoster() {
        val main = myTab()
        val invite = open(main, R.id.con_mine_invite, NewInviteFriendActivity::class.java)
        shows(invite, "邀请奖励", "邀请明细", "K8Q2WX", "0.00 元")
        assertEquals(listOf("余额", "0.00 元"), texts(invite.findViewById<View>(R.id.tv_balance).parent as View))
        assertEquals("保存海报", invite.findViewById<TextView>(R.id.tv_confirm).text.toString())
        @Suppress("UNCHECKED_CAST")
        val banner = invite.findViewById<Banner<String, *>>(R.id.banner).adapter as com.alralin.mvvm.adapter.my.MyInviteBannerAdapter
        waitUntil { banner.appQrcodeUrl.isNotEmpty() }
        assertEquals(3, banner.realCount)
        // The QR address is built from the user's invite code.
        assertEquals("qrcode/K8Q2WX.png", banner.appQrcodeUrl)

        val clipboard = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        invite.findViewById<View>(R.id.tv_copy_link).performClick()
        // The copied link carries the invite code as its code parameter.
        assertEquals("https://share.example/invite?code=K8Q2WX", clipboard.primaryClip!!.getItemAt(0).text)
        invite.findViewById<View>(R.id.tv_invite_code).performClick()
        assertEquals("K8Q2WX", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", toast())

        // Storage permission is granted beforehand, so saving goes ahead without a request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both images the poster is drawn from must have loaded before saving.
        waitUntil { invite.isLoadShareBg && invite.isLoadShareQrCode }
        invite.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { toast() == "已保存到相册" }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(invite).nextStartedActivity.action)
        // the banner saves a poster page of its own
        ShadowToast.reset()
        banner.savePoster()
        waitUntil { toast() == "已保存到相册" }
    }

    /**
     * The records list only users invited with this code; picking the second level filter reloads
     * the list with a second request and leaves only the invitee of that level.
     */
    @Test
    fun theInviteRecordsListTheUsersInvitedWithTheCodeFilteredByLevel() {
        val main = myTab()
        val invite = open(main, R.id.con_mine_invite, NewInviteFriendActivity::class.java)
        invite.findViewById<View>(R.id.tv_title_right).performClick()
        val records = follow(invite, InviteCenterActivity::class.java).get()
        shows(records, "邀请明细", "小鹿看剧", "138****0003", "2026-12-02 09:15:00", "夜猫子")
        assertFalse(texts(records.window.decorView).contains("追剧达人"))

        records.findViewById<View>(R.id.tv_check_qmRank).performClick()
        val ranks = records.findViewById<RecyclerView>(R.id.rv_check_data)
        // The filter offers six choices.
        waitUntil { ranks.childCount == 6 }
        ranks.getChildAt(1).performClick()
        waitUntil { !texts(records.window.decorView).contains("小鹿看剧") }
        shows(records, "夜猫子")
        assertEquals(2, server.calls.count { it == "GET api/shenling/invitation/record/page/list" })
    }

    /**
     * Twenty unread notices are added to the server's two, so the first page of 20 leaves two for
     * paging; opening a detail marks it read, and its link opens in the web screen.
     */
    @Test
    fun theMessageListShowsUnreadDotsAndPagesAndADetailStaysReadAndOpensItsLink() {
        repeat(20) { i ->
            server.state.messages += JsonObject().apply {
                addProperty("id", 100 + i); addProperty("userId", "10001"); addProperty("type", 1); addProperty("title", "通知$i")
                addProperty("content", "内容$i"); addProperty("createTime", "2026-11-%02d 08:00:00".format(i + 1)); addProperty("isRead", 0)
            }
        }
        val main = myTab()
        // 22 = the 20 added plus the 2 unread the server starts with.
        waitUntil { main.findViewById<TextView>(R.id.tv_message_count).text == "22" }
        val list = open(main, R.id.iv_message, MessageListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        val adapter = rv.adapter as UnMessageAdapter
        waitUntil { adapter.data.size == 20 }
        shows(list, "消息通知", "预约成功", "您预约的《逆光而行》即将上映。")
        val dot = { row: Int -> (rv.getChildAt(row).findViewById<View>(R.id.view_un_message).background as GradientDrawable).color!!.defaultColor }
        // 0xFFFF5858 is the dot colour of an unread row.
        assertEquals(0xFFFF5858.toInt(), dot(0))
        list.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.layout_refresh).autoLoadMore()
        waitUntil { adapter.data.size == 22 }
        // The last one loaded is the oldest notice added, as the list is newest first.
        assertEquals("通知0", adapter.data.last().title)

        rv.getChildAt(0).performClick()
        val detail = follow(list, MessageDetailActivity::class.java).get()
        shows(detail, "活动消息", "预约成功", "2026-12-05 18:30:00", "您预约的《逆光而行》即将上映。", "去看看")
        // Opening the detail marks message 2 read on the server.
        assertTrue(2 in server.state.messagesRead["10001"].orEmpty())
        detail.findViewById<View>(R.id.tv_go).performClick()
        val web = follow(detail, WebActivity::class.java).get()
        assertEquals("活动消息", web.findViewById<TextView>(R.id.tv_top_title).text)
        assertEquals("https://h5.example/new-drama", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        tapAgain(main.findViewById(R.id.iv_message))
        val reopened = follow(main, MessageListActivity::class.java).get()
        val rows = reopened.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (rows.adapter as UnMessageAdapter).data.size == 20 && rows.childCount > 1 }
        // On reopening, the read message comes back with isRead 1 and the dot colour 0xFF212226,
        // while the next one stays unread.
        assertEquals(1, (rows.adapter as UnMessageAdapter).data[0].isRead)
        assertEquals(0xFF212226.toInt(), (rows.getChildAt(0).findViewById<View>(R.id.view_un_message).background as GradientDrawable).color!!.defaultColor)
        assertEquals(0, (rows.adapter as UnMessageAdapter).data[1].isRead)
    }

    /**
     * Text other than the event codes makes no request; the check-in code adds one check for the
     * user with a success notice, and the check-out code a second.
     */
    @Test
    fun scanningTheEventCodesChecksInThenOutAndOtherTextIsIgnored() {
        val main = myTab()
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val scanner = open(main, R.id.iv_scan, ScanQrActivity::class.java)
        shows(scanner, "扫一扫")
        scan(scanner, "https://example.com/not-an-event")
        scan(scanner, "julingshencheckin")
        waitUntil { notice(scanner) != null }
        // Only the check-in code reached the server, once.
        assertEquals(1, server.calls.count { it == "POST api/active/signin" })
        assertTrue("签到成功" in texts(notice(scanner)!!.requireView()))
        // eventChecks counts this user's checks: 1 after checking in.
        assertEquals(1, server.state.eventChecks["10001"])
        notice(scanner)!!.requireView().findViewById<View>(R.id.btn_right).performClick()
        waitUntil { scanner.isFinishing }

        tapAgain(main.findViewById(R.id.iv_scan))
        val out = follow(main, ScanQrActivity::class.java).get()
        scan(out, "julingshencheckout")
        waitUntil { notice(out) != null }
        assertTrue("离场成功" in texts(notice(out)!!.requireView()))
        // 2 after checking out.
        assertEquals(2, server.state.eventChecks["10001"])
    }

    /**
     * With the camera refused, the scan tile shows a toast and starts no scanner; a second
     * check-in from a scanner launched directly is refused with a toast, no notice, the screen
     * left open and the count still 1.
     */
    @Test
    fun aSecondCheckInIsRefusedAndScanningWithoutTheCameraIsRefused() {
        val main = myTab()
        deny(main) // the main screen's own request on resume
        main.findViewById<View>(R.id.iv_scan).performClick()
        // The scan tile's own camera request, denied.
        deny(main)
        waitUntil { toast() == "请开启摄像头权限" }
        assertFalse(ScanQrActivity::class.java.name in startedActivities())

        val first = launch(ScanQrActivity::class.java).get()
        scan(first, "julingshencheckin")
        waitUntil { notice(first) != null }
        val scanner = launch(ScanQrActivity::class.java).get()
        scan(scanner, "julingshencheckin")
        waitUntil { toast() == "已签到，请勿重复签到" }
        assertEquals(null, notice(scanner))
        assertFalse(scanner.isFinishing)
        assertEquals(1, server.state.eventChecks["10001"])
    }

    @Test
    fun theSettingsAgreementsShowEachTypesDocumentFromTheServer() {
        val main = myTab()
        val settings = open(main, R.id.iv_settings, SettingsActivity::class.java)
        for ((row, title, text) in listOf(Triple(R.id.ll_xieyi, "用户协议", "欢迎使用本应用"), Triple(R.id.ll_yinsi, "隐私政策", "我们重视您的个人信息保护"))) {
            settings.findViewById<View>(row).performClick()
            val page = follow(settings, WebAgreementActivity::class.java).get()
            assertEquals(title, page.findViewById<TextView>(R.id.tv_top_title).text)
            val web = shadowOf(page.findViewById<WebView>(R.id.webView))
            waitUntil { web.lastLoadDataWithBaseURL != null }
            assertTrue(web.lastLoadDataWithBaseURL.data.contains(text))
        }
    }

    @Test
    fun thePayPageOpensTheOrdersPayLinkUnderItsTitle() {
        val url = "${server.url}pay/order/1"
        returningUser()
        val main = launch(MhxqMainActivity::class.java).get()
        // The page's title is fixed, and the URL it is given is loaded unchanged.
        PayWebActivity.toPayWebActivity(main, 3, url)
        val page = follow(main, PayWebActivity::class.java).get()
        assertEquals("支付", page.findViewById<TextView>(R.id.tv_top_title).text)
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun theTestScreenOpensAndItsButtonDoesNothing() {
        val screen = launch(TestActivity::class.java).get()
        val calls = server.calls.size
        screen.findViewById<View>(R.id.get).performClick()
        // Idles the looper, so anything the click posted has run before the calls are counted
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(calls, server.calls.size)
        assertTrue(startedActivities().isEmpty())
        assertFalse(screen.isFinishing)
    }
}
