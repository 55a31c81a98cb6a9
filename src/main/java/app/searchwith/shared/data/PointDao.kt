/*
 * Reads the single ledger row with id 1, as a Flow or a one-shot suspend read; both yield null
 * until that row is first inserted, and the REPLACE insert then overwrites it.
 */
package app.searchwith.shared.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PointDao {
    @Query("SELECT * FROM point_ledger WHERE id = 1 LIMIT 1")
    fun getPointLedger(): Flow<PointLedger?>

    @Query("SELECT * FROM point_ledger WHERE id = 1 LIMIT 1")
    suspend fun getPointLedgerSync(): PointLedger?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePointLedger(ledger: PointLedger)
}
