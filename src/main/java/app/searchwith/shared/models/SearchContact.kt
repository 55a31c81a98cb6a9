/*
 * Immutable value for one search contact; it is unpinned and has a null affiliateTag unless given.
 */
package app.searchwith.shared.models

data class SearchContact(
    val id: String,
    val engineName: String,
    val urlPattern: String,
    val profileName: String,
    val profileInitial: Char,
    val sessionType: SessionType,
    val isPinned: Boolean = false,
    val affiliateTag: String? = null
)
