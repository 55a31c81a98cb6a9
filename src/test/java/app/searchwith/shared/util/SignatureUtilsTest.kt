/*
 * Tests whether SignatureUtils.verifyCaller accepts a binder caller that has the app's own UID and
 * throws SecurityException for a UID with no package. The shadow maps each UID to its first
 * package and compares those packages' signatures, so only UIDs backed by a package can match.
 */
package app.searchwith.shared.util

import android.content.pm.PackageManager
import android.os.Process
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowBinder

/**
 * Robolectric answers every checkSignatures(uid, uid) with a match; this compares the signatures
 * of the UIDs' packages, as Android does, and knows no package for an unknown UID.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class UidSignaturePackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        val pm = RuntimeEnvironment.getApplication().packageManager
        // The return inside map leaves checkSignatures at once, so a UID with no package, such as
        // myUid() + 4242, yields SIGNATURE_UNKNOWN_PACKAGE without comparing anything.
        val packages = listOf(uid1, uid2).map { pm.getPackagesForUid(it)?.firstOrNull() ?: return PackageManager.SIGNATURE_UNKNOWN_PACKAGE }
        // With both UIDs equal, both names are the same package, so the comparison reports a
        // match.
        return pm.checkSignatures(packages[0], packages[1])
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UidSignaturePackageManager::class])
class SignatureUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun callerWithTheSameUidPasses() {
        ShadowBinder.setCallingUid(Process.myUid())
        SignatureUtils.verifyCaller(app)
    }

    @Test(expected = SecurityException::class)
    fun foreignUidWithoutAMatchingSignatureThrows() {
        // No package is registered for this UID, so the shadow answers SIGNATURE_UNKNOWN_PACKAGE.
        ShadowBinder.setCallingUid(Process.myUid() + 4242)
        SignatureUtils.verifyCaller(app)
    }
}
