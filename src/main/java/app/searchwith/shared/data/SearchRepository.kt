package app.searchwith.shared.data

import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing search engine data.
 * Acts as a clean API for the ViewModel, abstracting the implementation of data persistence.
 */
class SearchRepository(private val searchEngineDao: SearchEngineDao) {

    /**
     * Provides a real-time stream of all search engines for the management screen.
     */
    val allEngines: Flow<List<SearchEngine>> = searchEngineDao.getAllEngines()

    /**
     * Provides a real-time stream of only the enabled search engines for the search interfaces.
     */
    val enabledEngines: Flow<List<SearchEngine>> = searchEngineDao.getEnabledEngines()

    /**
     * Updates an existing search engine in the database.
     */
    suspend fun updateEngine(engine: SearchEngine) {
        searchEngineDao.updateEngine(engine)
    }

    /**
     * Updates a list of existing search engines in the database.
     */
    suspend fun updateEngines(engines: List<SearchEngine>) {
        // Used when several engines change together, such as a new displayOrder for each. All rows
        // must already exist, because Update writes only to ids that are present.
        searchEngineDao.updateEngines(engines)
    }

    /**
     * Inserts a new search engine into the database.
     */
    suspend fun addEngine(engine: SearchEngine) {
        // Insert uses REPLACE, so an engine whose id is already stored overwrites that row. An id
        // of 0 lets Room assign a new key.
        searchEngineDao.insertEngine(engine)
    }

    /**
     * Deletes a search engine from the database.
     */
    suspend fun deleteEngine(engine: SearchEngine) {
        searchEngineDao.deleteEngine(engine)
    }
}
