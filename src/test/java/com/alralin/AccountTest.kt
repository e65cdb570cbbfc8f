/*
 * Robolectric tests drive the account screens and dialogs by tapping views and typing text. They
 * then check the toasts, what the screens show, what is stored through TokenUtils and
 * UserInfoUtil, and the user records in server.state. Helpers build each path the way a user takes
 * it: myTab opens the main screen on the tab at index 3, settings taps the gear there, and account
 * opens the account row. Every tap first resets the double-click guard. After a toast matches, the
 * recorded toasts are cleared, so a later wait cannot be satisfied by an earlier message.
 */
package com.alralin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alralin.mvvm.dialog.AccountDeleteLoginNoticeDialog
import com.alralin.mvvm.dialog.AgreementDialog
import com.alralin.mvvm.dialog.AppVersionUpdateDialog
import com.alralin.mvvm.dialog.PhotoSelectDialog
import com.alralin.mvvm.dialog.app.ActiveGiftDialog
import com.alralin.mvvm.dialog.app.AppLoginDialog
import com.alralin.mvvm.ui.login.LoginActivity
import com.alralin.mvvm.ui.login.RegisterActivity
import com.alralin.mvvm.ui.my.setting.DeleteAccountActivity
import com.alralin.mvvm.ui.my.setting.InviterActivity
import com.alralin.mvvm.ui.my.setting.PasswordActivity
import com.alralin.mvvm.ui.my.setting.PersonalInfoActivity
import com.alralin.mvvm.ui.my.setting.SettingsActivity
import com.alralin.mvvm.ui.my.setting.UpdateUserNameActivity
import com.alralin.mvvm.ui.my.setting.UserAccountActivity
import com.alralin.mvvm.ui.my.setting.UserOcrActivity
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.webview.WebAgreementActivity
import com.bzy.jls.R
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.TokenUtils
import com.flyco.tablayout.CommonTabLayout
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A5, A6, B1–B4, K3, L1–L9: login, register, the account and its settings, the update check and the active gift */
class AccountTest : AppTest() {
    /**
     * Takes the first record with that phone. `first` throws when none matches, so tests that
     * expect no such user check with `none` instead.
     */
    private fun user(phone: String) = server.state.users.first { it.phone == phone }

    /** a tap after the user's pause (the screens ignore a second tap on a view within their interval) */
    private fun tap(view: View) {
        // Passing null makes null the last view, so the next click on any real view cannot match
        // it and counts as a first tap.
        DoubleCLickUtils.isFastDoubleClick(null)
        view.performClick()
    }

    /**
     * The overloads let each step read as screen.tap(id). `type` sets the text directly, so text
     * watchers run but no key events are sent.
     */
    private fun Activity.tap(id: Int) = tap(findViewById<View>(id))
    private fun View.tap(id: Int) = tap(findViewById<View>(id))
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /** whether each of [ids] is on screen (itself and all that hold it visible) */
    private fun View.onScreen(vararg ids: Int) = ids.map { findViewById<View>(it).isShown }
    /**
     * Activities search from the decor view, so views anywhere in the window are found.
     */
    private fun Activity.onScreen(vararg ids: Int) = window.decorView.onScreen(*ids)

    /** the hints of the fields [ids] */
    private fun View.hints(vararg ids: Int) = ids.map { findViewById<TextView>(it).hint?.toString() }
    private fun Activity.hints(vararg ids: Int) = window.decorView.hints(*ids)

    /** whether the fields [ids] hide what is typed */
    private fun View.hidden(vararg ids: Int) = ids.map { findViewById<TextView>(it).transformationMethod is PasswordTransformationMethod }
    private fun Activity.hidden(vararg ids: Int) = window.decorView.hidden(*ids)
    /** whether the view [id] lies below the view [above] on the screen, as a submit button below its fields */
    private fun View.below(id: Int, above: Int) =
        listOf(id, above).map { IntArray(2).apply { findViewById<View>(it).getLocationInWindow(this) }[1] }.let { (y, top) -> y > top }

