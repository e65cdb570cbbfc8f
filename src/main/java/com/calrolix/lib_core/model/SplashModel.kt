/*
 * Holds one splash advertisement record with optional fields and cached image bytes, and gives it
 * value equality that compares those bytes by content.
 */
package com.calrolix.lib_core.model

import java.util.Arrays
import java.util.Objects

/**
 * 闪屏广告实体类
 * */
data class SplashModel(
    val id: Int? = null,
    val androidimgurl: String? = null,
    val type: Int? = null,
    val content: String? = null,
    val isskip: Int? = null,
    val countdown: Int? = null,
    val begintimeleft: Long? = null,
    val endtimeleft: Long? = null,
    val createtimeleft: Long? = null,
    val nowtimeleft: Long? = null,
    //闪屏广告缓存bitmap文件二进制文件
    var localBitmap: ByteArray? = ByteArray(0)
) {

    /**
     * Overridden because a data class compares a ByteArray by reference; here two models with
     * equal fields and separate arrays both holding [1, 2] are equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (javaClass != obj?.javaClass) {
            return false
        }
        val other = obj as SplashModel
        if (id != other.id || androidimgurl != other.androidimgurl || type != other.type || content != other.content ||
            isskip != other.isskip || countdown != other.countdown || begintimeleft != other.begintimeleft ||
            endtimeleft != other.endtimeleft || createtimeleft != other.createtimeleft || nowtimeleft != other.nowtimeleft) {
            return false
        }
        // A null array matches only a null array; the default empty array is not equal to null.
        if (localBitmap != null) {
            return if (other.localBitmap == null) false
            else localBitmap.contentEquals(other.localBitmap)
        } else if (other.localBitmap != null) {
            return false
        }
        return true
    }

    /**
     * localBitmap is a var and its bytes can change, so changing it while the model sits in a
     * hash-based collection changes this value.
     */
    override fun hashCode(): Int {
        // Hashes the same fields and bytes that equals compares, keeping equal models in the same
        // hash bucket; a null array hashes to 0.
        return Objects.hash(id, androidimgurl, type, content, isskip, countdown, begintimeleft, endtimeleft,
            createtimeleft, nowtimeleft) * 31 + Arrays.hashCode(localBitmap)
    }

}
