/*
 * Plays a full-screen card animation described by the VideoInfo argument and loads the card
 * picture into the cover image. When MyAnimView reports the video complete, videoComplete shows
 * the debris layout, starts a rotation and a fade-in, and clears isPlaySvg. That flag is shared
 * state: while it is true, taps on the root and the back key cannot close the dialog.
 */
package com.alralin.mvvm.dialog.my

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.AnimaUtils

class BuyCrocodileCardDialog : BaseMvvmDialogFragment<MyViewModel>() {


    private var ivCover: ImageView? = null


    private var ivBg: ImageView? = null


    var onDismissListener: (() -> Unit)? = null
    private var conDebrisLayout: ConstraintLayout? = null
    private var layout: LinearLayout? = null
    /**
     * True while the animation plays; only videoComplete sets it to false, which unlocks closing
     * by tap and by back key.
     */
    private var isPlaySvg = true


    companion object {
        /**
         * pic is stored with putSerializable because String is Serializable, and it is read back
         * later with getString.
         */
        fun newInstance(pic: String?, videoInfo: MyAnimView.VideoInfo): BuyCrocodileCardDialog {
            val dialog = BuyCrocodileCardDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", videoInfo)
            bundle.putSerializable("pic",pic)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_crocodile_card
    }


    override fun initObserver() {

    }

    override fun initView(view: View) {
        ivCover=view.findViewById(R.id.iv_cover)
        ivBg=view.findViewById(R.id.iv_anima)
        layout=view.findViewById(R.id.layout)
        conDebrisLayout=view.findViewById(R.id.con_debris_layout)

        val animView: MyAnimView? = view.findViewById(R.id.myAnimView)
        val videoInfo: MyAnimView.VideoInfo? = arguments?.getSerializable("data") as MyAnimView.VideoInfo?
        animView?.setVideoInfo(videoInfo)
        animView?.onVideoComplete = {
          videoComplete()
        }
        // A tap on the root closes the dialog only after the animation has finished.
        view.setOnClickListener {
            if (!isPlaySvg){
                dismissAllowingStateLoss()
            }

         }
        val pic = arguments?.getString("pic")
        // A relative path gets the CDN prefix, so "a/b.png" becomes getCdnUrl()+"a/b.png". Values
        // starting with "http" are used as they are, and null is passed through.
        ImageManager.getInstance().load( LibCore.mContext,if (pic!=null&&!pic.startsWith("http"))LocalCacheUtil.getCdnUrl()+pic else pic,ivCover)


    }

    private fun videoComplete() {
      conDebrisLayout?.visibility=View.VISIBLE
        isPlaySvg=false
        // The background rotates over 30000 ms while the layout fades in over 2000 ms.
        AnimaUtils.rotateAnima(ivBg,30000)
        AnimaUtils.alphaAnima0To1(layout,2000)

    }



    override fun initData() {

    }

    override fun initAction() {
        // Returning isPlaySvg consumes the back key ACTION_UP while the animation plays;
        // afterwards false lets the dialog handle back normally.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                return@setOnKeyListener isPlaySvg
            }


            false
        }



    }

    /**
     * onDismissListener is called after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
    /**
     * AnimaUtils animations are cancelled when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnimaUtils.cancelAnima()

    }

}