    /** waits for the toast [text], then forgets the toasts shown so far */
    private fun toast(text: String) {
        // Only the latest toast is compared, so a toast shown earlier and then covered by another
        // one will not match.
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        // Clearing here keeps this toast from satisfying the next call that expects the same text.
        ShadowToast.reset()
    }

    /**
     * Searches only the activity's own fragment manager and returns the first fragment of type D,
     * or null when there is none.
     */
    private inline fun <reified D : Fragment> FragmentActivity.shown(): D? = supportFragmentManager.fragments.filterIsInstance<D>().firstOrNull()

    private inline fun <reified D : Fragment> FragmentActivity.waitFor(): D {
        // The wait guarantees that the lookup below finds the fragment, so `!!` cannot fail there.
        waitUntil { shown<D>() != null }
        return shown<D>()!!
    }

    /**
     * Granted on the application's shadow, so the app's permission checks pass without a request.
     * The update test later denies the same three.
     */
    private fun grantStorageAndCamera() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** the main screen on the 我的 tab */
    private fun myTab(): MhxqMainActivity {
        returningUser()
        // The first child of the tab layout holds the tab views; clicking the one at index 3
        // switches to the tab the helper is named for.
        val main = launch(MhxqMainActivity::class.java).get()
        (main.findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        return main
    }

    /** the code the stand-in sent to [phone] after a tap on [button] */
    private fun smsCode(phone: String, button: () -> Unit): String {
        // Removing any old code first means getValue reads only the code that this tap produced;
        // getValue throws if the tap sent none.
        server.state.codes.remove(phone)
        button()
        // Waiting for the success toast makes the read happen after the request has finished.
        toast("获取验证码成功")
        return server.state.codes.getValue(phone)
    }

    private fun settings(): SettingsActivity {
        val main = myTab()
        main.tap(R.id.iv_settings)
        return follow(main, SettingsActivity::class.java).get()
    }

    private fun account(): UserAccountActivity {
        val settings = settings()
        settings.tap(R.id.ll_account)
        val account = follow(settings, UserAccountActivity::class.java).get()
        // The phone field fills only after the user data arrives, so callers read loaded values.
        waitUntil { account.findViewById<TextView>(R.id.tv_user_phone).text.isNotEmpty() }
        return account
    }

    /**
     * Covers the update check in three cases. A higher server version opens the dialog at launch,
     * and its button starts a VIEW intent for the download URL. The same version toasts and shows
     * no dialog. With the permissions refused, a higher version is still offered.
     */
    @Test
    fun updateCheckShowsTheDialogForAHigherVersionAndTheToastForTheSame() {
        grantStorageAndCamera()
        server.state.version = "1.1.0"
        returningUser()
        val main = launch(MhxqMainActivity::class.java).get()
        val dialog = main.waitFor<AppVersionUpdateDialog>()
        assertTrue("发现新版本 V1.1.0" in texts(dialog.requireView()))
        dialog.requireView().tap(R.id.tv_version_update)
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "${server.url}download/app.apk", browser.action to browser.dataString)

        // The settings test expects this same version next to the update row, so this is the equal
        // case.
        server.state.version = "1.0.09"
        val settings = launch(SettingsActivity::class.java).get()
        settings.tap(R.id.tv_update_version)
        toast("当前已经是最新版本了")
        // Checked after the toast has arrived, so no dialog was opened for an equal version.
        assertNull(settings.shown<AppVersionUpdateDialog>())

        // the permissions asked for refused (the check needs none of them): a newer version is still offered
        shadowOf(RuntimeEnvironment.getApplication())
            .denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server.state.version = "1.1.0"
        settings.tap(R.id.tv_update_version)
        // Robolectric records the request without answering it, so the activity is given a result
        // that denies each requested permission.
        val asked = shadowOf(settings).lastRequestedPermission
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue("发现新版本 V1.1.0" in texts(settings.waitFor<AppVersionUpdateDialog>().requireView()))
    }

