/*
 * Reads and writes a PostMessage as a JSON object whose content and sent_at keys map to the text
 * and sentAtISO properties, both required non-null strings handled by one shared string adapter.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PostMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "sent_at")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun toJson(writer: JsonWriter, value: PostMessage?) = writeValue(writer, value)

    override fun fromJson(reader: JsonReader): PostMessage {
        var text: String? = null
        var sentAtISO: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for either key throws at once; a missing key throws after endObject.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "content", reader)
                1 -> sentAtISO = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentAtISO", "sent_at", reader)
            }
        }
        reader.endObject()
        // If both keys are missing, text is checked first, so the error names content.
        return PostMessage(text = text ?: throw Util.missingProperty("text", "content", reader),
                sentAtISO = sentAtISO ?: throw Util.missingProperty("sentAtISO", "sent_at", reader))
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostMessage)"

    /**
     * Both keys are always written, content before sent_at.
     */
    fun writeValue(writer: JsonWriter, value: PostMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.text)
        writer.name("sent_at")
        stringAdapter.toJson(writer, value.sentAtISO)
        writer.endObject()
    }
}
