/*
 * Builds a random name by joining one adjective and one noun, each a trimmed random line from a
 * raw resource, with no separator; if either list is empty it returns "Searcher".
 */
package app.searchwith.shared.logic

import android.content.Context
import app.searchwith.shared.R
import java.util.Random

object UsernameGenerator {
    fun generate(context: Context): String {
        val adjectives = context.resources.openRawResource(R.raw.adjectives).bufferedReader().readLines()
        val nouns = context.resources.openRawResource(R.raw.nouns).bufferedReader().readLines()
        
        if (adjectives.isEmpty() || nouns.isEmpty()) return "Searcher"

        val random = Random()
        val adj = adjectives[random.nextInt(adjectives.size)].trim()
        val noun = nouns[random.nextInt(nouns.size)].trim()
        
        return "$adj$noun"
    }
}
