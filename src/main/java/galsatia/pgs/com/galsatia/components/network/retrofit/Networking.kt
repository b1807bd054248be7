/*
 * Groups Gson conversion helpers under a shared holder whose companion exposes its class object
 * and a log tag. One adapter reads Long values leniently, turning text that does not parse into
 * null instead of an error. A paired serializer and deserializer carry byte arrays through JSON as
 * single-line Base64 strings.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

abstract class Networking {
    companion object {
        private val networkingClass: Class<out Networking> = Networking::class.java

        const val logTag = "Networking"

        fun getClassObject(): Class<*> {
            return networkingClass
        }
    }

    class LongTypeAdapter : TypeAdapter<Long>() {
        override fun write(writer: JsonWriter, value: Long?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.value(value)
        }

        /**
         * `nextString` accepts both a JSON number and a quoted string, so 42 and "42" both give
         * 42L, while "abc" gives null. A boolean, object or array token still throws from
         * `nextString`.
         */
        override fun read(reader: JsonReader): Long? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val stringValue = reader.nextString()
            try {
                return java.lang.Long.valueOf(stringValue)

            } catch (e: NumberFormatException) {
                return null
            }

        }
    }


    class ByteArrayToBase64Serializer : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ByteArray {
            // NO_WRAP keeps the Base64 text free of line breaks, matching how `serialize` writes
            // it, so arrays round-trip unchanged.
            return Base64.decode(json.asString, Base64.NO_WRAP)
        }

        override fun serialize(src: ByteArray?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
        }
    }
}
