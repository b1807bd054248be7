/*
 * Reads and writes NotificationData as a JSON object with a single required url string. Unlike the
 * url in MessageDataResponse, this value may be neither null nor absent. fromJson throws on an
 * explicit null while reading, and on a missing key once the object is closed. Any other key is
 * skipped.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class NotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NotificationData").append(')') }

  override fun fromJson(reader: JsonReader): NotificationData {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The non-null String adapter is used, so a JSON null is rejected here; if url repeats,
        // the last value wins.
        0 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationData(
        url = url ?: throw missingProperty("url", "url", reader)
    )
  }

  /**
   * Writing needs a non-null instance, and url is written as a plain string under its own name.
   */
  override fun toJson(writer: JsonWriter, value: NotificationData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
