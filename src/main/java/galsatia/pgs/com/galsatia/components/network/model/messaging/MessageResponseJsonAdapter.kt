/*
 * Converts between JSON objects and MessageResponse, mapping entry_id, received_at, type, message,
 * notification_type and data to the six constructor parameters. fromJson reads each key into a
 * local variable. A bit mask records which of the two defaulted parameters were actually present.
 * The object is then built with the primary constructor when both optional keys appeared, and
 * otherwise with a cached reflective default-argument constructor. toJson writes all six keys in a
 * fixed order using the same per-type adapters.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class MessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessageResponse>() {
  /**
   * The order of these names sets the indexes that selectName returns, so the when branches in
   * fromJson must stay in step with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entry_id", "received_at", "type",
      "message", "notification_type", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backendId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notificationType")

  private val nullableMessageDataResponseAdapter: JsonAdapter<MessageDataResponse?> =
      moshi.adapter(MessageDataResponse::class.java, emptySet(), "data")

  /**
   * The reflective lookup runs once and is then reused; volatile makes a reference cached by one
   * thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<MessageResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MessageResponse").append(')') }

  override fun fromJson(reader: JsonReader): MessageResponse {
    var backendId: String? = null
    var receivedAt: String? = null
    var type: String? = null
    var message: String? = null
    var notificationType: String? = null
    var data: MessageDataResponse? = null
    // Every bit starts set. Bit 0x10 stands for zero-based parameter 4 (notificationType) and bit
    // 0x20 for parameter 5 (data), and each is cleared when its key is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required strings, an explicit JSON null throws at once, while an absent key is only
        // caught after the object is closed; a repeated key keeps the last value.
        0 -> backendId = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("backendId", "entry_id", reader)
        1 -> receivedAt = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("receivedAt", "received_at", reader)
        2 -> type = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("type", "type", reader)
        3 -> message = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("message", "message", reader)
        4 -> {
          notificationType = nullableStringAdapter.fromJson(reader)
          mask = mask and (0x10.inv())
        }
        5 -> {
          data = nullableMessageDataResponseAdapter.fromJson(reader)
          mask = mask and (0x20.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both optional keys present, -1 and ~0x10 and ~0x20 gives ~0x30, so the direct
    // call runs. With only notification_type present, the mask is ~0x10 and the reflective path
    // runs instead.
    if (mask == 0x30.inv()) {
      return MessageResponse(
          backendId = backendId ?: throw missingProperty("backendId", "entry_id", reader),
          receivedAt = receivedAt ?: throw missingProperty("receivedAt", "received_at", reader),
          type = type ?: throw missingProperty("type", "type", reader),
          message = message ?: throw missingProperty("message", "message", reader),
          notificationType = notificationType,
          data = data
      )
    } else {
      // The parameter list mirrors the Kotlin default-argument constructor: the six properties,
      // then the int mask, then the marker type.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          MessageResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          MessageDataResponse::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { constructorRef = it }
      // Bits still set in the mask make that constructor use the declared default for those
      // parameters; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          backendId ?: throw missingProperty("backendId", "entry_id", reader),
          receivedAt ?: throw missingProperty("receivedAt", "received_at", reader),
          type ?: throw missingProperty("type", "type", reader),
          message ?: throw missingProperty("message", "message", reader),
          notificationType,
          data,
          mask,
          null
      )
    }
  }

  /**
   * Null optional values are passed to the nullable adapters, so whether their keys appear depends
   * on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value: MessageResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entry_id")
    stringAdapter.toJson(writer, value.backendId)
    writer.name("received_at")
    stringAdapter.toJson(writer, value.receivedAt)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("notification_type")
    nullableStringAdapter.toJson(writer, value.notificationType)
    writer.name("data")
    nullableMessageDataResponseAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
