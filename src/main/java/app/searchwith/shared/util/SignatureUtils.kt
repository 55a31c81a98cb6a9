package app.searchwith.shared.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Process
import android.util.Log

object SignatureUtils {
    private const val TAG = "SignatureUtils"

    /**
     * Verifies if the calling app has the same certificate signature as this app.
     * Throws SecurityException if signature does not match.
     */
    fun verifyCaller(context: Context) {
        // Read inside a binder call this is the IPC caller's UID; outside one, getCallingUid
        // returns this process's own UID, so the check below passes.
        val callingUid = Binder.getCallingUid()
        val myUid = Process.myUid()

        // If the same UID, it's definitely the same app (and same signature)
        if (callingUid == myUid) return

        // Check package manager for signatures
        val result = context.packageManager.checkSignatures(myUid, callingUid)
        // Any result other than SIGNATURE_MATCH, including an unknown UID or a mismatch, is
        // treated as denial.
        if (result != PackageManager.SIGNATURE_MATCH) {
            Log.e(TAG, "Signature mismatch! Calling UID: $callingUid, My UID: $myUid")
            throw SecurityException("Access denied: Signature mismatch for calling app.")
        }
    }
}
