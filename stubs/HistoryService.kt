/*
 * Stand-in for the history service of the sister app app.searchwith.history, which is not part of
 * this tree: it keeps each search that logSearch is given.
 */
package app.searchwith.stubs

import app.searchwith.shared.ipc.IHistoryService

class HistoryService : IHistoryService.Stub() {
    val searches = mutableListOf<List<String?>>()

    override fun logSearch(query: String?, engineName: String?, engineIconResName: String?) {
        searches += listOf(query, engineName, engineIconResName)
    }
}
