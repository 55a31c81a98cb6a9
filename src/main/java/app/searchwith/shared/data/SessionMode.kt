package app.searchwith.shared.data

/**
 * Defines the session type for opening a search.
 */
enum class SessionMode {
    /**
     * Each constant maps to one way of opening an engine: logged-in webview, incognito, or
     * standard.
     */
    LOGGED_IN,
    INCOGNITO,
    DEFAULT
}
