/*
 * Plays an animation file through an embedded AnimView. setVideoInfo stores a file name and
 * expected MD5, copies that asset into the app files directory, and once the copy callback runs
 * posts play to the main thread. play hashes the copied file on a new thread and starts playback
 * only if the hash equals the expected md5, otherwise it logs the mismatch. Player events arrive
 * through IAnimListener, and only completion is forwarded, on the main thread, via
 * onVideoComplete.
 */
package com.alralin.mvvm.ui.my.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bzy.jls.R
import com.alralin.utils.FileUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType

import java.io.File
import java.io.Serializable

class MyAnimView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) :LinearLayout(context, attrs, defStyleAttr),IAnimListener {
    private var rootView:View?=null
    private var animView: AnimView?=null
    /**
     * The copy in loadFile and the read in play both build paths from this directory, so they
     * agree on where the file lives.
     */
    private val dir by lazy {
        context.filesDir.absolutePath
    }
    private val uiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private var videoInfo: VideoInfo?=null
    var onVideoComplete:(()->Unit)?=null
    var onVideoStop:(()->Unit)?=null

    init {
        rootView= LayoutInflater.from(context).inflate(R.layout.layout_my_anim_view,this,false)
        addView(rootView)
        initView(rootView)

        // Runs after initView, because animView is null until initView assigns it.
        animView?.setScaleType(ScaleType.FIT_CENTER)
    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return super.onVideoConfigReady(config)
    }

    fun initView(rootView: View?){
        animView=rootView?.findViewById(R.id.animView)
        animView?.setAnimListener(this)
    }

    private fun loadFile() {
        // copyAssetsToStorage takes an array of names, and here it always holds one entry, which
        // is null when videoInfo is null.
        val source:Array<String?> = arrayOfNulls(1)
        for (i in 0 until 1){
            source[i]=videoInfo?.fileName
        }
        FileUtil.copyAssetsToStorage(context, dir, source) {
            // Posting makes play start from the main thread whatever thread runs the copy
            // callback.
            uiHandler.post {
                play(videoInfo)
            }
        }
    }


    private fun play(videoInfo: VideoInfo?) {
        // The MD5 is computed off the main thread, and startPlay is called from this same worker
        // thread.
        Thread {
            val file = File("$dir/${videoInfo?.fileName}")
            val fileMD5 = FileUtil.getFileMD5(file)
            if (videoInfo?.md5  == fileMD5) {
                animView?.startPlay(file)
            } else {
                Log.e("播放动画", "md5 is not match, error md5=$fileMD5")
            }
        }.start()
    }

    /**
     * Each call copies and hashes the file again, even for an unchanged VideoInfo.
     */
    fun setVideoInfo(videoInfo: VideoInfo?){
        this.videoInfo=videoInfo
        loadFile()
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        Log.e("MyAnimView", "onFailed----errorType:" + errorType)
        Log.e("MyAnimView", "onFailed----errorMsg:" + errorMsg)
    }

    override fun onVideoComplete() {
        // The caller's callback is posted so that it runs on the main thread.
        uiHandler.post{
            onVideoComplete?.invoke()
        }

    }

    override fun onVideoDestroy() {

    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

    }

    override fun onVideoStart() {

    }

    /**
     * Serializable, so an instance can be put into an Intent or Bundle as an extra.
     */
    data class VideoInfo(val fileName:String,val md5:String):Serializable
}
