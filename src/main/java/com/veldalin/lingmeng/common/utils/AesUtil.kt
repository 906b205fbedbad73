/*
 * Encrypts and decrypts text with AES/ECB/PKCS5Padding and carries the ciphertext as unwrapped
 * Base64. Neither public method throws: each builds a fresh cipher through getAESCipher, and any
 * error is logged and replaced by a fallback result.
 */
package com.veldalin.lingmeng.common.utils

import android.util.Base64
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    fun encrypt(content: String, secretKey: String): String {
        return try {
            val cipher = getAESCipher(content, secretKey, Cipher.ENCRYPT_MODE)
            val byteResult = cipher!!.doFinal(content.toByteArray(charset("utf-8")))
            Base64.encodeToString(byteResult, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES加密失败，原因：", e.toString())
            // Any failure returns the plaintext unchanged, including the null cipher that
            // getAESCipher gives for an empty content or key.
            content
        }
    }

    fun decrypt(content: String, secretKey: String): String? {
        return try {
            val cipher = getAESCipher(content, secretKey, Cipher.DECRYPT_MODE)
            val bytes = cipher!!.doFinal(Base64.decode(content, Base64.NO_WRAP))
            // Kotlin's String(bytes) decodes as UTF-8, which matches the charset encrypt uses.
            String(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            ULog.e("AES解密失败，原因：", e.toString())
            null
        }

    }

    private fun getAESCipher(content: String, secretKey: String, mode: Int): Cipher? {
        if (content.isNotEmpty() && secretKey.isNotEmpty()) {
            // The key bytes are cut or zero-padded to exactly 16, so every key gives AES-128.
            val secretKeyEnc = SecretKeySpec(Arrays.copyOf(secretKey.toByteArray(charset("ASCII")), 16), "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(mode, secretKeyEnc)
            return cipher
        }
        return null
    }

}
