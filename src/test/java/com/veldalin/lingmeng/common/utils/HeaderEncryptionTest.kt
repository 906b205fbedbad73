package com.veldalin.lingmeng.common.utils

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/**
 * The request encryption of VeldalinRequestHeaderWrapInterceptor: a random key per request
 * (StringHelper.uuid2) encrypts the body with AES and travels RSA-encrypted with the public key.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderEncryptionTest {

    @Test
    fun requestKeyTravelsUnderRsaAndOpensTheAesBody() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val publicKey = RSAUtils.getPublicKey(Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
        val reqKey = StringHelper.uuid2()

        val arg = RSAUtils.encrypt(reqKey, publicKey)
        val server = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, pair.private) }
        assertEquals(reqKey, String(server.doFinal(Base64.decode(arg, Base64.NO_WRAP))))

        val body = """{"sessionId":"s1","programId":7}"""
        val sealed = AesUtil.encrypt(body, reqKey)
        assertNotEquals(body, sealed)
        assertEquals(body, AesUtil.decrypt(sealed, reqKey))
        // a wrong key fails its padding (null) or, once in about 256 keys, passes it with other bytes
        assertNotEquals(body, AesUtil.decrypt(sealed, StringHelper.uuid2()))
    }
}
