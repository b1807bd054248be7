/*
 * Reads and writes DeviceProperties as a JSON object with optional startDate and endDate strings,
 * using one nullable String adapter for both. fromJson skips unknown keys and clears bit 0 or bit
 * 1 of a mask for each known key it sees, whether the value is a string or null. When both keys
 * are present it calls the constructor directly. Otherwise it calls Kotlin's default-argument
 * constructor by reflection with the mask, so absent fields take their defaults. toJson writes
 * both names.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DevicePropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceProperties>() {
  private val options: JsonReader.Options

  private val nullableStringAdapter: JsonAdapter<String?>

  @Volatile
  private var constructorRef: Constructor<DeviceProperties>? = null

  init {
    this.options = JsonReader.Options.of("startDate", "endDate")
    this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "startDateISO")
  }

  override fun toString(): String {
    val result = StringBuilder(38)
    result.append("GeneratedJsonAdapter(").append("DeviceProperties").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): DeviceProperties {
    reader.beginObject()
    var startDateISO0: String? = null
    var endDateISO1: String? = null
    // Example: {"startDate":"x"} clears only bit 0 and leaves 0xfffffffe, so the reflective path
    // runs and endDate takes its default null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          startDateISO0 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          endDateISO1 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DeviceProperties(startDateISO0, endDateISO1)
    } else {
      // Reflectively invoke the synthetic constructor
      val localConstructor: Constructor<DeviceProperties> = this.constructorRef
          ?: DeviceProperties::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The array holds the two field values, then the mask, then a null slot for the marker
      // parameter.
      val constructorArgs = arrayOfNulls<Any>(4)
      constructorArgs[0] = startDateISO0
      constructorArgs[1] = endDateISO1
      constructorArgs[2] = mask0
      constructorArgs[3] = null
      return localConstructor.newInstance(*constructorArgs)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: DeviceProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startDate")
    // A null field is written or dropped according to the writer's serializeNulls setting.
    this.nullableStringAdapter.toJson(writer, value_.startDateISO)
    writer.name("endDate")
    this.nullableStringAdapter.toJson(writer, value_.endDateISO)
    writer.endObject()
  }
}
