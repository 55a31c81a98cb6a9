/*
 * Checks CategoryMatcher.match, which maps a query to the name of a matching category or to
 * General Search.
 */
package app.searchwith.shared.logic

import app.searchwith.shared.data.InterestCategory
import org.junit.Assert.assertEquals
import org.junit.Test

class CategoryMatcherTest {
    private val categories = listOf(InterestCategory("Cooking"), InterestCategory("Travel"), InterestCategory("Hardware"))

    @Test
    fun firstCategoryInListOrderWithAKeywordInTheQueryWins() {
        // Laptop and FLIGHT match Hardware and Travel regardless of case; Travel wins because it
        // comes first in the list.
        assertEquals("Travel", CategoryMatcher.match("Laptop deals for my FLIGHT", categories))
    }

    @Test
    fun queryWithNoKnownKeywordIsGeneralSearch() {
        // A category's own name is not one of its keywords, so this query matches nothing.
        assertEquals("General Search", CategoryMatcher.match("cooking recipes", categories))
    }
}
