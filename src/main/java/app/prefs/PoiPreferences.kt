/*
 * Stores per-POI-category map and selection settings in a Preferences DataStore, plus two map
 * toggles shared by all categories. Each getter reads one snapshot through data.firstOrNull() and
 * falls back to a default when the snapshot or key is absent. Each setter writes its keys inside a
 * single edit transaction. Key names end with the category id, so every category keeps its own
 * values, and id lists are kept as Gson JSON arrays in string keys.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.state.factory.Holder
import app.util.DistanceUnit
import app.util.LatLng
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull

/**
 * Shared by all categories; read by isSatelliteEnabled and written by setSatelliteEnabled.
 */
private val SATELLITE_OPTION_KEY = booleanPreferencesKey("MAPS_SATELLITE_OPTION_ENABLED_KEY")
/**
 * Written by both setShowLabelsEnabled and setShowLabelsOptionEnabled, so either one changes what
 * isShowLabelsEnabled returns.
 */
private val SHOW_LABELS_OPTION_KEY = booleanPreferencesKey("MAPS_SHOW_LABELS_OPTION_ENABLED_KEY")

class PoiPreferences(
    private val preferencesDataStore: DataStore<Preferences>,
    private val gson: Gson
) {
    // Only the latitude decides presence: if it equals the -100 marker, the result wraps null,
    // whatever the longitude holds. For category 7 the keys read are
    // LOCATION_TO_SORT_BY_LATITUDE_KEY_7 and LOCATION_TO_SORT_BY_LONGITUDE_KEY_7.
    suspend fun getSortLocation(poiCategoryId: Long): Holder<LatLng> {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        // -100 marks a coordinate that has not been stored
        val latitude = currentPreferences?.get(floatPreferencesKey("LOCATION_TO_SORT_BY_LATITUDE_KEY_$poiCategoryId")) ?: -100f
        val longitude = currentPreferences?.get(floatPreferencesKey("LOCATION_TO_SORT_BY_LONGITUDE_KEY_$poiCategoryId")) ?: -100f
        return Holder(
            if (latitude != -100f)
                LatLng(latitude.toDouble(), longitude.toDouble())
            else
                null
        )
    }

    // A Holder with a null value writes the -100 marker to both keys, so a later getSortLocation
    // yields null. Coordinates are narrowed to Float, so they read back with float precision only.
    suspend fun saveSortLocation(poiCategoryId: Long, location: Holder<LatLng>) =
        preferencesDataStore.edit { preferences ->
            preferences[floatPreferencesKey("LOCATION_TO_SORT_BY_LATITUDE_KEY_$poiCategoryId")] = location.value?.latitude?.toFloat() ?: -100f
            preferences[floatPreferencesKey("LOCATION_TO_SORT_BY_LONGITUDE_KEY_$poiCategoryId")] = location.value?.longitude?.toFloat() ?: -100f
        }

    suspend fun getDistanceUnit(poiCategoryId: Long): DistanceUnit {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        val distanceUnitName = currentPreferences?.get(stringPreferencesKey("POI_DISTANCE_UNIT_KEY_$poiCategoryId"))

        // A missing name gives KILOMETERS, but a stored name that matches no DistanceUnit constant
        // makes valueOf throw IllegalArgumentException.
        return distanceUnitName?.let { DistanceUnit.valueOf(it) }
            ?: DistanceUnit.KILOMETERS
    }

    suspend fun saveDistanceUnit(poiCategoryId: Long, distanceUnit: DistanceUnit) =
        preferencesDataStore.edit { preferences ->
            preferences[stringPreferencesKey("POI_DISTANCE_UNIT_KEY_$poiCategoryId")] = distanceUnit.name
        }

    suspend fun getSelectedLocationId(poiCategoryId: Long): Long {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        // -1 is returned when no id has been saved for this category.
        return currentPreferences?.get(longPreferencesKey("SELECTED_LOCATION_ID_$poiCategoryId")) ?: -1L
    }

    suspend fun saveSelectedLocationId(poiCategoryId: Long, selectedLocationId: Long) =
        preferencesDataStore.edit { preferences ->
            preferences[longPreferencesKey("SELECTED_LOCATION_ID_$poiCategoryId")] = selectedLocationId
        }

    suspend fun getSelectedPoiIds(poiCategoryId: Long): Holder<List<Int>> {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        val poiIdsStr = currentPreferences?.get(stringPreferencesKey("key_selected_poi_ids_$poiCategoryId"))
        // A missing key and an empty string both give null. For example, a stored "[3,5]" is
        // parsed into an IntArray and copied into the ArrayList [3, 5].
        val result = if (poiIdsStr.isNullOrEmpty())
            null
        else
            ArrayList(gson.fromJson(poiIdsStr, IntArray::class.java).toList())

        return Holder(result)
    }

    suspend fun saveSelectedPoiIds(poiCategoryId: Long, poiIds: List<Int>) =
        preferencesDataStore.edit { preferences ->
            preferences[stringPreferencesKey("key_selected_poi_ids_$poiCategoryId")] =
                gson.toJson(poiIds.toIntArray())
        }

    suspend fun isSatelliteEnabled(): Boolean {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        return currentPreferences?.get(SATELLITE_OPTION_KEY) ?: false
    }

    suspend fun setSatelliteEnabled(isEnabled: Boolean) =
        preferencesDataStore.edit { preferences ->
            preferences[SATELLITE_OPTION_KEY] = isEnabled
        }

    suspend fun getSelectedPoiObjectIds(poiCategoryId: Long): Holder<List<Long>?> {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        val idsStr = currentPreferences?.get(stringPreferencesKey("key_selected_poi_objects_ids_$poiCategoryId"))
        // Unlike getSelectedPoiIds, only an absent key gives null; any stored string, an empty one
        // included, is handed to Gson.
        val result = if (idsStr != null)
            ArrayList(gson.fromJson(idsStr, LongArray::class.java).toList())
        else
            null

        return Holder(result)
    }

    suspend fun saveSelectedPoiObjectIds(
        poiCategoryId: Long,
        objectIds: List<Long>
    ) =
        preferencesDataStore.edit { preferences ->
            preferences[stringPreferencesKey("key_selected_poi_objects_ids_$poiCategoryId")] =
                gson.toJson(objectIds.toLongArray())
        }

    suspend fun isShowLabelsEnabled(): Boolean {
        val currentPreferences = preferencesDataStore.data.firstOrNull()
        return currentPreferences?.get(SHOW_LABELS_OPTION_KEY) ?: false
    }

    suspend fun setShowLabelsEnabled(isEnabled: Boolean) =
        preferencesDataStore.edit { preferences ->
            preferences[SHOW_LABELS_OPTION_KEY] = isEnabled
        }

    // Performs the same write as setShowLabelsEnabled on the same key.
    suspend fun setShowLabelsOptionEnabled(isEnabled: Boolean) =
        preferencesDataStore.edit { preferences ->
            preferences[SHOW_LABELS_OPTION_KEY] = isEnabled
        }

    companion object {
        const val MAX_SELECTION_SIZE = 8
    }
}
