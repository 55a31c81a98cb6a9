/*
 * Stand-in for the settings service of the sister app app.searchwith.core, which is not part of
 * this tree: it answers isProUser from the value it is given, not PRO by default. PRO is a
 * purchase, so only tests give it true.
 */
package app.searchwith.stubs

import app.searchwith.shared.ipc.ISettingsService

class SettingsService(private val proUser: Boolean = false) : ISettingsService.Stub() {
    override fun isProUser(): Boolean = proUser
}
