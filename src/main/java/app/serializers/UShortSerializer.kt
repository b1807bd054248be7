/*
 * Encode-only strategy that writes a UShort as an inline value wrapping a Short descriptor.
 */
package app.serializers

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

object UShortSerializer : SerializationStrategy<UShort> {
    override val descriptor: SerialDescriptor =
        InlinePrimitiveDescriptor(
            "kotlin.UShort",
            Short.serializer()
        )

    /**
     * toShort keeps the 16 bits unchanged, so values above 32767 go out negative. For example
     * 65535 is written as -1.
     */
    override fun serialize(
        encoder: Encoder,
        value: UShort
    ): Unit = encoder.encodeInline(descriptor).encodeShort(value.toShort())
}
