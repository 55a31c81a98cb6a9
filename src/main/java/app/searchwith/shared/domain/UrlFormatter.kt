package app.searchwith.shared.domain

import java.net.URLEncoder

/**
 * A stateless utility for constructing search result URLs.
 */
object UrlFormatter {
    /**
     * Transforms a search query into a URL string.
     * 
     * @param query The unencoded user search text (e.g., "best mechanical keyboard").
     * @param template The engine-specific URL pattern containing the "{q}" placeholder.
     * @param spaceMode The encoding strategy to apply to spaces within the query.
     * @param customSuffix A string appended after the formatted template.
     * @return The formatted, encoded URL.
     */
    fun formatUrl(query: String, template: String, spaceMode: SpaceHandling, customSuffix: String): String {
        // Encode as UTF-8 to handle international characters and special symbols
        var formattedQ = URLEncoder.encode(query, "UTF-8")
        
        // Post-process the encoded spaces for the selected space-handling mode
        when (spaceMode) {
            // URLEncoder already emits '+' for spaces, so nothing to rewrite.
            SpaceHandling.PLUS -> {} // Handled inherently by URLEncoder.encode(query, "UTF-8")
            // Safe to rewrite every '+' here because URLEncoder encodes a literal '+' as "%2B";
            // e.g. "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
            SpaceHandling.PERCENT, SpaceHandling.PERCENT20 -> formattedQ = formattedQ.replace("+", "%20")
            SpaceHandling.UNDERSCORE -> formattedQ = formattedQ.replace("+", "_")
            // Underscore and hyphen pass through URLEncoder unchanged, so a query's own '-' or '_'
            // becomes indistinguishable from a converted space.
            SpaceHandling.HYPHEN -> formattedQ = formattedQ.replace("+", "-")
        }
        
        // Inject the encoded query into the pattern and append the custom suffix
        return template.replace("{q}", formattedQ) + customSuffix
    }
}
