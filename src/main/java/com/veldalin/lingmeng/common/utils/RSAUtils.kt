package com.veldalin.lingmeng.common.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA with the server's public key: the key of each request's AES encryption travels this way.
 */
object RSAUtils {

    /**
     * The key from its Base64 X.509 form.
     */
    fun getPublicKey(base64: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)))

    /**
     * The UTF-8 text encrypted with RSA/PKCS#1, in Base64.
     */
    fun encrypt(text: String, key: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
