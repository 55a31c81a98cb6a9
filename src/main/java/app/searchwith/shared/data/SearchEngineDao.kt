package app.searchwith.shared.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for the search_engines table.
 * Defines methods for interacting with the search engines in the database.
 */
@Dao
interface SearchEngineDao {
    /**
     * Retrieves all enabled search engines, ordered by display position.
     * Returns a Flow to allow the UI to observe changes in real-time.
     */
    @Query("SELECT * FROM search_engines WHERE isEnabled = 1 ORDER BY displayOrder ASC")
    fun getEnabledEngines(): Flow<List<SearchEngine>>

    /**
     * Retrieves all search engines, ordered by display position.
     * Includes disabled engines, intended for management screens.
     */
    @Query("SELECT * FROM search_engines ORDER BY displayOrder ASC")
    fun getAllEngines(): Flow<List<SearchEngine>>

    /**
     * Inserts a new search engine or replaces a conflicting one.
     * @param engine The search engine to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEngine(engine: SearchEngine)

    /**
     * Updates an existing search engine in the database.
     * @param engine The search engine to update.
     */
    @Update
    suspend fun updateEngine(engine: SearchEngine)

    /**
     * Deletes a search engine from the database.
     * @param engine The search engine to delete.
     */
    @Delete
    suspend fun deleteEngine(engine: SearchEngine)

    /**
     * Retrieves the first enabled, pinned engine for a quick search action.
     * @return The pinned search engine, or null if none exists.
     */
    @Query("SELECT * FROM search_engines WHERE isEnabled = 1 AND isPinned = 1 ORDER BY displayOrder ASC LIMIT 1")
    suspend fun getFirstPinnedEngine(): SearchEngine?

    /**
     * Gets the total number of engines in the table.
     * Used for initial database population checks.
     */
    @Query("SELECT COUNT(*) FROM search_engines")
    suspend fun getCount(): Int

    /**
     * Finds a search engine by its unique name.
     *
     * @param name The exact name of the engine to find.
     * @return The matching SearchEngine, or null if not found.
     */
    @Query("SELECT * FROM search_engines WHERE name = :name LIMIT 1")
    suspend fun getEngineByName(name: String): SearchEngine?

    /**
     * Finds a search engine by its unique ID.
     *
     * @param id The ID of the engine to find.
     * @return The matching SearchEngine, or null if not found.
     */
    @Query("SELECT * FROM search_engines WHERE id = :id")
    suspend fun getEngineById(id: Int): SearchEngine?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEngines(engines: List<SearchEngine>)

    /**
     * Update matches rows by primary key only, so engines whose id has no row are skipped rather
     * than inserted. Items still carrying the default id of 0 will not be saved through this call
     * and need insertEngine instead. Unlike insertEngines with REPLACE, a batch here never deletes
     * and re-adds a row, which is why reordering or toggling several engines at once should come
     * through this method; a REPLACE would drop the old row first and write a fresh one in its
     * place.
     */
    @Update
    suspend fun updateEngines(engines: List<SearchEngine>)
}
