/*
 * Parses and writes the message list envelope, a JSON object whose messages key holds an array of
 * MessageResponse. The list itself is handled by an adapter that Moshi resolves for
 * List<MessageResponse>. That adapter applies the per-message rules, including required fields, to
 * each element.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MessagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessagesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages")

  /**
   * The element type is spelled out with Types.newParameterizedType because List's type argument
   * is erased at runtime and Moshi needs it to find the element adapter.
   */
  private val listOfMessageResponseAdapter: JsonAdapter<List<MessageResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageResponse::class.java),
      emptySet(), "messages")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MessagesResponse").append(')') }

  override fun fromJson(reader: JsonReader): MessagesResponse {
    var messages: List<MessageResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null array throws here and an absent key throws after endObject, so an empty
        // array is the only way to get no messages.
        0 -> messages = listOfMessageResponseAdapter.fromJson(reader)
            ?: throw unexpectedNull("messages", "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessagesResponse(
        messages = messages ?: throw missingProperty("messages", "messages", reader)
    )
  }

  /**
   * Writing needs a non-null envelope; the list is written through the same list adapter used for
   * reading.
   */
  override fun toJson(writer: JsonWriter, value: MessagesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfMessageResponseAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}
