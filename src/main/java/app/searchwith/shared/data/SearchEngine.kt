package app.searchwith.shared.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.searchwith.shared.domain.SpaceHandling

/**
 * Represents a single search engine configuration.
 *
 * @property id The primary key for the engine.
 * @property category The category the engine belongs to (e.g., Search, Social).
 * @property name The display name of the search engine.
 * @property baseTemplateUrl The base URL of the search engine, e.g., "https://www.google.com".
 * @property token The search engine's unique keyword identifier['token'].
 * @property spaceHandling Defines how spaces are handled in the query.
 * @property affiliateFragment Optional tracking or affiliate link fragment, e.g., "?tag=xyz".
 * @property isEnabled Master switch to enable/disable the engine.
 * @property isRemovable Determines if the engine can be deleted by the user.
 * @property isImageEngine Indicates if this is an engine for image search.
 * @property isAiEngine Indicates if this is an engine for opening a page where a query
 * can be processed by an AI based on text from the clipboard.
 * @property accountName Optional name for the logged-in account (for visual confirmation).
 * @property authToken Optional authentication token (e.g., Facebook 'c_user'+'xs').
 * @property sessionMode Defines how the engine is opened (logged-in webview, incognito, or standard).
 * @property isPinned Indicates if the engine is shown as a favorite.
 * @property iconResName Optional icon resource name for display.
 * @property displayOrder Determines the sort order in the UI.
 */
@Entity(tableName = "search_engines")
data class SearchEngine(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val category: String,
    val name: String,
    val baseTemplateUrl: String,
    val token: String,
    val spaceHandling: SpaceHandling,
    val affiliateFragment: String,
    val isEnabled: Boolean = true,
    val isRemovable: Boolean = true,
    val isImageEngine: Boolean = false,
    val isAiEngine: Boolean = false,
    val accountName: String? = null,
    val authToken: String? = null,
    val sessionMode: SessionMode = SessionMode.DEFAULT,
    val isPinned: Boolean = false,
    val iconResName: String? = null,
    val displayOrder: Int
)
