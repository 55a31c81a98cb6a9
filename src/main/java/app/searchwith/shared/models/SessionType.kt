/*
 * Three session kinds, stored in each SearchContact's sessionType field.
 */
package app.searchwith.shared.models

enum class SessionType {
    LOGGED_IN,
    EPHEMERAL,
    MASKED
}
