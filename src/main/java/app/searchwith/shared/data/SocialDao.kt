package app.searchwith.shared.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for social-related tables (pins and history).
 */
@Dao
interface SocialDao {

    // --- History Queries ---

    /**
     * Logs a new search event in the history table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun logSearchHistory(history: SearchHistory)

    /**
     * Retrieves the 5 most recent search history items.
     */
    @Query("SELECT * FROM search_history ORDER BY timestamp DESC LIMIT 5")
    fun getRecentHistory(): Flow<List<SearchHistory>>

    /**
     * Deletes a single history item by its ID.
     */
    @Query("DELETE FROM search_history WHERE id = :id")
    suspend fun deleteHistoryItem(id: Int)

    /**
     * Deletes all search history records.
     */
    @Query("DELETE FROM search_history")
    suspend fun clearAllHistory()

    /**
     * Logs a community event, such as a pinned-search view or an adopted search, as a history row.
     */
    @Query("INSERT INTO search_history (`query`, engineName, timestamp) VALUES (:event, 'Community', :timestamp)")
    suspend fun logSocialEvent(event: String, timestamp: Long = System.currentTimeMillis())


    // --- Pinned Queries ---

    /**
     * Pins a search record to the favorites list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun pinSearch(pinned: PinnedSearch)

    /**
     * Retrieves all pinned search records.
     * Returns a Flow to allow the UI to observe changes in real-time.
     */
    @Query("SELECT * FROM pinned_searches ORDER BY pinTimestamp DESC")
    fun getPinnedSearches(): Flow<List<PinnedSearch>>

    /**
     * Removes a search record from the pinned list by its ID.
     */
    @Query("DELETE FROM pinned_searches WHERE id = :pinId")
    suspend fun unpinSearch(pinId: Int)
}
