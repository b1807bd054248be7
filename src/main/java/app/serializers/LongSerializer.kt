/*
 * Encode-only strategy that writes a Long as a primitive LONG value named "kotlin.Long".
 */
package app.serializers

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

/**
 * Cannot decode, so it serves only where a SerializationStrategy is accepted.
 */
object LongSerializer : SerializationStrategy<Long> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "kotlin.Long",
            PrimitiveKind.LONG
        )

    override fun serialize(
        encoder: Encoder,
        value: Long
    ): Unit = encoder.encodeLong(value)
}
