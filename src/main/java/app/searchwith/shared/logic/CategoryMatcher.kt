/*
 * Labels a search query with the first given category whose built-in keyword list has a word found
 * in the query, or "General Search" when none matches.
 */
package app.searchwith.shared.logic

import app.searchwith.shared.data.InterestCategory

object CategoryMatcher {
    fun match(query: String, categories: List<InterestCategory>): String {
        val lowerQuery = query.lowercase()
        
        // Simple keyword matching per category name
        val keywords = mapOf(
            "hardware" to listOf("hdd", "ssd", "gpu", "cpu", "ram", "pc", "laptop", "server"),
            "travel" to listOf("flight", "hotel", "resort", "vacation", "booking", "trip"),
            "finance" to listOf("stock", "crypto", "bitcoin", "dividend", "investing", "loan", "bank"),
            "shopping" to listOf("buy", "price", "sale", "discount", "amazon", "ebay", "walmart"),
            "ai/ml" to listOf("llm", "gpt", "gemini", "training", "inference", "neural", "python")
        )

        // The order of categories settles ties, and matching is by substring, so "pc" also hits
        // inside "pcie"; names without a keyword list never match.
        for (category in categories) {
            val catName = category.name.lowercase()
            keywords[catName]?.forEach { word ->
                if (lowerQuery.contains(word)) {
                    return category.name
                }
            }
        }
        
        return "General Search"
    }
}
