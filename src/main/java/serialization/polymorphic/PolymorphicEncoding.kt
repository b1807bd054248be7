/*
 * Picks the serializer for the runtime subtype of value under baseClass and throws when that
 * subtype is not registered; it writes nothing itself.
 */
package serialization.polymorphic

import app.serializers.AbstractPolymorphicSerializer
import app.serializers.throwSubtypeNotRegistered
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder

public fun AbstractPolymorphicSerializer<*>.encodePolymorphically(
    encoder: Encoder,
    value: Any
): SerializationStrategy<Any> = findPolymorphicSerializerOrNull(encoder, value)
    ?: throwSubtypeNotRegistered(value::class, baseClass)
