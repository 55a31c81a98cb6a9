/*
 * Turns a string into Base64 text that only the same passphrase can turn back, using AES-GCM with
 * a key derived from the passphrase by PBKDF2. encrypt draws a fresh random salt and IV on each
 * call and stores both before the ciphertext, so decrypt needs only the bundle and the passphrase,
 * and both must use the same lengths and order.
 */
package app.searchwith.shared.encryption

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoManager {
    private const val ALGORITHM = "AES/GCM/NoPadding"
    private const val TAG_LENGTH = 128
    private const val KEY_LENGTH = 256
    private const val ITERATIONS = 65536
    private const val SALT_LENGTH = 16
    private const val IV_LENGTH = 12

    /**
     * The same passphrase and salt always give the same 256-bit key, which lets decrypt rebuild
     * the key from the stored salt.
     */
    fun deriveKey(passphrase: String, salt: ByteArray): SecretKey {
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val spec = PBEKeySpec(passphrase.toCharArray(), salt, ITERATIONS, KEY_LENGTH)
        val keyBytes = factory.generateSecret(spec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }

    fun encrypt(data: String, passphrase: String): String {
        val salt = ByteArray(SALT_LENGTH).apply { SecureRandom().nextBytes(this) }
        val key = deriveKey(passphrase, salt)
        
        val cipher = Cipher.getInstance(ALGORITHM)
        val iv = ByteArray(IV_LENGTH).apply { SecureRandom().nextBytes(this) }
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH, iv))
        
        val encryptedData = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        
        // Bundle: Salt + IV + EncryptedData
        val bundle = salt + iv + encryptedData
        return Base64.encodeToString(bundle, Base64.NO_WRAP)
    }

    /**
     * Reads 16 salt bytes, then 12 IV bytes, then the rest as ciphertext; a wrong passphrase or
     * altered bytes make the GCM tag check in doFinal throw.
     */
    fun decrypt(encryptedBundle: String, passphrase: String): String {
        val bundle = Base64.decode(encryptedBundle, Base64.NO_WRAP)
        
        val salt = bundle.sliceArray(0 until SALT_LENGTH)
        val iv = bundle.sliceArray(SALT_LENGTH until SALT_LENGTH + IV_LENGTH)
        val encryptedData = bundle.sliceArray(SALT_LENGTH + IV_LENGTH until bundle.size)
        
        val key = deriveKey(passphrase, salt)
        val cipher = Cipher.getInstance(ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH, iv))
        
        val decryptedData = cipher.doFinal(encryptedData)
        return String(decryptedData, Charsets.UTF_8)
    }
}
