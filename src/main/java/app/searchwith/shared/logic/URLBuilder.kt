package app.searchwith.shared.logic

import java.net.URLEncoder

/**
 * A dedicated class for building URLs from a template and a query.
 */
class URLBuilder(private val isProUser: Boolean) {

    /**
     * Builds the final search URL.
     *
     * @param pattern The URL pattern containing the '{q}' placeholder.
     * @param query The search query to insert.
     * @return The final formatted URL.
     */
    fun build(pattern: String, query: String): String {
        // Spaces become '+' here, unlike UrlFormatter, which can rewrite them.
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val finalUrl = pattern.replace("{q}", encodedQuery)

        // Stripping runs after substitution, so a query value could also be altered if it looks
        // like one of these parameters.
        return if (isProUser) {
            // PRO users get URLs without affiliate or tracking parameters.
            stripAffiliateParams(finalUrl)
        } else {
            finalUrl
        }
    }

    /**
     * Simple helper to strip common affiliate or tracking parameters for PRO users.
     */
    private fun stripAffiliateParams(url: String): String {
        var cleanedUrl = url
        val paramsToRemove = listOf("tag", "affiliate_id", "ref", "campid", "aid")
        
        for (param in paramsToRemove) {
            // Matches a parameter only when it follows '?' or '&'; e.g. "?tag=x&q=1" becomes
            // "?&q=1", then "?q=1".
            val regex = Regex("[?&]$param=[^&]*")
            cleanedUrl = regex.replace(cleanedUrl) { matchResult ->
                if (matchResult.value.startsWith("?")) "?" else ""
            }.replace("?&", "?").trimEnd('?', '&')
        }
        return cleanedUrl
    }
}
