/*
 * Exercises the theatre and everything reached from it: the category grids with refresh and
 * paging, search history, the episode player, and the history, like and favourite lists that the
 * player fills. Launch-to-ready steps are shared in small helpers. main() yields a loaded main
 * screen, watch() opens the player from the 热门 grid, and player(id) launches it directly. Checks
 * read views, fragments found through fragment managers, the local play cache (SavePlayLetCache)
 * and the calls recorded by the test server, whose state the tests edit to shape answers. Started
 * activities are inspected in two ways: startedActivities from AppTest, and the application
 * shadow's queue through opened().
 */
package com.alralin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alralin.app.MyApplication
import com.alralin.mvvm.dialog.playlet_self.SubscribePlayletSelectDialog
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.model.response.SavePlayletHistoryModel
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.mvvm.ui.login.LoginActivity
import com.alralin.mvvm.ui.my.activity.LikePlayletActivity
import com.alralin.mvvm.ui.my.activity.LookHistoryActivity
import com.alralin.mvvm.ui.my.activity.MessageDetailActivity
import com.alralin.mvvm.ui.my.activity.SubscriptionPlayletActivity
import com.alralin.mvvm.ui.my.activity.WelfareCenterActivity
import com.alralin.mvvm.ui.subscribe.SubscribeLookPlayletActivity
import com.alralin.mvvm.ui.subscribe.SubscribePlayletDetailFragment
import com.alralin.mvvm.ui.theatre.MhxqTheatreVipFragment
import com.alralin.mvvm.ui.theatre.PlayletSearchActivity
import com.alralin.mvvm.ui.theatre.TheatreItemFragment
import com.alralin.mvvm.ui.vip_center.RechargeVipActivity
import com.alralin.utils.SavePlayLetCache
import com.alralin.webview.WebActivity
import com.bumptech.glide.Glide
import com.bzy.jls.R
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.tagview.MyTagView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.profile

/** A4 banner routing, C1–C2 the theatre and its search, D1–D7 watching a playlet and the lists it leaves */
class TheatreTest : AppTest() {
    /**
     * The Robolectric application. Intents are built from it, and its shadow holds the
     * started-activity queue and the granted permissions.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** the main screen as a returning user opens it, the theatre tab's first grid filled */
    private fun main(): MhxqMainActivity {
        // Waits for 逆光而行, which the 热门 grid lists. Callers can then read that grid without a
        // further wait.
        returningUser()
        return launch(MhxqMainActivity::class.java).get().also { main -> waitUntil { "逆光而行" in texts(main.window.decorView) } }
    }

    /**
     * Takes the single MhxqTheatreVipFragment and, among its child fragments, the first
     * TheatreItemFragment whose tabId argument matches. This throws if that tab's fragment does
     * not exist yet. Tab 11 is 热门 and tab 14 is the fourth tab, 悬疑.
     */
    private fun grid(main: MhxqMainActivity, tabId: Int): TheatreItemFragment =
        main.supportFragmentManager.fragments.filterIsInstance<MhxqTheatreVipFragment>().single().childFragmentManager.fragments
            .filterIsInstance<TheatreItemFragment>().first { it.requireArguments().getInt("tabId") == tabId }

