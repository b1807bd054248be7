/*
 * Reads and writes DeviceData as a JSON object through Moshi's streaming JsonReader and
 * JsonWriter, passing each field to a child adapter taken from the Moshi instance at construction.
 * fromJson accepts keys in any order and stores them in local variables. It skips unknown names
 * and rejects JSON null for the four required strings and for bundleId. A bitmask records which
 * defaulted parameters (properties, bundleId) were present. If both were present it calls the
 * primary constructor; otherwise it calls Kotlin's default-argument constructor by reflection,
 * passing the mask so that absent ones take their declared defaults. toJson writes all seven names
 * in a fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceData>() {
  private val options: JsonReader.Options

  private val stringAdapter: JsonAdapter<String>

  private val nullableLongAdapter: JsonAdapter<Long?>

  private val nullableDevicePropertiesAdapter: JsonAdapter<DeviceProperties?>

  @Volatile
  private var constructorRef: Constructor<DeviceData>? = null

  init {
    // The position of each name here is what selectName returns, so reordering this list without
    // reordering the when branches in fromJson would put values into the wrong fields.
    this.options = JsonReader.Options.of("uuid", "referenceNumber", "deviceToken", "timezone", "baseGalsatiaId", "properties", "bundleId")
    // One String adapter serves all five non-null string fields; it can still return null for a
    // JSON null, which fromJson turns into an error.
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "loginId")
    // The boxed Long class lets baseGalsatiaId read and write JSON null.
    this.nullableLongAdapter = moshi.adapter(Long::class.javaObjectType, emptySet(), "baseGalsatiaId")
    this.nullableDevicePropertiesAdapter = moshi.adapter(DeviceProperties::class.java, emptySet(), "deviceProperties")
  }

  override fun toString(): String {
    val result = StringBuilder(32)
    result.append("GeneratedJsonAdapter(").append("DeviceData").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): DeviceData {
    reader.beginObject()
    var loginId0: String? = null
    var referenceNumber1: String? = null
    var deviceToken2: String? = null
    var deviceTimeZone3: String? = null
    var baseGalsatiaId4: Long? = null
    var deviceProperties5: DeviceProperties? = null
    var bundleId: String? = null
    // With all bits set, every default is used; clearing bit 5 (properties) or bit 6 (bundleId)
    // marks that value as supplied. Example: JSON with all seven keys ends at 0xffffff9f, while
    // JSON without bundleId ends at 0xffffffbf.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys and their values, nested or not, are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          loginId0 = this.stringAdapter.fromJson(reader)
          if (loginId0 == null) {
            throw Util.unexpectedNull("loginId", "uuid", reader)
          }
        }
        1 -> {
          referenceNumber1 = this.stringAdapter.fromJson(reader)
          if (referenceNumber1 == null) {
            throw Util.unexpectedNull("referenceNumber", "referenceNumber", reader)
          }
        }
        2 -> {
          deviceToken2 = this.stringAdapter.fromJson(reader)
          if (deviceToken2 == null) {
            throw Util.unexpectedNull("deviceToken", "deviceToken", reader)
          }
        }
        3 -> {
          deviceTimeZone3 = this.stringAdapter.fromJson(reader)
          if (deviceTimeZone3 == null) {
            throw Util.unexpectedNull("deviceTimeZone", "timezone", reader)
          }
        }
        4 -> {
          // baseGalsatiaId has no default, so it clears no mask bit and stays null when it is
          // absent or null.
          baseGalsatiaId4 = this.nullableLongAdapter.fromJson(reader)
        }
        5 -> {
          deviceProperties5 = this.nullableDevicePropertiesAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so null is passed instead of the
          // default; both are null here.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bundleId = this.stringAdapter.fromJson(reader)
          if (bundleId == null) {
            throw Util.unexpectedNull("bundleId", "bundleId", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly

      if (loginId0 == null) {
        throw Util.missingProperty("loginId", "uuid", reader)
      }
      if (referenceNumber1 == null) {
        throw Util.missingProperty("referenceNumber", "referenceNumber", reader)
      }
      if (deviceToken2 == null) {
        throw Util.missingProperty("deviceToken", "deviceToken", reader)
      }
      if (deviceTimeZone3 == null) {
        throw Util.missingProperty("deviceTimeZone", "timezone", reader)
      }
      // The cast holds because a cleared bit 6 means bundleId was read and its null check passed.
      return DeviceData(loginId0, referenceNumber1, deviceToken2, deviceTimeZone3, baseGalsatiaId4, deviceProperties5, bundleId as String)
    } else {
      // Reflectively invoke the synthetic constructor
      val localConstructor: Constructor<DeviceData> = this.constructorRef
          ?: DeviceData::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, DeviceProperties::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The required fields are checked here as well, so a missing one raises an error naming both
      // the property and its JSON key.
      if (loginId0 == null) {
        throw Util.missingProperty("loginId", "uuid", reader)
      }
      if (referenceNumber1 == null) {
        throw Util.missingProperty("referenceNumber", "referenceNumber", reader)
      }
      if (deviceToken2 == null) {
        throw Util.missingProperty("deviceToken", "deviceToken", reader)
      }
      if (deviceTimeZone3 == null) {
        throw Util.missingProperty("deviceTimeZone", "timezone", reader)
      }
      // The array holds the seven field values, then the mask, then a null slot for the marker
      // parameter. For example, a payload without properties or bundleId passes mask -1, so both
      // take their defaults.
      val constructorArgs = arrayOfNulls<Any>(9)
      constructorArgs[0] = loginId0
      constructorArgs[1] = referenceNumber1
      constructorArgs[2] = deviceToken2
      constructorArgs[3] = deviceTimeZone3
      constructorArgs[4] = baseGalsatiaId4
      constructorArgs[5] = deviceProperties5
      constructorArgs[6] = bundleId
      constructorArgs[7] = mask0
      constructorArgs[8] = null
      return localConstructor.newInstance(*constructorArgs)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: DeviceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    this.stringAdapter.toJson(writer, value_.loginId)
    writer.name("referenceNumber")
    this.stringAdapter.toJson(writer, value_.referenceNumber)
    writer.name("deviceToken")
    this.stringAdapter.toJson(writer, value_.deviceToken)
    writer.name("timezone")
    this.stringAdapter.toJson(writer, value_.deviceTimeZone)
    writer.name("baseGalsatiaId")
    // Whether a null baseGalsatiaId or properties appears in the output depends on the writer's
    // serializeNulls setting.
    this.nullableLongAdapter.toJson(writer, value_.baseGalsatiaId)
    writer.name("properties")
    this.nullableDevicePropertiesAdapter.toJson(writer, value_.deviceProperties)
    writer.name("bundleId")
    this.stringAdapter.toJson(writer, value_.bundleId)
    writer.endObject()
  }
}
