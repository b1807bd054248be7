/*
 * Converts PostMessageResponse to and from JSON by mapping received, message_entry_id and
 * notification_entry_ids to timestamp, id and notificationIds. received and message_entry_id are
 * required and must be non-null, while notification_entry_ids may be null or absent. Reading scans
 * keys into locals, then validates and builds the object in one step; writing emits all three keys
 * in that order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("received", "message_entry_id", "notification_entry_ids")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Element type String is given explicitly because the list's type parameter cannot be
     * recovered at runtime from List::class.java alone.
     */
    private val notificationIdsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "notificationIds")

    override fun toJson(writer: JsonWriter, value: PostMessageResponse?) = writeValue(writer, value)

    override fun fromJson(reader: JsonReader): PostMessageResponse {
        var timestamp: Long? = null
        var id: String? = null
        var notificationIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "received", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "message_entry_id", reader)
                // No null check: an explicit null and an absent key both leave notificationIds
                // null.
                2 -> notificationIds = notificationIdsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"received": 5, "message_entry_id": "a"} yields timestamp 5, id a and
        // notificationIds null, whereas omitting received throws missingProperty naming timestamp.
        return PostMessageResponse(timestamp = timestamp ?: throw Util.missingProperty("timestamp", "received", reader),
                id = id ?: throw Util.missingProperty("id", "message_entry_id", reader),
                notificationIds = notificationIds)
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostMessageResponse)"

    fun writeValue(writer: JsonWriter, value: PostMessageResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("received")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("message_entry_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("notification_entry_ids")
        notificationIdsAdapter.toJson(writer, value.notificationIds)
        writer.endObject()
    }
}