    /** taps the row of [list] that shows [text] */
    private fun tapItem(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()

    /** the view showing exactly [text] under [root] */
    private fun find(root: View, text: String): View? = when {
        // Depth first: a TextView matches only on its whole text, and a group returns the first
        // match among its children in child order.
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** the player opened from the theatre tab's 热门 grid, its first detail shown */
    private fun watch(main: MhxqMainActivity): SubscribeLookPlayletActivity {
        // The header starting with 选集 shows that the playlet detail has loaded and the episodes
        // are set.
        tapItem(grid(main, 11).requireView().findViewById(R.id.rv_playlet), "逆光而行")
        return follow(main, SubscribeLookPlayletActivity::class.java).get().also { waitUntil { header(it).startsWith("选集") } }
    }

    /** the player as the lists open it, for the checks */
    private fun player(id: Int): SubscribeLookPlayletActivity = launch(SubscribeLookPlayletActivity::class.java,
        Intent(app, SubscribeLookPlayletActivity::class.java).putExtra("playletId", id).putExtra("cover", "cover/$id.png").putExtra("playNum", 1000)).get()

    /** the next activity started that [matches], the permission requests before it passed over */
    private fun opened(matches: (Intent) -> Boolean = { it.component != null }): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first(matches)

    /**
     * The header reads 选集｜第N集 共M集, where N is the current episode and M is the total. The tests
     * compare the whole string.
     */
    private fun header(player: Activity) = player.findViewById<TextView>(R.id.tv_playet_total_num).text.toString()

    /**
     * Waits for a detail fragment whose selfPosition argument equals index and whose view exists,
     * then returns it. A fragment that is present but has no view yet would fail requireView in
     * the caller.
     */
    private fun page(player: SubscribeLookPlayletActivity, index: Int): SubscribePlayletDetailFragment {
        waitUntil { pages(player).any { it.requireArguments().getInt("selfPosition") == index && it.view != null } }
        return pages(player).first { it.requireArguments().getInt("selfPosition") == index }
    }

    /**
     * Every SubscribePlayletDetailFragment held by the player's own fragment manager.
     */
    private fun pages(player: SubscribeLookPlayletActivity) =
        player.supportFragmentManager.fragments.filterIsInstance<SubscribePlayletDetailFragment>()

    /**
     * Texts of every CommonNoticeDialog on the player, flattened into one list. The list is empty
     * when no notice is shown.
     */
    private fun notices(player: SubscribeLookPlayletActivity): List<String> =
        player.supportFragmentManager.fragments.filterIsInstance<CommonNoticeDialog>().flatMap { texts(it.requireView()) }

    /** the main screen's 我的 tab, and the tile [id] tapped there */
    private fun myTile(main: MhxqMainActivity, id: Int) {
        (main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // The tile lives on the 我的 page, so the wait holds until that page is on screen before the
        // click.
        waitUntil { main.findViewById<View>(id).isShown }
        main.findViewById<View>(id).performClick()
    }

    /** logged in as a VIP member, the profile stored as a login stores it */
    private fun loggedInAsVip() {
        // Sets vipLevel to 1 on the stored user, so the profile built from it below is a VIP one.
        // first throws if that phone is missing.
        val user = server.state.users.first { it.phone == "13800000001" }.apply { vipLevel = 1 }
        loggedIn(user.phone)
        // Passes the server's profile through handleUserInfo, the path a login takes, so the app's
        // stored user matches the server's.
        MyApplication.handleUserInfo(server.state.convert(profile(user), UserInfo::class.java))
    }

    @Test
    fun theTheatreTabShowsEachCategorysGridRefreshesLoadsMoreShowsAnEmptyTabAndOpensThePlayerOnceLoggedIn() {
        val main = main()
        val hot = grid(main, 11)
        val list = hot.requireView().findViewById<RecyclerView>(R.id.rv_playlet)
        // 12.80万 is the play count 128000 as the grid formats it (128000 / 10000 = 12.80). The
        // same count comes back as the playNum extra checked below.
        waitUntil { texts(list).containsAll(listOf("逆光而行", "12.80万", "都市", "长安小食记", "9.60万", "古装")) }
        val tabs = main.findViewById<SlidingTabLayout>(R.id.home_tab)
        assertEquals(listOf("热门", "都市", "古装", "悬疑"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })

        // a pull (through the layout, twice) shows what the server has now, in place of the first page
        val layout = hot.requireView() as RefreshLayout
        // Raises playlet 102's count to 100000. After a refresh the grid must show it as 10.00万.
        server.state.playlets.first { it["id"].asInt == 102 }.addProperty("playNum", 100000)
        // autoRefresh returns false when a refresh cannot start, so waitUntil keeps calling it
        // until one does.
        waitUntil { layout.autoRefresh() }
        waitUntil { "10.00万" in texts(list) }
        (server.state.playlets as MutableList<JsonObject>) += (1..19).map { n -> server.state.playlets[0].deepCopy().apply { addProperty("id", 200 + n); addProperty("playletName", "新剧$n") } }
        waitUntil { layout.autoRefresh() } // once the first has finished
        // The 19 copies get ids 201 to 219, making 21 playlets for this tab. A refresh shows only
        // the first page, 10 rows.
        waitUntil { list.adapter!!.itemCount == 10 }
        // the end of the list, twice, adds pages 2 and 3 of the tab's 21
        waitUntil { layout.autoLoadMore() }
        // With 10 per page, the 21 playlets come in pages of 10, 10 and 1. Each load-more adds the
        // next page: 10, then 20, then 21.
        waitUntil { list.adapter!!.itemCount == 20 }
        waitUntil { layout.autoLoadMore() }
        waitUntil { list.adapter!!.itemCount == 21 }

        // Not logged in yet, so the tap opens LoginActivity instead of the player.
        tapItem(list, "逆光而行")
        assertTrue(LoginActivity::class.java.name in startedActivities())
        loggedIn()
        tapItem(list, "逆光而行")
        // opened() skips intents with no component, such as permission requests, and returns the
        // first real activity start.
        val player = opened()
        assertEquals(SubscribeLookPlayletActivity::class.java.name, player.component?.className)
        assertEquals(101, player.getIntExtra("playletId", 0))
        assertEquals(128000, player.getIntExtra("playNum", 0))

        // Switching to the fourth tab shows tabId 14's empty state. The 热门 list keeps its 21 rows.
        tabs.currentTab = 3
        waitUntil { main.findViewById<ViewPager>(R.id.view_pager).currentItem == 3 && "暂无短剧" in texts(grid(main, 14).requireView()) }
        assertEquals(21, list.adapter!!.itemCount)
    }

    @Test
    fun searchShowsTheServersHistoryATagFillsTheBoxAndClearingEmptiesItOnTheServer() {
        loggedIn()
        val main = main()
        // start is given the main activity as context, and follow picks up the search screen that
        // it started.
        PlayletSearchActivity.start(main)
        val search = follow(main, PlayletSearchActivity::class.java).get()
        assertEquals("请输入搜索关键词", search.findViewById<EditText>(R.id.et_search_keyword).hint)
        val tags = search.findViewById<MyTagView>(R.id.tag_view)
        // The tag view shows the server's search history for this user, in the order the server
        // returns it.
        waitUntil { texts(tags) == listOf("逆光而行", "古装", "重生") }
        // Tapping a tag copies its text into the search box.
        find(tags, "古装")!!.performClick()
        assertEquals("古装", search.findViewById<EditText>(R.id.et_search_keyword).text.toString())

        search.findViewById<View>(R.id.iv_clear_log).performClick()
        waitUntil { tags.childCount == 0 }
        // Clearing must also delete the server's history entry kept under key 10001.
        assertNull(server.state.searchHistory["10001"])
        PlayletSearchActivity.start(main)
        val again = follow(main, PlayletSearchActivity::class.java).get()
        // The second search screen fetches the history again, making two fetches in total. It then
        // shows no tags.
        waitUntil { server.calls.count { it == "GET api/playlet/mf/search/record/get" } == 2 }
        assertEquals(0, again.findViewById<MyTagView>(R.id.tag_view).childCount)
    }

    @Test
    fun thePlayerShowsTheEpisodesLocksTheVipOneRecordsEachPageAndReopensAtTheLastWatched() {
        loggedIn()
        val main = main()
        // The grid labels its play counts with 热度.
        assertTrue("热度" in texts(grid(main, 11).requireView())) // the grid's play counts say what they count
        val player = watch(main)
        assertEquals("选集｜第1集 共3集", header(player))
        assertEquals("逆光而行", player.findViewById<TextView>(R.id.tv_playlet_title).text.toString())
        assertTrue(notices(player).isEmpty())
        val first = page(player, 0).requireView()
        // Episode 1 is free, so its lock cover is gone and a player is attached to its video view.
        assertEquals(View.GONE, first.findViewById<View>(R.id.video_coverImg).visibility)
        assertNotNull(first.findViewById<PlayerView>(R.id.exoplayer_videoView).player)

        // Jumping straight to index 2 (episode 3) changes the header and the saved watch history.
        player.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 2
        waitUntil { header(player) == "选集｜第3集 共3集" }
        // the video fills its page, its whole face taps to pause, and the lock lies over it
        val video = first.findViewById<View>(R.id.exoplayer_videoView)
        assertTrue(video.height > first.height / 2)
        // The tap area must be exactly as tall as the video.
        assertEquals(video.height, first.findViewById<View>(R.id.play_view).height)
        val locked = page(player, 2).requireView()
        val lock = locked.findViewById<View>(R.id.video_coverImg)
        assertEquals(View.VISIBLE, lock.visibility)
        val cover = locked.findViewById<PlayerView>(R.id.exoplayer_videoView)
        // The locked episode gets no player, and the lock covers the video view's exact bounds.
        assertNull(cover.player)
        assertEquals(listOf(cover.left, cover.top, cover.width, cover.height), listOf(lock.left, lock.top, lock.width, lock.height))
        // A single history entry: playlet 101 at episode 3, the last one shown.
        assertEquals(listOf(101 to 3), SavePlayLetCache.getSaveHistoryLookList().map { it.playletId to it.lookNum })

        // Opening the same playlet again starts at the recorded episode, pager index 2.
        val again = watch(main)
        assertEquals("选集｜第3集 共3集", header(again))
        assertEquals(2, again.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
    }

    @Test
    fun theEpisodeDialogListsTheEpisodesWithTheirVipMarkAndScrollsToThePickedOne() {
        loggedIn()
        val player = player(101)
        waitUntil { header(player) == "选集｜第1集 共3集" }
        // The bottom bar opens the episode dialog.
        player.findViewById<View>(R.id.re_select_bottom).performClick()
        val dialog = player.supportFragmentManager.fragments.filterIsInstance<SubscribePlayletSelectDialog>().single()
        waitUntil { texts(dialog.requireView()).containsAll(listOf("逆光而行", "共3集", "1", "2", "3")) }
        // Exactly one of the three episodes carries the 会员 mark.
        assertEquals(1, texts(dialog.requireView()).count { it == "会员" })
        // Picking episode 2 moves the player's pager to index 1.
        tapItem(dialog.requireView().findViewById(R.id.rv_xuanji), "2")
        waitUntil { header(player) == "选集｜第2集 共3集" }
        assertEquals(1, player.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
    }

    @Test
    fun likeAndCollectAreKeptOnThePhonePerEpisodeAndCollectingAgainUndoesIt() {
        loggedIn()
        val episode = page(player(101), 0).requireView()
        val like = episode.findViewById<TextView>(R.id.tv_like)
        val collect = episode.findViewById<TextView>(R.id.tv_collect)
        // The like count starts from the playNum extra, 1000, that player() passes.
        assertEquals("1000", like.text.toString())
        assertEquals("追剧", collect.text.toString())

        like.performClick()
        collect.performClick()
        // Collecting changes the label from 追剧 to 收藏. Both taps also store one record each in the
        // local cache, for playlet 101 with a count of 1.
        assertEquals("收藏", collect.text.toString())
        assertEquals(listOf(101 to 1), SavePlayLetCache.getSaveLikeList().map { it.playletId to it.likeNum })
        assertEquals(listOf(101 to 1), SavePlayLetCache.getSaveSubscriptionList().map { it.playletId to it.subscriptionNum })

        // A second collect tap removes the record and restores the label.
        collect.performClick()
        assertEquals("追剧", collect.text.toString())
        assertTrue(SavePlayLetCache.getSaveSubscriptionList().isEmpty())
    }

    @Test
    fun sharingDrawsThePosterWithTheQrCodeSavesItAndOpensTheShareDialog() {
        Glide.tearDown() // loads left running by earlier tests of this run would hold the poster's images
        loggedIn()
        // Both storage permissions are granted first, so saving the poster is not held up by a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val player = watch(main())
        // The poster's images are the playlet cover and the QR code, fetched through the cdn path.
        waitUntil { "GET cdn/cover/101.png" in server.calls && "GET cdn/qrcode/K8Q2WX.png" in server.calls }
        // Reads the player's two private flags by reflection. Both must be true before the drawn
        // share view is measured.
        waitUntil { listOf("isLoadShareBg", "isLoadShareQrCode").all { flag -> SubscribeLookPlayletActivity::class.java.getDeclaredField(flag).also { it.isAccessible = true }.getBoolean(player) } }
        // the poster fills the picture drawn for sharing and the QR code lies on it
        val drawn = SubscribeLookPlayletActivity::class.java.getDeclaredField("shareView").also { it.isAccessible = true }.get(player) as View
        val poster = drawn.findViewById<View>(R.id.iv_poster)
        val qr = drawn.findViewById<View>(R.id.iv_app_qrcode)
        // The poster must fill the share view exactly, and the QR code's bounds must lie inside
        // the poster's.
        assertEquals(drawn.width to drawn.height, poster.width to poster.height)
        assertTrue(Rect(poster.left, poster.top, poster.right, poster.bottom).contains(Rect(qr.left, qr.top, qr.right, qr.bottom)))
        // Read only to drop earlier starts before the share tap.
        startedActivities()
        page(player, 0).requireView().findViewById<View>(R.id.tv_share).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        // Skips the other queued intents until the system chooser. Its wrapped intent must share
        // an image type.
        val share = opened { it.action == Intent.ACTION_CHOOSER }
        assertEquals("image/*", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun watchHistoryShowsTheEpisodeReachedAndReopensThere() {
        loggedIn()
        val main = main()
        val player = watch(main)
        player.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 1
        waitUntil { header(player) == "选集｜第2集 共3集" }
        // a record kept without its popularity, which shows 0 as the liked list does
        SavePlayLetCache.saveHistoryLookModel(SavePlayletHistoryModel(102, "长安小食记", null, 1))
        // con_mine_pre is the tile that opens watch history.
        myTile(main, R.id.con_mine_pre)
        val history = follow(main, LookHistoryActivity::class.java).get()
        val list = history.findViewById<RecyclerView>(R.id.rv)
        // The null-popularity record must show 0 beside its title, and the reached episode shows
        // as 观看至 第2集.
        waitUntil { texts(list).containsAll(listOf("逆光而行", "观看至 第2集", "热度", "12.80万", "长安小食记", "0")) }
        assertFalse(history.findViewById<View>(R.id.emptyLayout).isShown)
        tapItem(list, "逆光而行")
        // Reopening from history starts at episode 2, the one reached.
        val again = follow(history, SubscribeLookPlayletActivity::class.java).get()
        waitUntil { header(again) == "选集｜第2集 共3集" }
    }

    @Test
    fun aLikedEpisodeShowsInMyLikesAndOpensAtThatEpisode() {
        loggedIn()
        val main = main()
        val player = watch(main)
        player.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 1
        waitUntil { header(player) == "选集｜第2集 共3集" }
        // Liking episode 2 records that episode, which the likes list then shows.
        page(player, 1).requireView().findViewById<View>(R.id.tv_like).performClick()
        myTile(main, R.id.con_mine_level)
        val likes = follow(main, LikePlayletActivity::class.java).get()
        val list = likes.findViewById<RecyclerView>(R.id.rv)
        waitUntil { texts(list).containsAll(listOf("逆光而行", "观看至 第2集", "热度")) }
        assertFalse(likes.findViewById<View>(R.id.emptyLayout).isShown)
        tapItem(list, "逆光而行")
        val again = follow(likes, SubscribeLookPlayletActivity::class.java)
        waitUntil { header(again.get()) == "选集｜第2集 共3集" }
        // the same player handed another playlet as the theatre opens it starts that one at its first episode, under its own cover
        SubscribeLookPlayletActivity.start(likes, 102, "cover/102.png", 96000)
        again.newIntent(shadowOf(likes).nextStartedActivity)
        waitUntil { header(again.get()) == "选集｜第1集 共3集" }
        // The first history entry is now playlet 102 at episode 1, with the cover that was passed
        // in.
        assertEquals(Triple(102, 1, "cover/102.png"), SavePlayLetCache.getSaveHistoryLookList().first().let { Triple(it.playletId, it.lookNum, it.numCover) })
    }

    @Test
    fun aCollectedEpisodeShowsInMyFavouritesAndOpensAtThatEpisode() {
        loggedIn()
        val main = main()
        val player = watch(main)
        player.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 2
        waitUntil { header(player) == "选集｜第3集 共3集" }
        page(player, 2).requireView().findViewById<View>(R.id.tv_collect).performClick()
        // con_mine_crocodile is the tile that opens the favourites list.
        myTile(main, R.id.con_mine_crocodile)
        val favourites = follow(main, SubscriptionPlayletActivity::class.java).get()
        assertNotNull(find(favourites.window.decorView, "我的收藏"))
        val list = favourites.findViewById<RecyclerView>(R.id.rv)
        waitUntil { texts(list).containsAll(listOf("逆光而行", "观看至 第3集", "热度")) }
        assertFalse(favourites.findViewById<View>(R.id.emptyLayout).isShown)
        tapItem(list, "逆光而行")
        val again = follow(favourites, SubscribeLookPlayletActivity::class.java).get()
        waitUntil { header(again) == "选集｜第3集 共3集" }
    }

    @Test
    fun anEpisodeThatEndsMovesThePagerToTheNextOne() {
        loggedIn()
        val player = player(101)
        waitUntil { header(player) == "选集｜第1集 共3集" }
        // Calls the page's completion callback directly, as if the video had ended. !! fails if
        // the page set none.
        page(player, 0).onVideoComplete!!.invoke()
        waitUntil { header(player) == "选集｜第2集 共3集" }
        assertEquals(1, player.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
    }

    @Test
    fun thePlayerAsksToReserveAnUnreleasedPlayletOffersVipForAReleasedOneAndTellsAVipMemberTheReleaseDate() {
        loggedIn()
        // Playlet 103 is not yet released and not reserved, so the player asks for a reservation.
        val unreleased = player(103)
        waitUntil { "您未提前预约该短剧，预约后可免费观看。" in notices(unreleased) }
        // Confirming the notice closes the player.
        find(unreleased.supportFragmentManager.fragments.filterIsInstance<CommonNoticeDialog>().first().requireView(), "确定")!!.performClick()
        assertTrue(unreleased.isFinishing)

        // Playlet 102 is released but has a VIP episode. For a non-member, confirming opens
        // RechargeVipActivity and closes the player.
        val vipOnly = player(102)
        waitUntil { "本集是会员内容，升级会员免费观看，前往开通会员?" in notices(vipOnly) }
        startedActivities()
        find(vipOnly.supportFragmentManager.fragments.filterIsInstance<CommonNoticeDialog>().first().requireView(), "确定")!!.performClick()
        assertTrue(vipOnly.isFinishing)
        assertEquals(listOf(RechargeVipActivity::class.java.name), startedActivities())

        // As a VIP member, 103 still shows a notice with its release time, while 102 plays with no
        // notice and no lock on episode 2.
        loggedInAsVip()
        val member = player(103)
        waitUntil { "您未提前预约该短剧，请等待2027-01-15 20:00:00上映后可免费观看。" in notices(member) }
        val released = player(102)
        waitUntil { header(released) == "选集｜第1集 共3集" }
        assertTrue(notices(released).isEmpty())
        assertEquals(View.GONE, page(released, 1).requireView().findViewById<View>(R.id.video_coverImg).visibility)
    }

    @Test
    fun bannersAndMessagesOpenTheirWebPageOrTheInAppScreenItNames() {
        returningUser()
        val splash = launch(SplashJudgeActivity::class.java).get()
        waitUntil { splash.findViewById<View>(R.id.tv_count).visibility == View.VISIBLE }
        // The splash cover's tap opens its web page once the main screen has started.
        splash.findViewById<View>(R.id.iv_cover_bg).performClick()
        follow(splash, MhxqMainActivity::class.java)
        val web = opened()
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("https://h5.example/new-drama", web.getStringExtra("url"))

        // A type 3 banner whose target is an activity class name, passed to the main screen under
        // data.
        val inApp = PrepareBannerInfoModel(3, WelfareCenterActivity::class.java.name, "福利中心")
        val extra = Intent(app, MhxqMainActivity::class.java).putExtra("data", inApp)
        // Without a login, the named screen gives way to LoginActivity.
        launch(MhxqMainActivity::class.java, extra)
        assertTrue(LoginActivity::class.java.name in startedActivities())
        loggedIn()
        val main = launch(MhxqMainActivity::class.java, extra).get()
        assertTrue(WelfareCenterActivity::class.java.name in startedActivities())

        (main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Walks the whole view tree level by level. ifEmpty turns a level with no children into
        // null, which ends generateSequence. It keeps every Banner found.
        val banners = { generateSequence(listOf<View>(main.window.decorView)) { views -> views.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().filterIsInstance<Banner<*, *>>() }
        // Climbs from the view showing title to the ancestor whose parent is a RecyclerView: the
        // banner page that takes the tap.
        val banner = { title: String -> generateSequence(banners().firstNotNullOf { find(it, title) }) { it.parent as? View }.first { it.parent is RecyclerView } }
        waitUntil { banners().any { texts(it).containsAll(listOf("预约有礼", "福利中心")) } }
        banner("预约有礼").performClick()
        // The 预约有礼 banner opens its web page, and the 福利中心 banner opens the welfare screen in the
        // app.
        assertEquals("https://h5.example/reserve-gift", opened().getStringExtra("url"))
        banner("福利中心").performClick()
        assertEquals(listOf(WelfareCenterActivity::class.java.name), startedActivities())

        // The first message with a non-empty jumpUrl, converted to the model the detail screen
        // reads from its data extra.
        val message = server.state.convert(server.state.messages.first { it["jumpUrl"].asString.isNotEmpty() }, UnMessageModel::class.java)
        val detail = launch(MessageDetailActivity::class.java, Intent(app, MessageDetailActivity::class.java).putExtra("data", message)).get()
        // The go button opens the message's jumpUrl in WebActivity.
        detail.findViewById<View>(R.id.tv_go).performClick()
        val page = opened()
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("https://h5.example/new-drama", page.getStringExtra("url"))
    }
}