    /**
     * Values set on a dialog before it shows must reach its view. ActiveGiftDialog with a null
     * argument must show without throwing, and a color given as a resource id must end up resolved
     * on tv_content.
     */
    @Test
    fun dialogsTakeWhatTheyAreGivenBeforeTheyShow() {
        returningUser()
        val main = launch(MhxqMainActivity::class.java).get()
        // showNow commits at once, so requireView works on the next line.
        ActiveGiftDialog.newInstance(null).showNow(main.supportFragmentManager, "")
        val notice = CommonNoticeDialog.newInstance().setContent("内容").setContentTextColor(R.color.tv_red_2)
        notice.showNow(main.supportFragmentManager, "")
        assertEquals(main.getColor(R.color.tv_red_2), notice.requireView().findViewById<TextView>(R.id.tv_content).currentTextColor)
    }

    /**
     * While the user is unverified, the gift dialog's image opens verification. Once the user is
     * verified, it claims the gift, closes, and adds the user id to giftReceived. A third launch
     * gets show false and no dialog.
     */
    @Test
    fun theActiveGiftOpensVerificationUntilVerifiedThenIsClaimedOnce() {
        loggedIn()
        returningUser()
        val first = launch(MhxqMainActivity::class.java).get()
        first.waitFor<ActiveGiftDialog>().requireView().tap(R.id.iv)
        assertTrue(UserOcrActivity::class.java.name in startedActivities())

        // Both the server record and the stored user are marked verified before the next launch.
        user("13800000001").realNameStatus = 1
        UserInfoUtil.updateUser(UserInfo(userId = "10001", realNameStatus = 1))
        // A fresh launch so that the dialog is fetched and shown again with the new status.
        val main = launch(MhxqMainActivity::class.java).get()
        main.waitFor<ActiveGiftDialog>().requireView().tap(R.id.iv)
        toast("领取成功")
        assertNull(main.shown<ActiveGiftDialog>())
        assertTrue("10001" in server.state.giftReceived)

        val again = launch(MhxqMainActivity::class.java).get()
        // ViewModelProvider returns the instance already stored for this activity, so this is the
        // LiveData the screen observes.
        val answer = ViewModelProvider(again)[MhxqViewModel::class.java].getActiveGiftResult
        waitUntil { answer.value != null }
        assertEquals(false, answer.value?.show)
        assertNull(again.shown<ActiveGiftDialog>())
    }

