/*
 * Shows the signed-in user's profile card, or a sign-in prompt, inside a LinearLayout. The layout
 * is inflated once at construction and its child views are cached in nullable fields. setUserInfo
 * reads the login state and profile values from UserInfoUtil, then switches between the logged-in
 * and logged-out panels, filling name, phone, avatar and invite code only when logged in.
 * showUserVipInfo is called separately with a UserInfo and maps its qmRank to a tag image.
 * Construction fills no data, so callers must call setUserInfo themselves.
 */
package com.alralin.mvvm.ui.my.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.TextUtil
import com.calrolix.lib_core.widget.CircleImageView
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent

/**
 * 自定义View--用户信息
 */
class MyUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null

    private var layoutLogin: LinearLayout? = null
    private var layoutLogout: LinearLayout? = null
    private var ivHead: CircleImageView? = null
    private var conHead: ConstraintLayout? = null
    private var tvNickName: TextView? = null
    private var tvUserId: TextView? = null
    private var ivNameTagVip: ImageView? = null
    private var tvInviteCode: TextView? = null
    private var ivCopy: ImageView? = null
    private var btnToLogin: TextView? = null
    private var ivTestBeat: ImageView? = null
    private var tvTestRank: TextView? = null

    /**
     * 创建布局
     */
    init {
        // Inflating with attachToRoot false and then calling addView makes the layout root the
        // single child of this view; initView must run after this so that findViewById searches
        // the inflated tree.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_my_user_info_view, this, false)
        addView(rootView)
        initView(rootView)
        initRecycle()
        initListener()
    }

    /**
     * 创建View
     */
    private fun initView(rootView: View?) {
        layoutLogin = rootView?.findViewById(R.id.layout_login)
        layoutLogout = rootView?.findViewById(R.id.layout_logout)
        ivHead = rootView?.findViewById(R.id.iv_pic)
        conHead = rootView?.findViewById(R.id.con_pic)
        tvNickName = rootView?.findViewById(R.id.tv_name)
        ivNameTagVip = rootView?.findViewById(R.id.iv_name_tag_vip)
        tvUserId = rootView?.findViewById(R.id.tv_user_id)
        tvInviteCode = rootView?.findViewById(R.id.tv_invite_code)
        ivCopy = rootView?.findViewById(R.id.iv_copy)
        btnToLogin = rootView?.findViewById(R.id.tv_login)
        ivTestBeat = rootView?.findViewById(R.id.iv_name_clsed_beat)
        tvTestRank = rootView?.findViewById(R.id.tv_rank)
    }

    /**
     * 初始化-监听事件
     */
    private fun initListener() {
        ivCopy?.setOnClickListener {
            // A click that DoubleCLickUtils reports as a fast repeat on the same view is dropped,
            // so one tap writes the clipboard once.
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // The code is read from UserInfoUtil at click time, not from tvInviteCode, so it does
            // not depend on setUserInfo having run.
            val inviteCode = UserInfoUtil.getInviteCode()//邀请码
            TextUtil.copyToClipboard(context, inviteCode)
        }
        btnToLogin?.setOnClickListener {
            if (DoubleCLickUtils.isFastDoubleClick(it)) return@setOnClickListener
            // This view only posts a LoginEvent with false on Bus; whatever subscribes to the
            // event does the navigation.
            Bus.getInstance().sendEvent(LoginEvent(false))
        }
    }

    /**
     * 初始化-绑定Recycle
     */
    private fun initRecycle() {

    }

    /**
     * 设置用户信息
     */
    fun setUserInfo() {
        // Both branches set the visibility of both panels, so calling this again after a login or
        // logout switches the card; the logged-in fields are not cleared when the logged-out
        // branch runs.
        val isNotLogin = UserInfoUtil.isNotLogin()
        if (isNotLogin) {
            layoutLogin?.visibility = GONE
            layoutLogout?.visibility = VISIBLE
        } else {
            layoutLogin?.visibility = VISIBLE
            layoutLogout?.visibility = GONE

            //用户昵称
            tvNickName?.text = UserInfoUtil.getNickName()

            //用户手机号
            tvUserId?.text = UserInfoUtil.getUserPhone()

            //用户头像
            var userAvatar = UserInfoUtil.getUserAvatarUrl()
            // Relative paths get the CDN base prepended: a stored "a/b.png" becomes getCdnUrl() +
            // "a/b.png". Anything starting with "http", which includes https, is used as is, and
            // null is passed on unchanged.
            if (userAvatar != null && !userAvatar.startsWith("http")) userAvatar =
                LocalCacheUtil.getCdnUrl() + userAvatar
            ImageManager.getInstance().load(LibCore.mContext, userAvatar, ivHead)

            //邀请码
            tvInviteCode?.text = UserInfoUtil.getInviteCode()

        }

    }

    /**
     * 设置用户VIP信息
     */
    fun showUserVipInfo(data: UserInfo?) {
        //设置VIP
        when (data?.qmRank) {
            // Ranks 1 to 4 show ic_invite_2 to ic_invite_5, shifted by one. Rank 0 hides the tag,
            // and so does the else branch, which catches null data, a null qmRank or any other
            // number.
            0 -> {
                ivNameTagVip?.visibility = GONE
            }

            1 -> {
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_2)
            }

            2 -> {
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_3)
            }

            3 -> {
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_4)
            }

            4 -> {
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_5)
            }

            else -> {
                ivNameTagVip?.visibility = GONE
            }
        }
    }
}
