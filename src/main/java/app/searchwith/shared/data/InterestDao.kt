/*
 * Room DAO exposing all rows as a Flow that re-emits on table changes, plus bulk insert and
 * single-row update.
 */
package app.searchwith.shared.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface InterestDao {
    @Query("SELECT * FROM interests")
    fun getAllInterests(): Flow<List<InterestCategory>>

    /**
     * REPLACE overwrites any existing row with the same name instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInterests(interests: List<InterestCategory>)

    @Update
    suspend fun updateInterest(interest: InterestCategory)
}
