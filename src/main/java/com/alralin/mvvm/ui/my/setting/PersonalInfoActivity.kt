/*
 * Shows the user's profile and saves it back through MhxqViewModel. initView binds the title bar
 * and the click listeners, then calls getUserInfoById. The getUserInfoByIdResult observer caches
 * each profile field, shows the nickname and loads the avatar. The avatar and nickname rows open
 * PhotoSelectDialog in modes 1 and 2, and each dialog's listener fetches the profile again so the
 * screen reflects the change. The save button sends the cached fields, so it only carries values
 * from the last fetch.
 */
package com.alralin.mvvm.ui.my.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.util.ToastUtils
import com.calrolix.lib_core.widget.CircleImageView
import com.alralin.app.MyApplication
import com.alralin.mvvm.dialog.PhotoSelectDialog
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.model.request.UpdateUserInfoReq
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel

class PersonalInfoActivity : BaseMvvmActivity<MhxqViewModel>() {



    private var layoutTopTitle : ConstraintLayout? = null
    private var tvTopTitle : TextView? = null
    private var ivBack : ImageView? = null

    private var nickName : String? = null
    /**
     * Starts at 0 rather than null; each fetch overwrites it with gender, which may be null.
     */
    private var sex : Int? = 0
    private var birthday : String? = null
    private var provinceStr : String? = null
    private var cityStr : String? = null
    private var areaStr : String? = null


    companion object {

        @JvmStatic
        fun start(
            context: Context?
        ) {
            val starter =
                Intent(context, PersonalInfoActivity::class.java)
            context?.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initData() {

    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initView() {

        layoutTopTitle = findViewById(R.id.layout_top_title)
        ivBack = findViewById(R.id.iv_page_back)
        tvTopTitle = findViewById(R.id.tv_top_title)


        tvTopTitle?.visibility = View.VISIBLE
        tvTopTitle?.text = "个人信息"

        // With the base title bar and system-window fitting both off, the custom title layout
        // takes top padding equal to getStatusBarHeight().
        layoutTopTitle?.setPadding(0, getStatusBarHeight(),0,0)

        setStatusBar(false)
        ivBack?.setOnClickListener {
            finish()
        }

        initViewListener()

        // The first profile fetch is issued here; later fetches come only from the dialog
        // listeners.
        getUserInfoById()

    }


    private fun initViewListener(){

        findViewById<CircleImageView>(com.belretix.ylde.R.id.iv_user_head)?.setOnClickListener {
            val dialog = PhotoSelectDialog.newInstance(1)
            dialog.showNow(supportFragmentManager,"")
            // The listener is attached after showNow, which adds the dialog synchronously; when
            // the dialog invokes it, the whole profile is fetched again rather than patched
            // locally.
            dialog.setUserHeadListener { getUserInfoById() }
        }

        findViewById<LinearLayout>(com.belretix.ylde.R.id.ll_nickname)?.setOnClickListener {
            val dialog = PhotoSelectDialog.newInstance(2)
            dialog.showNow(supportFragmentManager,"")
            dialog.setNicknameListener { getUserInfoById() }
        }

        findViewById<TextView>(com.belretix.ylde.R.id.tv_save)?.setOnClickListener {
            updateUserInfo()
        }

    }

    override fun initObserver() {

        mViewModel?.let { viewModel ->

            viewModel.getUserInfoByIdResult.observe(this){
                // Caches the profile in MyApplication before the local fields are taken from it; a
                // null result skips the caching and sets every field below to null.
                handleUserInfo(it)
                // the profile as it stands is what a save sends back
                nickName = it?.nickName
                sex = it?.gender
                birthday = it?.birthday
                provinceStr = it?.province
                cityStr = it?.city
                areaStr = it?.area
                findViewById<TextView>(com.belretix.ylde.R.id.tv_nickname)?.text = it?.nickName
                var url = it?.avatarUrl
                // A relative avatarUrl such as "/img/a.png" gets the CDN base from LocalCacheUtil
                // prepended; a value starting with "http", or a null one, is left unchanged.
                url = if (url != null && !url.startsWith("http")){
                    LocalCacheUtil.getCdnUrl() + url
                }else{
                    url
                }
                ImageManager.getInstance().load(
                    url,
                    findViewById<CircleImageView>(com.belretix.ylde.R.id.iv_user_head)
                )
                        // The avatar is then loaded a second time as a circle with a 2f white
                        // border; its background is cleared first so only the bordered image
                        // shows.
                        val borderWidth = 2f  // 边框宽度
                        val borderColor = ColorUtils.getColor(R.color.white)  // 边框颜色
                        findViewById<CircleImageView>(com.belretix.ylde.R.id.iv_user_head)?.background = null
                        ImageManager.getInstance().loadCircleImageWithBorder(LibCore.mContext,
                        url,
                        findViewById<CircleImageView>(com.belretix.ylde.R.id.iv_user_head),
                        borderWidth,
                        borderColor
                        )
            }

            // Only a toast follows a save; the cached fields are not fetched again, so they keep
            // the values that were sent.
            viewModel.updateUserInfoResult.observe(this){
                ToastUtils.normal("修改成功")
            }

        }

    }

    /**
     * Public so the dialog callbacks can call it; the id is read from UserInfoUtil at call time,
     * and the reply comes back through getUserInfoByIdResult.
     */
    fun getUserInfoById(){
        val req = GetUserInfoByIdReq(UserInfoUtil.getUserId())
        mViewModel?.getUserInfoById(req)
    }

    /**
     * Sends the profile as last fetched (getUserInfoById), so a save keeps what is stored.
     */
    private fun updateUserInfo(){
        val req = UpdateUserInfoReq()
        req.nickName = nickName
        req.birthday = birthday
        req.gender = sex
        req.province = provinceStr
        req.city = cityStr
        req.area = areaStr
        mViewModel?.updateUserInfo(req)
    }



    /**
     * Null data is ignored, so MyApplication.handleUserInfo only receives a real profile.
     */
    private fun handleUserInfo(data: UserInfo?) {
        if (data != null) {
            MyApplication.handleUserInfo(data)
        }
    }


}
