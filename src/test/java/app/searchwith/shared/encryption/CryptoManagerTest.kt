/*
 * Checks that CryptoManager's encryption of a JSON backup round-trips under the same passphrase
 * and is rejected under any other.
 */
package app.searchwith.shared.encryption

import javax.crypto.AEADBadTagException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoManagerTest {
    private val backup = """{"engines":["Google"],"handle":"QuickFox"}"""

    @Test
    fun backupRoundTripsWithItsPassphrase() {
        assertEquals(backup, CryptoManager.decrypt(CryptoManager.encrypt(backup, "pass phrase"), "pass phrase"))
    }

    /**
     * With another passphrase the cipher's authentication check fails, so decrypt throws
     * AEADBadTagException rather than returning wrong plaintext.
     */
    @Test(expected = AEADBadTagException::class)
    fun wrongPassphraseThrows() {
        CryptoManager.decrypt(CryptoManager.encrypt(backup, "pass phrase"), "guess")
    }
}
