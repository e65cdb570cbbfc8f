/*
 * Scans QR codes continuously and, when the scanned text matches one of two fixed strings, sends a
 * type 1 or type 2 ActiveSignin request through MhxqViewModel with the stored user id. The scanner
 * is paused while the request is pending; the observer either shows a success notice that closes
 * the activity on dismiss, or resumes scanning. type is set at scan time and read later by
 * showCommonNotice to pick the message. onPause and onResume also pause and resume the scanner
 * with the activity lifecycle.
 */
package com.alralin.mvvm.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.dialog.CommonNoticeDialog
import com.calrolix.lib_core.storage.UserInfoUtil
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.alralin.mvvm.model.request.ActiveSignin
import com.alralin.mvvm.viewmodel.viewmodel.MhxqViewModel

/**
 * 扫一扫
 */
class ScanQrActivity : BaseMvvmActivity<MhxqViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanQrActivity::class.java))
        }
    }

    private var barcodeView: CompoundBarcodeView? = null

    private var tvTopTitle: TextView? = null

    /**
     * Set in codeResult before the response arrives and null until a matching code is scanned.
     */
    private var type: Int? = null //1 签到  2 离场

    private var layoutTitle: ConstraintLayout? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qr
    }

    override fun isSetFitSystemWindow(): Boolean = false

    override fun isShowTitleBar(): Boolean = false

    override fun initView() {
        initTitle()
        barcodeView = findViewById(R.id.barcode_scanner)
        // Clears the scanner's status text.
        barcodeView?.setStatusText("")

        setListener()

    }

    override fun initData() {
    }

    override fun initObserver() {
        // Any value other than true, including null, counts as failure and restarts scanning.
        mViewModel?.getActiveSigninResult?.observe(this, Observer {
            if (it == true) {
                showCommonNotice()
            } else {
                barcodeView?.resume()
            }
        })

    }


    private fun initTitle() {
        setStatusBar(false)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.let {
            it.text = "扫一扫"

        }

        layoutTitle = findViewById(R.id.layout_top)
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)


        findViewById<ImageView>(R.id.iv_page_back)
            .setOnClickListener { finish() }
    }


    private fun setListener() {
        // decodeContinuous keeps reporting decoded codes until the view is paused.
        barcodeView?.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                codeResult(result.text)
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {

            }
        })
    }


    /**
     * Only exact matches to the two literals act; any other text is ignored and scanning
     * continues.
     */
    private fun codeResult(txtData: String) {
        //检测到签到二维码
        if (txtData == "julingshencheckin") {
            // The first ActiveSignin argument matches the value stored in type right after.
            mViewModel?.getActiveSignin(ActiveSignin(1, UserInfoUtil.getUserId().toInt()))
            type = 1
            // Pausing stops further callbacks while the request is pending, so one scan sends one
            // request.
            barcodeView?.pause()
        } else if (txtData == "julingshencheckout") {
            mViewModel?.getActiveSignin(ActiveSignin(2, UserInfoUtil.getUserId().toInt()))
            type = 2
            barcodeView?.pause()
        }
    }


    override fun onPause() {
        super.onPause()
        barcodeView?.pause()
    }

    override fun onResume() {
        super.onResume()
        barcodeView?.resume()
    }

    /**
     * 显示成功弹框
     */
    private fun showCommonNotice() {
        val dialog = CommonNoticeDialog.newInstance()
        // Type 1 gives the check-in text; anything else, including null, gives the leave text.
        dialog.setContent(if (type == 1) "签到成功" else "离场成功")
        dialog.setTitleVisible(true)
        dialog.setLeftBtnVisible(false)
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL)
        dialog.showNow(supportFragmentManager, "")
        // Set after showNow; dismissing the notice closes the scanner activity.
        dialog.onDismissListener = {
            finish()
        }
    }


}
