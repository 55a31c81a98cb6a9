/*
 * Room type converters that store the SpaceHandling and SessionMode enums as their constant names
 * and read them back with valueOf, which throws on unknown text.
 */
package app.searchwith.shared.data

import androidx.room.TypeConverter
import app.searchwith.shared.domain.SpaceHandling

class Converters {
    @TypeConverter
    fun fromSpaceHandling(value: SpaceHandling): String = value.name

    @TypeConverter
    fun toSpaceHandling(value: String): SpaceHandling = SpaceHandling.valueOf(value)

    @TypeConverter
    fun fromSessionMode(value: SessionMode): String = value.name

    @TypeConverter
    fun toSessionMode(value: String): SessionMode = SessionMode.valueOf(value)

}
