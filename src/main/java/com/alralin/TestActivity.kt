/*
 * Builds a small JSON object and logs it at error level, then passes a fixed hex-encoded payload
 * and the key field to AESUtils3.decrypt and logs the returned value under a second tag.
 */
package com.alralin

import android.util.Log
import android.widget.Button
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.network.utils.AESUtils3
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel
import org.json.JSONObject

class TestActivity:BaseMvvmActivity<PlayletViewModel>() {

    /**
     * Passed unchanged as the key argument to AESUtils3.decrypt.
     */
    private val key = "1234567812345678"
    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initView() {
        findViewById<Button>(R.id.get).apply {
            setOnClickListener {
            }
        }
    }

    private fun decrypt() {
        // Only logged; the object plays no part in the decryption that follows.
        val jsonObject = JSONObject()
        jsonObject.put("id",1)
        Log.e("加密","加密前的数据:${jsonObject}")

        val data = "05a63bda473ce0dd2a3714f98212d42204ae23e228f2523efa472e02805fb59373b60c4e63be4aa94b880b018c03e72e0f6d1323c6ee7ade817884d80cffe3d9bee55d2d776e0c64c08035a12bb163d94dd41dbece69d9b9413d8dda686100bd46af2692691aa0e08dc56fc19101b3d442112ba2c549f5d7cb8e82f7026fcbc940fde245f97955b9865e56d40bb219af7019a3a0176d6bd25028e69d7e3c948965513efbfa63b2c4e97d254ab4189199d16c08b795673a69a4c8c88997615ad03d27ed81712e018e89d74b4e47f5d2e5f6c1a3fac9749b2b5e2fa1934c6a61d1186b3b29e6414340148ddc30e213c2948d0c532da83ff6d881ff2a80d7df821c37b40fcbb58de3de636abcf0a41970439c957126a495c96e287a599c0a9b67fe2420ad90470b4ae862d31b3d5a7ed90f"
        val decrypted = AESUtils3.decrypt(data , key)
        Log.e("解密","解密后的数据:${decrypted}")
    }

    override fun initData() {
    }

    override fun initObserver() {
    }
}
