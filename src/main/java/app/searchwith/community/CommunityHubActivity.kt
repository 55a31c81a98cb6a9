package app.searchwith.community

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.ui.theme.SearchWithTheme
import kotlinx.coroutines.MainScope

class CommunityHubActivity : ComponentActivity() {
    private val database by lazy { SearchDatabase.getDatabase(this, MainScope()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pointDao = database.pointDao()
        val socialDao = database.socialDao()
        
        setContent {
            SearchWithTheme {
                CommunityDashboard(pointDao, socialDao, database)
            }
        }
    }
}
