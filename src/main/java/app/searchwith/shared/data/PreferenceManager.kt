/*
 * Persists the theme choice, a pro flag and the user handle in the private app_prefs
 * SharedPreferences file; each getter falls back to a default when nothing valid is stored.
 */
package app.searchwith.shared.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import app.searchwith.shared.logic.UsernameGenerator
import app.searchwith.shared.ui.theme.ThemePreference

class PreferenceManager(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getThemePreference(): ThemePreference {
        val saved = prefs.getString("theme_pref", ThemePreference.SYSTEM.name)
        return try {
            // valueOf throws for a name not in ThemePreference, so stale or corrupt values become
            // SYSTEM.
            ThemePreference.valueOf(saved!!)
        } catch (e: Exception) {
            ThemePreference.SYSTEM
        }
    }

    fun setThemePreference(preference: ThemePreference) {
        prefs.edit { putString("theme_pref", preference.name) }
    }

    fun isProUser(): Boolean {
        return prefs.getBoolean("is_pro", false)
    }

    fun setProUser(isPro: Boolean) {
        prefs.edit { putBoolean("is_pro", isPro) }
    }

    fun getUserHandle(): String {
        val saved = prefs.getString("user_handle", null)
        if (saved != null) return saved
        
        // The first call generates and saves a handle, so later calls return the same one until
        // setUserHandle replaces it.
        val generated = UsernameGenerator.generate(context)
        setUserHandle(generated)
        return generated
    }

    fun setUserHandle(handle: String) {
        prefs.edit { putString("user_handle", handle) }
    }
}