    /**
     * The login screen opens in password mode. With the agreement ticked, a password login
     * finishes the screen, the My tab then shows the nickname and phone, and the stored token maps
     * to user 10002 on the server.
     */
    @Test
    fun loginWithThePasswordFromTheMyTabShowsTheNickname() {
        val main = myTab()
        waitUntil { "点击登录" in texts(main.window.decorView) }
        main.tap(R.id.tv_login)
        val login = follow(main, LoginActivity::class.java).get()
        // password mode: the code's field and button not shown, the switch offers the other mode
        assertEquals(listOf(true, false, false), login.onScreen(R.id.et_password, R.id.et_yanzhengma_code, R.id.tv_yanzhengma_get))
        assertEquals("使用注册码登录", login.findViewById<TextView>(R.id.tv_switch_login).text.toString())
        assertEquals(listOf("请输入手机号", "请输入密码"), login.hints(R.id.et_zhanghao_phone, R.id.et_password))
        assertEquals(listOf(true), login.hidden(R.id.et_password))
        login.type(R.id.et_zhanghao_phone, "13800000002")
        login.type(R.id.et_password, "abc123")
        // loginAndRegisterChecks shows that without this tick, tapping login opens an agreement
        // dialog first.
        login.tap(R.id.tv_check)
        login.tap(R.id.tv_login)
        waitUntil { login.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        waitUntil { texts(main.window.decorView).containsAll(listOf("追剧达人", "13800000002")) }
        // The token the app stored must be the one the server issued to this user.
        assertEquals("10002", server.state.userByToken(TokenUtils.getToken())?.userId)
    }

    /**
     * Register is reached from login, and its code-login link finishes it, leaving login in code
     * mode. A full registration with an inviter's code creates the user with that password and
     * code, finishes both screens, and stores the new user's id.
     */
    @Test
    fun registerWithAnInvitersCodeLogsTheNewUserIn() {
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.con_toRegister)
        val back = follow(login, RegisterActivity::class.java).get()
        back.tap(R.id.con_code_login)
        assertTrue(back.isFinishing)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.layout_code).visibility)
        login.tap(R.id.con_toRegister)
        val register = follow(login, RegisterActivity::class.java).get()
        assertEquals("注册", register.findViewById<TextView>(R.id.tv_login).text.toString())
        assertEquals(listOf("请输入邀请码", "请输入手机号", "请设置密码（6-18位）", "请输入验证码"),
            register.hints(R.id.et_invite_code, R.id.et_zhanghao_phone, R.id.et_password, R.id.et_yanzhengma_code))
        assertEquals(listOf(true), register.hidden(R.id.et_password))
        register.type(R.id.et_invite_code, "K8Q2WX")
        register.type(R.id.et_zhanghao_phone, "13900000009")
        register.type(R.id.et_password, "new123")
        val code = smsCode("13900000009") { register.tap(R.id.tv_yanzhengma_get) }
        register.type(R.id.et_yanzhengma_code, code)
        register.tap(R.id.tv_check)
        register.tap(R.id.tv_login)
        waitUntil { register.isFinishing }
        // Login finishes as well, so the new user is not left on the login screen.
        assertTrue(login.isFinishing)
        val user = user("13900000009")
        assertEquals(listOf("new123", "K8Q2WX"), listOf(user.password, user.inviterCode))
        assertEquals(user.userId, UserInfoUtil.getUserId())
    }

    /**
     * The sheet opens in password mode. The register link reveals the invite, code, and
     * set-password fields, and the code link leaves only the code field. Logging in without the
     * agreement is refused with a toast; once the agreement is ticked, the sheet closes and the
     * user is stored.
     */
    @Test
    fun theBottomSheetLogsInWithAnSmsCode() {
        val host = launch(SettingsActivity::class.java).get()
        val sheet = AppLoginDialog.newInstance().also { it.showNow(host.supportFragmentManager, "") }
        val view = sheet.requireView()
        // it opens in password mode: no code, invite-code or set-password fields; its circles have their words
        assertEquals(listOf(true, false, false, false, false, false), view.onScreen(R.id.et_password, R.id.et_yanzhengma_code,
            R.id.tv_yanzhengma_get, R.id.et_invite_code, R.id.et_password_set, R.id.iv_password_set_show))
        assertTrue("我已阅读并同意" in texts(view))
        assertEquals(listOf("请输入手机号", "请输入密码"), view.hints(R.id.et_zhanghao_phone, R.id.et_password))
        assertEquals(listOf(true, true), view.hidden(R.id.et_password, R.id.et_password_set))
        waitUntil { view.below(R.id.tv_login, R.id.et_password) } // once laid out
        view.tap(R.id.tv_register)
        assertEquals(listOf(false, true, true, true, true), view.onScreen(R.id.et_password, R.id.et_yanzhengma_code,
            R.id.et_invite_code, R.id.et_password_set, R.id.iv_password_set_show))
        assertEquals(listOf("请输入邀请码", "请输入验证码", "请设置密码（6-18位）"), view.hints(R.id.et_invite_code, R.id.et_yanzhengma_code, R.id.et_password_set))
        view.tap(R.id.tv_yanzhengma)
        assertEquals(listOf(false, true, false, false), view.onScreen(R.id.et_password, R.id.et_yanzhengma_code, R.id.et_invite_code, R.id.et_password_set))
        view.type(R.id.et_zhanghao_phone, "13800000002")
        view.type(R.id.et_yanzhengma_code, smsCode("13800000002") { view.tap(R.id.tv_yanzhengma_get) })
        view.tap(R.id.tv_login)
        toast("请阅读并同意协议")
        // After check_code is tapped, the same login goes through.
        view.tap(R.id.check_code)
        view.tap(R.id.tv_login)
        // isAdded turns false once the dismissal has been committed.
        waitUntil { !sheet.isAdded }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("10002", "追剧达人"), listOf(UserInfoUtil.getUserId(), UserInfoUtil.getNickName()))
    }

    /**
     * A user with status 2, the state the deletion test produces, logs in with a code and is
     * offered a restore. Confirming sets the status back to 1 and toasts. The user stays logged
     * out, and the login screen stays open for a new login.
     */
    @Test
    fun aLoginToAnAccountPendingDeletionOffersToRestoreIt() {
        user("13800000002").userStatus = 2
        val login = launch(LoginActivity::class.java).get()
        // Switches to code mode, which shows the code field and its button in place of the
        // password.
        login.tap(R.id.con_switch_login)
        assertEquals(listOf(false, true, true), login.onScreen(R.id.et_password, R.id.et_yanzhengma_code, R.id.tv_yanzhengma_get))
        assertEquals("使用密码登录", login.findViewById<TextView>(R.id.tv_switch_login).text.toString())
        assertEquals(listOf("请输入验证码"), login.hints(R.id.et_yanzhengma_code))
        login.type(R.id.et_zhanghao_phone, "13800000002")
        login.type(R.id.et_yanzhengma_code, smsCode("13800000002") { login.tap(R.id.tv_yanzhengma_get) })
        login.tap(R.id.tv_check)
        login.tap(R.id.tv_login)
        val notice = login.waitFor<AccountDeleteLoginNoticeDialog>()
        assertTrue("您的账号正处于注销中，是否撤销注销并恢复账号？" in texts(notice.requireView()))
        notice.requireView().tap(R.id.tv_confirm)
        toast("账号已恢复，请重新登录")
        assertEquals(1, user("13800000002").userStatus)
        assertFalse(UserInfoUtil.isLogin())
        assertFalse(login.isFinishing)
    }

    /**
     * Binding an inviter finishes the screen and stores the code on the server. A settings screen
     * opened afterwards shows the code, and the row is no longer clickable, so an inviter can be
     * bound only once.
     */
    @Test
    fun bindAnInviterOnceFromTheSettings() {
        loggedIn("13800000002")
        val settings = settings()
        settings.tap(R.id.ll_yaoqingren)
        val inviter = follow(settings, InviterActivity::class.java).get()
        inviter.type(R.id.et_inviter_code, "K8Q2WX")
        inviter.tap(R.id.tv_inviter_bind)
        toast("绑定成功")
        assertTrue(inviter.isFinishing)
        assertEquals("K8Q2WX", user("13800000002").inviterCode)

        // A new instance, so the row is built from the updated user.
        val again = launch(SettingsActivity::class.java).get()
        waitUntil { again.findViewById<TextView>(R.id.tv_yaoqingren).text.toString() == "K8Q2WX" }
        assertEquals(listOf("邀请人", "K8Q2WX"), texts(again.findViewById(R.id.ll_yaoqingren)))
        assertFalse(again.findViewById<View>(R.id.ll_yaoqingren).isClickable)
    }

    /**
     * Settings shows the verification status and the installed version. Each row opens its screen,
     * and a logged-out user sees neither the verification row nor the inviter row.
     */
    @Test
    fun settingsShowTheVerificationAndOpenTheirRows() {
        loggedIn()
        val settings = settings()
        waitUntil { settings.findViewById<TextView>(R.id.tv_ocr_status).text.toString() == "去认证" }
        assertEquals(listOf("实名认证", "去认证"), texts(settings.findViewById(R.id.ll_ocr)))
        // an answer without the user (code 200, no data): the screen and the stored user stay as they are
        server.plainAnswers["api/system/type/getUserInfo"] = """{"code":200,"msg":"success"}"""
        server.calls.clear()
        launch(SettingsActivity::class.java)
        // server.calls records each request as its method and path.
        waitUntil { "GET api/system/type/getUserInfo" in server.calls }
        pastDoubleTapGuard() // the answer's time to arrive
        // Still the logged-in user's phone, so the empty answer did not overwrite the stored user.
        assertEquals("13800000001", UserInfoUtil.getUser().phone)
        server.plainAnswers.clear()
        assertEquals(listOf("1.0.09", "检查更新"), texts(settings.findViewById<View>(R.id.tv_update_version).parent as View))
        // nextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own tap.
        for ((row, screen) in listOf(R.id.ll_personal_info to PersonalInfoActivity::class.java, R.id.ll_xieyi to WebAgreementActivity::class.java,
            R.id.ll_account to UserAccountActivity::class.java, R.id.ll_ocr to UserOcrActivity::class.java)) {
            settings.tap(row)
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity?.component?.className)
        }

        // Logged out, a new settings screen must hide the rows that need a user.
        UserInfoUtil.logout()
        val loggedOut = launch(SettingsActivity::class.java).get()
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.ll_ocr).visibility)
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.ll_yaoqingren).visibility)
    }

    /**
     * The nickname dialog opens filled in, and saving it updates both the page and the server. The
     * page's own save keeps the loaded gender, and an unencrypted error answer still shows its
     * message.
     */
    @Test
    fun personalInfoChangesTheNicknameAndSaves() {
        loggedIn("13800000002")
        // Set on the server before the page loads, so the save must send back the loaded gender
        // rather than a default.
        user("13800000002").gender = 2
        val settings = settings()
        settings.tap(R.id.ll_personal_info)
        val info = follow(settings, PersonalInfoActivity::class.java).get()
        val nickname = info.findViewById<TextView>(R.id.tv_nickname)
        waitUntil { nickname.text.toString() == "追剧达人" }
        info.tap(R.id.ll_nickname)
        val dialog = info.waitFor<PhotoSelectDialog>().requireView()
        assertEquals("追剧达人", dialog.findViewById<TextView>(R.id.et_nickname).text.toString())
        dialog.type(R.id.et_nickname, "夜行客")
        dialog.tap(R.id.tv_save_nickname)
        toast("修改成功")
        waitUntil { nickname.text.toString() == "夜行客" }
        assertEquals("夜行客", user("13800000002").nickName)

        info.tap(R.id.tv_save)
        toast("修改成功")
        assertEquals(listOf("夜行客", 2), user("13800000002").run { listOf(nickName, gender) })
        // an answer that is not encrypted (a gateway's error page) still reaches the screen
        server.plainAnswers["api/mine/index/updateUser"] = """{"code":500,"msg":"系统维护中"}"""
        info.tap(R.id.tv_save)
        toast("系统维护中")
    }

    /**
     * The account page shows the user's name and phone, and its rows open rename, password, and
     * account deletion.
     */
    @Test
    fun theAccountPageShowsTheUserAndOpensItsRows() {
        loggedIn()
        val account = account()
        assertEquals(listOf("星球小主", "13800000001"), listOf(R.id.tv_user_name, R.id.tv_user_phone).map { account.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("手机号", "13800000001"), texts(account.findViewById<View>(R.id.tv_user_phone).parent as View))
        for ((row, screen) in listOf(R.id.rl_user_name to UpdateUserNameActivity::class.java, R.id.ll_password to PasswordActivity::class.java,
            R.id.ll_delete_account to DeleteAccountActivity::class.java)) {
            account.tap(row)
            assertEquals(screen.name, shadowOf(account).nextStartedActivity?.component?.className)
        }
    }

    /**
     * The avatar row opens the picker with request code 1022, the same as
     * PicturePickerUtil.REQUEST_CODE. A result carrying a picked file leads to a success toast and
     * to the server's avatar URL being stored in the app.
     */
    @Test
    fun aPickedPhotoBecomesTheAvatar() {
        loggedIn()
        grantStorageAndCamera()
        val account = account()
        account.tap(R.id.rl_head)
        val picker = shadowOf(account).nextStartedActivityForResult
        assertEquals(1022, picker.requestCode)
        // The file comes back as the crop path, matching the crop the picker enables.
        val photo = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val result = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { cutPath = photo.path }))
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, result)
        toast("修改成功")
        val url = user("13800000001").avatarUrl!!
        // The URL is the one the server assigned; the app's stored URL must come to equal it.
        waitUntil { UserInfoUtil.getUserAvatarUrl() == url }
    }

    /**
     * The clear icon empties the field, and saving a new name updates the server.
     */
    @Test
    fun changeTheNickname() {
        loggedIn()
        val account = account()
        account.tap(R.id.rl_user_name)
        val rename = follow(account, UpdateUserNameActivity::class.java).get()
        assertEquals(listOf("请输入昵称"), rename.hints(R.id.edit_name))
        assertTrue(rename.window.decorView.below(R.id.tv_save, R.id.edit_name))
        rename.type(R.id.edit_name, "草稿")
        rename.tap(R.id.iv_clear)
        assertEquals("", rename.findViewById<TextView>(R.id.edit_name).text.toString())
        rename.type(R.id.edit_name, "阿星")
        rename.tap(R.id.tv_save)
        toast("修改成功")
        assertEquals("阿星", user("13800000001").nickName)
    }

    /**
     * With a requested code and two matching passwords, the change logs the user out, finishes the
     * screen, and stores the new password on the server.
     */
    @Test
    fun setANewPasswordWithTheSmsCodeAndLogInAgain() {
        loggedIn()
        val account = account()
        account.tap(R.id.ll_password)
        val password = follow(account, PasswordActivity::class.java).get()
        assertEquals(listOf("请输入新密码（6-18位）", "请再次输入新密码", "请输入验证码"), password.hints(R.id.et_pwd, R.id.et_pwd_2, R.id.et_code))
        assertEquals(listOf(true, true), password.hidden(R.id.et_pwd, R.id.et_pwd_2))
        assertTrue(password.window.decorView.below(R.id.tv_ok, R.id.et_code))
        val code = smsCode("13800000001") { password.tap(R.id.tv_get_code) }
        password.type(R.id.et_pwd, "new456")
        password.type(R.id.et_pwd_2, "new456")
        password.type(R.id.et_code, code)
        password.tap(R.id.tv_ok)
        toast("修改密码成功，请重新登录")
        assertTrue(password.isFinishing)
        assertTrue(UserInfoUtil.isNotLogin())
        assertEquals("new456", user("13800000001").password)
    }

    /**
     * Submitting a name and an 18-character ID number toasts success, offers the gift, stores the
     * name, number, and status 1, and makes a new settings screen show the verified label with the
     * name.
     */
    @Test
    fun realNameVerificationStoresTheNameAndOffersTheGift() {
        loggedIn()
        val settings = settings()
        waitUntil { settings.findViewById<TextView>(R.id.tv_ocr_status).text.toString() == "去认证" }
        settings.tap(R.id.ll_ocr)
        val ocr = follow(settings, UserOcrActivity::class.java).get()
        assertEquals(listOf("请输入姓名", "请输入身份证号"), ocr.hints(R.id.ed_tv_user_name, R.id.ed_tv_user_id))
        // the gift offer the screen fetches on opening has arrived, as it has by the time a person has typed
        waitUntil { ViewModelProvider(ocr)[MyViewModel::class.java].getActiveGiftResult.value != null }
        ocr.type(R.id.ed_tv_user_name, "张三")
        ocr.type(R.id.ed_tv_user_id, "11010519491231002X")
        ocr.tap(R.id.tv_commit)
        toast("实名认证成功")
        ocr.waitFor<ActiveGiftDialog>()
        val user = user("13800000001")
        assertEquals(listOf<Any?>("张三", "11010519491231002X", 1), listOf(user.realName, user.cardId, user.realNameStatus))
        assertEquals(1, UserInfoUtil.getRealNameStatus())

        // A new settings instance reads the updated user.
        val again = launch(SettingsActivity::class.java).get()
        waitUntil { again.findViewById<TextView>(R.id.tv_ocr_status).text.toString() == "已认证(张三)" }
    }

    /**
     * Logging out finishes settings, clears the login, removes the token on the server, and starts
     * the login screen from main.
     */
    @Test
    fun logOutEndsTheSessionAndOpensTheLogin() {
        loggedIn()
        // Kept before logging out so the server can be checked for forgetting it.
        val token = TokenUtils.getToken()
        val main = myTab()
        main.tap(R.id.iv_settings)
        val settings = follow(main, SettingsActivity::class.java).get()
        settings.tap(R.id.ll_logout)
        toast("退出登录成功")
        assertTrue(settings.isFinishing)
        assertTrue(UserInfoUtil.isNotLogin())
        assertNull(server.state.userByToken(token))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /**
     * Deleting the account after confirming puts it in state 2 and logs the user out;
     * aLoginToAnAccountPendingDeletionOffersToRestoreIt starts from that state.
     */
    @Test
    fun deleteTheAccountAfterConfirmingPutsItInThePendingState() {
        loggedIn()
        val account = account()
        account.tap(R.id.ll_delete_account)
        val delete = follow(account, DeleteAccountActivity::class.java).get()
        delete.tap(R.id.tv_continue)
        // btn_right is the confirm side of the notice; the request is only sent after it.
        delete.waitFor<CommonNoticeDialog>().requireView().tap(R.id.btn_right)
        toast("注销申请已提交")
        assertTrue(delete.isFinishing)
        assertTrue(UserInfoUtil.isNotLogin())
        assertEquals(2, user("13800000001").userStatus)
    }

    /**
     * Login checks its fields in order: phone, password, then the agreement dialog, then the
     * server's answers for an unknown phone, a wrong password, and a wrong code. Register refuses
     * a short password and an invalid inviter code, and creates no user.
     */
    @Test
    fun loginAndRegisterChecks() {
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.tv_login)
        toast("请输入手机号")
        login.type(R.id.et_zhanghao_phone, "13700000000")
        login.tap(R.id.tv_login)
        toast("请输入密码")
        login.type(R.id.et_password, "abc123")
        login.tap(R.id.tv_login)
        // Confirming the agreement dialog continues the same login, so the next toast is the
        // server's answer.
        login.waitFor<AgreementDialog>().requireView().tap(R.id.tv_confirm)
        toast("该手机号未注册")
        login.type(R.id.et_zhanghao_phone, "13800000001")
        login.type(R.id.et_password, "wrong1")
        login.tap(R.id.tv_login)
        toast("账号或密码错误")
        login.tap(R.id.con_switch_login)
        // No code was requested for this phone, so any code is wrong.
        login.type(R.id.et_yanzhengma_code, "000000")
        login.tap(R.id.tv_login)
        toast("验证码错误")

        val register = launch(RegisterActivity::class.java).get()
        register.type(R.id.et_invite_code, "ZZZZZZ")
        register.type(R.id.et_zhanghao_phone, "13900000009")
        // At three characters this is under the six-character minimum that the message states.
        register.type(R.id.et_password, "abc")
        register.tap(R.id.tv_login)
        toast("请输入正确格式的密码，只能由数字、英文大小写、符号组成，6-18位")
        register.type(R.id.et_password, "abc123")
        register.type(R.id.et_yanzhengma_code, smsCode("13900000009") { register.tap(R.id.tv_yanzhengma_get) })
        register.tap(R.id.tv_check)
        register.tap(R.id.tv_login)
        toast("邀请码无效")
        assertTrue(server.state.users.none { it.phone == "13900000009" })
    }

    /**
     * Verification refuses an ID number of 16 characters. The password screen refuses two
     * different passwords, and rename refuses an empty name. Binding refuses the user's own code
     * and an unknown one, so the inviter stays null.
     */
    @Test
    fun accountChecks() {
        loggedIn()
        val ocr = launch(UserOcrActivity::class.java).get()
        ocr.type(R.id.ed_tv_user_name, "张三")
        ocr.type(R.id.ed_tv_user_id, "1101051949123100")
        ocr.tap(R.id.tv_commit)
        toast("输入的身份证号码不合法")

        val password = launch(PasswordActivity::class.java).get()
        password.type(R.id.et_pwd, "new456")
        password.type(R.id.et_pwd_2, "new457")
        password.type(R.id.et_code, "123456")
        password.tap(R.id.tv_ok)
        toast("两次密码不同，请确认")

        val rename = launch(UpdateUserNameActivity::class.java).get()
        rename.tap(R.id.tv_save)
        toast("昵称不能为空")

        val inviter = launch(InviterActivity::class.java).get()
        // The first code is the logged-in user's own, the one other users were given as an inviter
        // code.
        for ((code, message) in listOf("K8Q2WX" to "不能绑定自己的邀请码", "ZZZZZZ" to "邀请码不存在")) {
            inviter.type(R.id.et_inviter_code, code)
            inviter.tap(R.id.tv_inviter_bind)
            toast(message)
        }
        assertNull(user("13800000001").inviterCode)
    }
}
