/*
 * Maps the enums used by entities, and integer lists, to the strings, integers or comma-separated
 * text stored in columns and back, each pair inverting the other through the enum's value or key
 * field. Parsers differ on unmatched input: those built on find return null, while those built on
 * first throw NoSuchElementException.
 */
package app.database.migrations

import app.db.entity.DbDocument
import app.db.entity.DbJournal
import app.db.entity.Itinerary
import app.db.entity.ItineraryAutoOpenType
import app.db.entity.MessageType
import app.db.entity.Priority
import app.map.model.PoiItinerary

/**
 * Converts entity enums and integer lists to and from their stored column values.
 */
class Converters {
    fun modeToString(mode: DbDocument.Category?) = mode?.value

    fun parseMode(mode: String?) = DbDocument.Category.entries.find { it.value == mode }

    /**
     * Round-trips with parseIntList; an empty list becomes an empty string, which parses back to
     * an empty list because its single blank part is skipped.
     */
    fun listToCsv(list: List<Int>?) = list?.joinToString(separator = ",")

    // Blank or non-numeric parts are skipped
    fun parseIntList(csv: String?) = csv?.split(",")?.mapNotNull { it.toIntOrNull() }

    fun typeToString(type: Itinerary.ItemType) = type.key

    fun parseType(value: String) = Itinerary.ItemType.entries.first { it.key == value }

    fun kindToString(type: Itinerary.ItemKind) = type.value

    fun parseKind(value: String) = Itinerary.ItemKind.entries.first { it.value == value }

    fun levelToString(type: MessageType?) = type?.value

    fun parseLevel(value: String?) = MessageType.entries.find { it.value == value }

    fun codeToInteger(type: ItineraryAutoOpenType?) = type?.value

    /**
     * A null code matches no entry, so the result is null.
     */
    fun parseCode(code: Int?) = ItineraryAutoOpenType.entries.find { code != null && it.value == code }

    fun stateToString(type: PoiItinerary.Type) = type.value

    fun parseState(value: String) = PoiItinerary.Type.entries.find { it.value == value }

    fun priorityToString(priority: Priority?) = priority?.value

    fun parsePriority(value: String?) = Priority.entries.find { it.value == value }

    fun syncActionToString(syncAction: DbJournal.SyncAction) = syncAction.value

    fun parseSyncAction(value: String) = DbJournal.SyncAction.entries.first { it.value == value }
}
