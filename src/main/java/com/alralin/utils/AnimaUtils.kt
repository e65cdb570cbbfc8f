/*
 * Starts property animations on a possibly null View: a fade-in, an endless spin, an endless
 * vertical bob, a press-style shrink and regrow, and a brief horizontal shake. Only rotateAnima
 * and animateView write the shared animator field, and each call overwrites it without cancelling
 * what was there, so cancelAnima stops just the latest of those endless animations. The scale and
 * shake methods instead build a local AnimatorSet and report completion through the caller's
 * callback.
 */
package com.alralin.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 动画工具类
 */
object AnimaUtils {
    private var animator: ObjectAnimator? = null
    /**
     * view的透明度从0-1变化
     */
    fun alphaAnima0To1(view: View?, time: Long) {
        view?.alpha = 0f
        // Posting defers the fade to the view's message queue, so it starts from the zero alpha
        // set just above.
        view?.post {
            view?.apply {
                animate()?.alpha(1f)?.setDuration(time)?.start()
            }
        }

    }
    /**
     * 旋转动画
     */
    fun rotateAnima(view: View?, time: Long) {
        // 创建一个ObjectAnimator
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = time // 动画持续时间
            repeatCount = ObjectAnimator.INFINITE // 无限循环
            interpolator = LinearInterpolator() // 线性插值器
        }
        animator?.start()
    }
    /**
     * 上下抖动的动画
     */
    fun animateView(view: View?) {
        // Keyframes 0, -35, 0 move the view up 35 pixels and back in each 2000 ms pass, and
        // REVERSE replays that same symmetric path.
        animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -35f, 0f)
        animator?.duration = 2000
        animator?.repeatCount =
            ObjectAnimator.INFINITE
        animator?.repeatMode =
            ObjectAnimator.REVERSE
        animator?.start()
    }

    /**
     * 点击时候缩放
     */
    fun scaleView(view: View?, time: Long,onAnimationEnd: () -> Unit) {
        // A single target value animates from the view's current scale, so a view already at 1.0
        // shrinks to 0.8.
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f).setDuration(time)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f).setDuration(time)
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f).setDuration(time)
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f).setDuration(time)

        val animatorSet = AnimatorSet().apply {
            play(scaleDownX).with(scaleDownY)
            // after(scaleDownX) starts the regrow once the shrink ends, so with time 100 the whole
            // press lasts 200 ms.
            play(scaleUpX).with(scaleUpY).after(scaleDownX)
        }
        // The listener sits on the set, so the callback runs once, after both phases.
        animatorSet.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onAnimationEnd.invoke()
            }
        })

        animatorSet.start()
    }

    /**
     * 点击时候缩放
     */
    fun scaleView(view: View?,time: Long, minValue:Float,onAnimationEnd: () -> Unit) {
        // Same as the overload above but with a chosen shrink target, so minValue 0.9 dips to 90%
        // before returning to 1.0.
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", minValue).setDuration(time)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", minValue).setDuration(time)
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f).setDuration(time)
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f).setDuration(time)

        val animatorSet = AnimatorSet().apply {
            play(scaleDownX).with(scaleDownY)
            play(scaleUpX).with(scaleUpY).after(scaleDownX)
        }
        animatorSet.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onAnimationEnd.invoke()
            }
        })

        animatorSet.start()
    }

    /**
     * 左右抖动
     */
    fun setShakeAnimationWithCallback(view: View?, callback: () -> Unit) {
        val animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, 10f)
        val animator2 = ObjectAnimator.ofFloat(view, "translationX", 10f, -10f)
        val animator3 = ObjectAnimator.ofFloat(view, "translationX", -10f, 0f)

        animator1.duration = 100
        animator2.duration = 100
        animator3.duration = 100

        val animatorSet = AnimatorSet()
        // Played one after another, the three 100 ms steps go 0, 10, -10, 0 pixels, 300 ms in all.
        animatorSet.playSequentially(animator1, animator2, animator3)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 在动画完成后执行回调
                callback.invoke()
            }
        })
        animatorSet.start()
    }

    fun cancelAnima(){
        animator?.cancel()
    }
}
