/*
 * Renders a UserInfo that is passed in as a profile card with name, phone, bordered round avatar,
 * invite code and rank tag. setData takes every value from its argument rather than from stored
 * login data, and it ends by calling showUserVipInfo, so one call refreshes every field. The child
 * views are looked up once, in init.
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
import com.calrolix.lib_core.util.ColorUtils
import com.calrolix.lib_core.widget.CircleImageView

/**
 * 自定义View--用户信息
 */
class UserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    private var ivHead: CircleImageView? = null
    private var conHead: ConstraintLayout? = null
    private var tvNickName: TextView? = null
    private var tvUserId: TextView? = null
    private var ivNameTagVip: ImageView? = null
    private var tvInviteCode: TextView? = null

    /**
     * 创建布局
     */
    init {
        // The layout is inflated unattached and then added as this view's only child, and only
        // after that can initView find the children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_info_view, this, false)
        addView(rootView)
        initView(rootView)
    }

    /**
     * 创建View
     */
    private fun initView(rootView: View?) {
        ivHead = rootView?.findViewById(R.id.iv_pic)
        conHead = rootView?.findViewById(R.id.con_pic)
        tvNickName = rootView?.findViewById(R.id.tv_name)
        ivNameTagVip = rootView?.findViewById(R.id.iv_name_tag_vip)
        tvUserId = rootView?.findViewById(R.id.tv_user_id)
        tvInviteCode = rootView?.findViewById(R.id.tv_invite_code)
    }

    /**
     * 设置用户信息
     */
    fun setData(userInfo: UserInfo) {
        //用户昵称
        tvNickName?.text = userInfo.nickName

        //用户手机号
        tvUserId?.text = userInfo.phone

        //用户头像
        var userAvatar = userInfo.avatar
        // A path not starting with "http" gets the CDN base prepended, so "x.png" becomes
        // getCdnUrl() + "x.png"; null is passed through unchanged.
        if (userAvatar != null && !userAvatar.startsWith("http")) userAvatar = LocalCacheUtil.getCdnUrl() + userAvatar
        val color = ColorUtils.getColor(R.color.white)
        // The avatar is loaded as a circle with a 2f border, drawn in the white color resource
        // resolved just above.
        ImageManager.getInstance().loadCircleImageWithBorder(LibCore.mContext, userAvatar, ivHead, 2f, color)

        //邀请码
        tvInviteCode?.text = userInfo.inviteCode

        //设置VIP
        showUserVipInfo(userInfo)
    }

    /**
     * 设置用户VIP信息
     */
    fun showUserVipInfo(data: UserInfo?) {
        //设置VIP
        when (data?.qmRank) {
            // Every branch makes the tag visible. Ranks 0 to 4 map to ic_invite_1 through
            // ic_invite_5. Null data, a null qmRank or any other value falls to else and also gets
            // ic_invite_1, so a rank of 7 looks the same as rank 0.
            0 -> {
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_1)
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
                ivNameTagVip?.visibility = VISIBLE
                ivNameTagVip?.setBackgroundResource(R.drawable.ic_invite_1)
            }
        }
    }

}
