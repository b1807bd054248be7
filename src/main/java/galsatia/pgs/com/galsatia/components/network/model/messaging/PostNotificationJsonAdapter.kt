/*
 * Converts PostNotification to and from a JSON object with received_at, type, message and data.
 * Reading collects values in any key order; received_at and message must be present and non-null,
 * type and data may be null. The mask records whether data was read, and that choice picks the
 * primary constructor or a cached reflective defaults constructor. messageId never appears in JSON
 * and is neither read nor written.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<PostNotification>() {
    /**
     * Filled on the first read without a data key and reused after that; a concurrent first lookup
     * only repeats work.
     */
    @Volatile private var constructorRef: Constructor<PostNotification>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("received_at", "type", "message", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),"receivedAtISO")
    /**
     * Also built for String, but its declared type lets it yield null, which suits the optional
     * type key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val notificationDataAdapter: JsonAdapter<NotificationData?> = moshi.adapter(NotificationData::class.java, emptySet(), "data")

    override fun toJson(writer: JsonWriter, value: PostNotification?) = writeValue(writer, value)

    override fun fromJson(reader: JsonReader): PostNotification {
        var receivedAt: String? = null
        var message: String? = null
        var type: String? = null
        var data: NotificationData? = null
        // Unlike the other adapters, reading data assigns the mask rather than clearing one bit,
        // so it ends as either -1 or 0xffffffef, which is bit 4 cleared for data, the fifth
        // constructor parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> receivedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receivedAtISO", "received_at", reader)
                // A JSON null and a missing type key both leave type null; the constructor accepts
                // this because type is nullable.
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                3 -> {
                    data = notificationDataAdapter.fromJson(reader)
                    mask0 = 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()


        // Reaching this branch means data was read, so no default is needed and messageId is
        // passed as 0 directly.
        if (mask0 == 0xffffffef.toInt()) {
            return PostNotification(0, receivedAt
                    ?: throw Util.missingProperty("receivedAtISO", "received_at", reader), type, message
                    ?: throw Util.missingProperty("message", "message", reader), data)
        } else {
            // The parameter list mirrors the primary constructor (long, three strings,
            // NotificationData) followed by the int mask and the marker that Kotlin's synthetic
            // defaults constructor adds.
            val localConstructor: Constructor<PostNotification> = this.constructorRef ?:
            PostNotification::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, NotificationData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask -1 the bits for messageId and data are set, so the constructor uses their
            // defaults 0 and null and ignores the 0L and data arguments passed here.
            return localConstructor.newInstance(0L, receivedAt ?: throw Util.missingProperty(
                    "receivedAtISO", "received_at", reader), type, message ?: throw Util.missingProperty("message",
                    "message", reader), data, mask0, null)
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostNotification)"

    /**
     * messageId is not written, so a PostNotification with a nonzero messageId comes back as 0
     * after a JSON round trip.
     */
    fun writeValue(writer: JsonWriter, value: PostNotification?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("received_at")
        stringAdapter.toJson(writer, value.receivedAtISO)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("data")
        notificationDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
