/*
 * Converts the Profile JSON object to and from a Profile with Moshi. fromJson walks the object key
 * by key through the options table, keeps each value in a local and records in a bit mask which
 * defaulted properties it saw. It then calls the Profile constructor directly when all of them
 * were seen, or the reflective defaults constructor otherwise. device_type and passcode are
 * required and non-null on both paths. toJson writes the six properties back under the same JSON
 * keys.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
  /**
   * The position of each key here is the index selectName returns in fromJson, so reordering this
   * list changes which branch reads which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "name",
      "email",
      "device_type",
      "date_start",
      "date_end",
      "passcode"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceType")

  /**
   * The defaults constructor is looked up on first need and then reused; volatile makes a stored
   * value visible to other threads, though two threads may each do the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<Profile>? = null

  override fun fromJson(reader: JsonReader): Profile {
    var name: String? = null
    var email: String? = null
    var deviceType: String? = null
    var dateStart: String? = null
    var dateEnd: String? = null
    var passcode: String? = null
    // A bit is cleared for every defaulted property that was read
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        // Required properties clear no mask bit; a JSON null here fails at once with
        // unexpectedNull, while an absent key fails later with missingProperty.
        2 -> deviceType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceType", "device_type", reader)
        3 -> {
          dateStart = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          dateEnd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> passcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passcode",
            "passcode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask starts at -1, and clearing bits 0, 1, 3 and 4 (values 1, 2, 8 and 16, total 27)
    // gives -28, so this holds only when name, email, date_start and date_end were all read.
    if (mask0 == -28) {
      // Every defaulted property was present, so the constructor is called directly
      return Profile(
          name = name,
          email = email,
          deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
          dateStart = dateStart,
          dateEnd = dateEnd,
          passcode = passcode ?: throw Util.missingProperty("passcode", "passcode", reader)
      )
    } else {
      // Missing properties take their defaults through the synthetic defaults constructor
      val localConstructor: Constructor<Profile> = this.constructorRef
          ?: Profile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask goes in as the extra int so the constructor fills in defaults for properties
      // whose bit is still set; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          name,
          email,
          deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
          dateStart,
          dateEnd,
          passcode ?: throw Util.missingProperty("passcode", "passcode", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Profile?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("device_type")
    stringAdapter.toJson(writer, value_.deviceType)
    writer.name("date_start")
    nullableStringAdapter.toJson(writer, value_.dateStart)
    writer.name("date_end")
    nullableStringAdapter.toJson(writer, value_.dateEnd)
    writer.name("passcode")
    stringAdapter.toJson(writer, value_.passcode)

    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Profile)"
  }
}
