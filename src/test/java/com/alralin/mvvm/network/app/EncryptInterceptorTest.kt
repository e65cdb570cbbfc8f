/*
 * Runs real OkHttp calls through EncryptInterceptor against a MockWebServer and compares what
 * crosses the wire with AESUtils3 output. A JSON POST body must leave encrypted, and the encrypted
 * answer must come back as plain text. The avatar upload path passes through untouched, and a
 * stored ciphertext must decrypt and re-encrypt to itself.
 */
package com.alralin.mvvm.network.app

import com.alralin.mvvm.network.utils.AESUtils3
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptInterceptorTest {
    /**
     * Sixteen characters; the assertions below only pass if EncryptInterceptor encrypts and
     * decrypts with this same key.
     */
    private val key = "1234567812345678"
    private val json = "application/json; charset=utf-8".toMediaType()
    /**
     * The server starts while the test instance is built, and JUnit builds one instance per test,
     * so each test gets its own server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }
    private val client = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).build()

    @After
    fun tearDown() = server.shutdown()

    private fun post(path: String, body: String): String {
        val request = Request.Builder().url(server.url(path)).post(body.toRequestBody(json)).build()
        // Returns the answer body as the interceptor left it, and use closes the response
        // afterwards.
        return client.newCall(request).execute().use { it.body!!.string() }
    }

    @Test
    fun postBodyGoesOutEncryptedAndTheAnswerComesBackDecrypted() {
        server.enqueue(MockResponse().setBody(AESUtils3.encrypt("""{"code":200,"msg":"ok"}""", key)!!))

        val answer = post("/api/user/info", """{"id":1}""")

        val sent = server.takeRequest().body.readUtf8()
        // This comparison relies on encrypt giving the same output every time for the same input
        // and key.
        assertEquals(AESUtils3.encrypt("""{"id":1}""", key), sent)
        assertEquals("""{"id":1}""", AESUtils3.decrypt(sent, key))
        assertEquals("""{"code":200,"msg":"ok"}""", answer)
    }

    @Test
    fun avatarUploadGoesOutAsItIs() {
        server.enqueue(MockResponse().setBody(AESUtils3.encrypt("{}", key)!!))

        post("/api/mine/info/modify/avatar", "avatar-bytes")

        // This path is exempt from encryption, so the server receives the raw body unchanged.
        assertEquals("avatar-bytes", server.takeRequest().body.readUtf8())
    }

    @Test
    fun theCodesOwnSampleDecryptsToAJsonString() {
        val sample = "05a63bda473ce0dd2a3714f98212d42204ae23e228f2523efa472e02805fb59373b60c4e63be4aa94b880b018c03e72e0f6d" +
            "1323c6ee7ade817884d80cffe3d9bee55d2d776e0c64c08035a12bb163d94dd41dbece69d9b9413d8dda686100bd46af2692" +
            "691aa0e08dc56fc19101b3d442112ba2c549f5d7cb8e82f7026fcbc940fde245f97955b9865e56d40bb219af7019a3a0176d" +
            "6bd25028e69d7e3c948965513efbfa63b2c4e97d254ab4189199d16c08b795673a69a4c8c88997615ad03d27ed81712e018e" +
            "89d74b4e47f5d2e5f6c1a3fac9749b2b5e2fa1934c6a61d1186b3b29e6414340148ddc30e213c2948d0c532da83ff6d881ff" +
            "2a80d7df821c37b40fcbb58de3de636abcf0a41970439c957126a495c96e287a599c0a9b67fe2420ad90470b4ae862d31b3d" +
            "5a7ed90f"
        val plain = AESUtils3.decrypt(sample, key)
        // The plain text starts with a double quote, so it is a JSON string literal rather than an
        // object.
        assertEquals('"', plain.first())
        // Round trip: re-encrypting the plain text must give back the sample character for
        // character.
        assertEquals(AESUtils3.encrypt(plain, key), sample)
    }
}
