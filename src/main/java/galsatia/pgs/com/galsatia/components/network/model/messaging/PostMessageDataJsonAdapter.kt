/*
 * Converts a PostMessageData to and from a JSON object with the keys message, profile and
 * notifications, passing each value to a child adapter taken from the Moshi instance at
 * construction. Reading scans keys in any order into local variables. It then builds the object
 * through the primary constructor, or through a reflectively found defaults constructor driven by
 * a bit mask when an optional key was absent. Writing always emits the three keys in a fixed
 * order.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostMessageDataJsonAdapter(moshi: Moshi) : JsonAdapter<PostMessageData>() {
    /**
     * Looked up on the first read that needs defaults and reused afterwards; concurrent first
     * reads may each do the lookup, which only repeats work.
     */
    @Volatile private var constructorRef: Constructor<PostMessageData>? = null

    /**
     * selectName returns the index of the matching name here, so the cases 0, 1 and 2 in fromJson
     * mean message, profile and notifications; reordering this list would misroute values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "profile","notifications")
    /**
     * The JSON key message is read into the postMessage property, which is why the error helpers
     * below name both.
     */
    private val postMessageAdapter: JsonAdapter<PostMessage> = moshi.adapter(PostMessage::class.java, emptySet(),"postMessage")
    private val profileAdapter: JsonAdapter<Profile?> = moshi.adapter(Profile::class.java, emptySet(), "profile")
    private val notificationsAdapter: JsonAdapter<List<PostNotification>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PostNotification::class.java), emptySet(), "notifications")

    override fun toJson(writer: JsonWriter, value: PostMessageData?) = writeValue(writer, value)

    override fun fromJson(reader: JsonReader): PostMessageData {
        var postMessage: PostMessage? = null
        var profile: Profile? = null
        var notifications: List<PostNotification>? = null

        // Starts with every bit set; reading profile clears bit 1 and reading notifications clears
        // bit 2, so a bit still set marks a parameter that should take its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for message fails here, while a missing message fails
                    // only after the whole object is consumed.
                    postMessage = postMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postMessage", "message", reader)
                }
                1 -> {
                    profile = profileAdapter.fromJson(reader)
                    // Clearing the bit even when the value read is null records that the key was
                    // present, so an explicit null is kept instead of the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    notifications = notificationsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Both optional keys present give -1 with bits 1 and 2 cleared, which is 0xfffffff9, so
        // the primary constructor suffices; with only profile present the mask is 0xfffffffd and
        // the reflective branch runs.
        if (mask0 == 0xfffffff9.toInt()) {
            return PostMessageData(
                    postMessage = postMessage ?: throw Util.missingProperty("postMessage", "message", reader),
                    profile = profile, notifications = notifications)
        } else {
            val localConstructor: Constructor<PostMessageData> = this.constructorRef ?:
            PostMessageData::class.java.getDeclaredConstructor(PostMessage::class.java, Profile::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask and the trailing null fill the extra int and marker parameters of Kotlin's
            // synthetic defaults constructor.
            return localConstructor.newInstance(
                    postMessage ?: throw Util.missingProperty("postMessage", "message", reader),
                    profile,
                    notifications,
                    mask0,
                    null
            )
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostMessageData)"

    fun writeValue(writer: JsonWriter, value: PostMessageData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        postMessageAdapter.toJson(writer, value.postMessage)
        writer.name("profile")
        profileAdapter.toJson(writer, value.profile)
        writer.name("notifications")
        notificationsAdapter.toJson(writer, value.notifications)
        writer.endObject()
    }
}
