/*
 * Extension converters on Converters that map Itinerary.Type and RefreshState to their value
 * strings and back, and Int lists to CSV.
 */
package app.itinerary3

import app.database.migrations.Converters
import app.db.entity.Itinerary

fun Converters.typeToString(type: Itinerary.Type) = type.value

fun Converters.fromItineraryType(type: Itinerary.Type) = type.value

/**
 * Throws NoSuchElementException when no Type has that value.
 */
fun Converters.parseItineraryType(value: String) = Itinerary.Type.entries.first { it.value == value }

fun Converters.poiCategoriesToString(list: List<Int>?) = listToCsv(list)

fun Converters.fromList(list: List<Int>?) = listToCsv(list)

fun Converters.refreshStateToString(state: Itinerary.RefreshState) = state.value

fun Converters.fromRefreshState(state: Itinerary.RefreshState) = state.value

fun Converters.parseRefreshState(value: String) = Itinerary.RefreshState.entries.first { it.value == value }
