/*
 * Stand-in for the points service of the sister app app.searchwith.ads, which is not part of this
 * tree: it keeps each search that logSearch is given and answers getTotalXP with the total it is
 * given. Tests bind it to the intent IPCManager sends.
 */
package app.searchwith.stubs

import app.searchwith.shared.ipc.IPointsService

class PointsService(private val totalXP: Int) : IPointsService.Stub() {
    val searches = mutableListOf<List<Any?>>()

    override fun getTotalXP(): Int = totalXP

    override fun logSearch(maskedCategory: String?, engineName: String?, sessionType: String?, isAdSupported: Boolean, isTelemetryEnabled: Boolean) {
        searches += listOf(maskedCategory, engineName, sessionType, isAdSupported, isTelemetryEnabled)
    }
}
