package app.searchwith.shared.domain

/**
 * Defines how whitespace in the user's search query is represented in the final URL.
 */
enum class SpaceHandling {
    PLUS,           // Converts spaces to '+' (standard form-encoding)
    PERCENT,        // Converts spaces to '%20'
    /**
     * Same output as PERCENT; the formatter maps both to one branch.
     */
    PERCENT20,      // Converts spaces to '%20'
    UNDERSCORE,     // Replaces spaces with '_'
    HYPHEN          // Replaces spaces with '-'
}
