package com.pelvobex.aroma.utils

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES encryption of the Chaodoi payment parameter.
 */
object AES256Utils {

    /**
     * Encrypts [plainText] with AES-256/ECB/PKCS5Padding and returns the cipher text as Base64 on
     * one line (no line breaks, so it can go into a URL). The 256-bit key is the UTF-8 bytes of
     * [key] padded with zeros to 32 bytes.
     */
    fun encryptECBMODE(plainText: String, key: String): String {
        // copyOf(32) also cuts a longer key, so only its first 32 bytes count; a multi-byte
        // character there may be split.
        val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(32), "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
