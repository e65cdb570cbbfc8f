package com.alralin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.alralin.mvvm.dialog.PrivacyAgreementDialog
import com.bzy.jls.R
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app launched as a phone launches it, against the API server stand-in.
 * It prints what each screen shows and writes target/screenshots/splash.png and main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp : AppTest() {
    /**
     * The start command's only test: the first launch, the consent if asked, then the main screen
     * printed and drawn.
     */
    @Test
    fun start() {
        // native graphics set up on this (the main) thread: their JNI setup aborts on another thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val splash = launch(SplashJudgeActivity::class.java).get()
        // The consent shows only while the first-install flag is set, so with no dialog the test
        // goes straight on.
        splash.supportFragmentManager.fragments.filterIsInstance<PrivacyAgreementDialog>().firstOrNull()?.let { consent ->
            println("隐私协议: " + texts(consent.requireView()))
            consent.requireView().findViewById<View>(R.id.tv_agree).performClick()
        }
        val main = follow(splash, MhxqMainActivity::class.java).get()
        // More than eight texts is taken as the server's data having arrived. Printing or drawing
        // before that would show the empty screen.
        waitUntil { texts(main.window.decorView).size > 8 }
        println("主页: " + texts(main.window.decorView))
        screenshot(main, "main")
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // The view is measured and laid out at the exact display size first, since draw uses
        // whatever layout the view last had.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("截图: ${file.absolutePath}")
    }
}
