/*
 * Encode-only serializer for Unit that delegates to an ObjectSerializer named "kotlin.Unit". Unit
 * is therefore written as an object with no fields.
 */
package app.serializers

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializer for [Unit] values, delegating to an object serializer named "kotlin.Unit".
 */
public object UnitSerializer : SerializationStrategy<Unit> {
    private val serializer = ObjectSerializer("kotlin.Unit", Unit)
    /**
     * The getter forwards to the wrapped serializer, so both always report the same descriptor.
     */
    override val descriptor: SerialDescriptor get() = serializer.descriptor
    override fun serialize(encoder: Encoder, value: Unit) = serializer.serialize(encoder, value)
}
