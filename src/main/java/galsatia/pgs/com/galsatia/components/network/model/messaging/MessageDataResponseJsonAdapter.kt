/*
 * Reads and writes MessageDataResponse as a JSON object with one optional url key, and hands the
 * string value itself to Moshi's String adapter. fromJson walks the object key by key and skips
 * any key other than url. The result's url stays null when the key is absent or holds JSON null.
 * toJson always writes the url name, even when its value is null.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessageDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MessageDataResponse").append(')') }

  override fun fromJson(reader: JsonReader): MessageDataResponse {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If url appears more than once, the last value read wins.
        0 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageDataResponse(url)
  }

  override fun toJson(writer: JsonWriter, value: MessageDataResponse?) {
    // Only a non-null instance can be written, so callers that may hold null need the nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
