/*
 * Builds one shared Room database over five entity tables and fills it from a raw JSON resource
 * when the engine table is empty. getDatabase builds the instance under a lock and stores it. It
 * then starts a background check on the caller's scope, which calls populateDatabase. The instance
 * is returned before that check finishes, so early readers may find empty tables. A version change
 * with no migration drops and recreates the tables, and the same empty check then refills them.
 */
package app.searchwith.shared.data

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.searchwith.shared.R
import app.searchwith.shared.domain.SpaceHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 데이터베이스 컨테이너 (v14)
 */
@Database(
    entities = [
        SearchEngine::class, 
        SearchHistory::class, PinnedSearch::class,
        InterestCategory::class, 
        PointLedger::class
    ], 
    version = 14, 
    exportSchema = false
)
abstract class SearchDatabase : RoomDatabase() {
    abstract fun searchEngineDao(): SearchEngineDao
    abstract fun socialDao(): SocialDao
    abstract fun interestDao(): InterestDao
    abstract fun pointDao(): PointDao

    /**
     * Writes for callers outside a coroutine, such as click handlers: each starts on the IO
     * dispatcher and returns at once, as Room refuses database work on the main thread.
     */
    val dbQueries = DbQueries()

    inner class DbQueries {
        fun insertSearchHistory(text: String) {
            // A new scope per call ties the write to no screen's lifetime, and the caller gets
            // neither a result nor an error back.
            CoroutineScope(Dispatchers.IO).launch { socialDao().logSocialEvent(text) }
        }
    }

    companion object {
        /**
         * Volatile lets a thread that reads INSTANCE outside the lock see the reference once it is
         * set.
         */
        @Volatile
        private var INSTANCE: SearchDatabase? = null
        private const val TAG = "SearchDatabase"

        fun getDatabase(context: Context, scope: CoroutineScope): SearchDatabase {
            // The read without the lock is the fast path, so only the first callers wait on the
            // companion's lock.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                Log.d(TAG, "Getting database instance (v14)...")
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    SearchDatabase::class.java,
                    "search_database"
                )
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        Log.i(TAG, "Database created on disk.")
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
                
                // The instance is stored before seeding starts, so callers that arrive meanwhile
                // reuse it rather than building a second database.
                INSTANCE = instance
                
                // 데이터가 없는 경우 (설치 직후 또는 파괴적 마이그레이션 후) 강제 채우기
                scope.launch(Dispatchers.IO) {
                    try {
                        val dao = instance.searchEngineDao()
                        val count = dao.getCount()
                        // Only a count of exactly zero triggers seeding, so a table with even one
                        // engine row is left as it is.
                        if (count == 0) {
                            Log.w(TAG, "Database found empty on launch. Re-populating...")
                            populateDatabase(context.applicationContext, dao, instance.interestDao(), instance.pointDao())
                        }
                    } catch (e: Exception) {
                        // Failures are only logged, and the app carries on with whatever rows
                        // exist.
                        Log.e(TAG, "Error checking database state", e)
                    }
                }
                
                instance
            }
        }

        private suspend fun populateDatabase(context: Context, dao: SearchEngineDao, interestDao: InterestDao, pointDao: PointDao) {
            try {
                val inputStream = context.resources.openRawResource(R.raw.engines)
                val jsonString = inputStream.bufferedReader().use { it.readText() }
                val jsonArray = JSONArray(jsonString)
                val list = mutableListOf<SearchEngine>()
                
                // displayOrder comes from array position: the first JSON element gets 1 and the
                // fifth gets 5, so file order becomes display order.
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    // Required keys use getString and throw when missing, and spaceHandling must
                    // name an enum constant exactly. Either failure jumps to the catch before
                    // anything is inserted, while the optional keys fall back to the defaults
                    // given.
                    list.add(SearchEngine(
                        category = obj.getString("category"),
                        name = obj.getString("name"),
                        baseTemplateUrl = obj.getString("baseTemplateUrl"),
                        token = obj.getString("token"),
                        spaceHandling = SpaceHandling.valueOf(obj.getString("spaceHandling")),
                        affiliateFragment = obj.optString("affiliateFragment", ""),
                        isRemovable = obj.optBoolean("isRemovable", true),
                        isImageEngine = obj.optBoolean("isImageEngine", false),
                        isAiEngine = obj.optBoolean("isAiEngine", false),
                        isPinned = obj.optBoolean("isPinned", false),
                        iconResName = if (obj.has("iconResName")) obj.getString("iconResName") else null,
                        displayOrder = i + 1
                    ))
                }
                
                // All engines go in with one call after parsing ends, so a parse error earlier
                // means this line never runs.
                dao.insertEngines(list)
                Log.i(TAG, "Successfully populated ${list.size} search engines")
                
                // The interests and the ledger row are written only on this same pass, after the
                // engines, so an exception above skips them too.
                interestDao.insertInterests(listOf(InterestCategory("Hardware"), InterestCategory("Travel")))
                pointDao.updatePointLedger(PointLedger())
            } catch (e: Exception) {
                Log.e(TAG, "Failed to populate database", e)
            }
        }
    }
}
