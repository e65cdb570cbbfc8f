/*
 * Encrypts text to lowercase hex and decrypts it back with AES/ECB/PKCS5Padding, using the key's
 * UTF-8 bytes directly as the key.
 */
package com.alralin.mvvm.network.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding over the key's UTF-8 bytes; the ciphertext travels as lowercase hex.
 */
object AESUtils3 {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    @JvmStatic
    fun encrypt(content: String?, key: String): String? {
        // Null in, null out.
        if (content == null) return null
        val bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toByteArray(Charsets.UTF_8))
        // Each byte becomes two hex digits; a negative byte such as -1 gives ff.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun decrypt(content: String, key: String): String {
        // Every two trimmed hex characters parse to one byte, e.g. ff gives 255, then -1.
        val bytes = content.trim().chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), Charsets.UTF_8)
    }

    /**
     * The key must be 16, 24 or 32 UTF-8 bytes, or init throws.
     */
    private fun cipher(mode: Int, key: String): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")) }
}
