/*
 * Checks UrlFormatter.formatUrl for each SpaceHandling mode on one query, putting the query into
 * the {q} template and appending the suffix unchanged.
 */
package app.searchwith.shared.domain

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlFormatterTest {
    @Test
    fun encodesTheQueryWritesSpacesPerModeAndAppendsTheSuffix() {
        // The plus becomes %2B and é becomes its UTF-8 bytes in every mode; only the space
        // changes, and PERCENT and PERCENT20 give the same result.
        val expected = mapOf(
            SpaceHandling.PLUS to "a+b%2Bcaf%C3%A9",
            SpaceHandling.PERCENT to "a%20b%2Bcaf%C3%A9",
            SpaceHandling.PERCENT20 to "a%20b%2Bcaf%C3%A9",
            SpaceHandling.UNDERSCORE to "a_b%2Bcaf%C3%A9",
            SpaceHandling.HYPHEN to "a-b%2Bcaf%C3%A9"
        )
        for ((mode, q) in expected) {
            assertEquals("https://e.example/s?q=$q&tag=x", UrlFormatter.formatUrl("a b+café", "https://e.example/s?q={q}", mode, "&tag=x"))
        }
    }
}
