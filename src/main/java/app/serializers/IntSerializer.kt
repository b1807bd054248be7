/*
 * Encode-only kotlinx.serialization strategy that writes an Int as a primitive through the
 * encoder, under the serial name "kotlin.Int".
 */
package app.serializers

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

/**
 * Has no deserialize side, so it can only be used where a SerializationStrategy is expected.
 */
object IntSerializer : SerializationStrategy<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "kotlin.Int",
            PrimitiveKind.INT
        )

    override fun serialize(
        encoder: Encoder,
        value: Int
    ): Unit = encoder.encodeInt(value)
}
