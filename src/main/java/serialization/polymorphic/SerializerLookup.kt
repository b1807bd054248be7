package serialization.polymorphic

import app.serializers.fallbackSerializerOrNull
import app.serializers.findSerializerOrNull
import app.serializers.primarySerializerOrNull
import app.serializers.throwSerializerNotFound
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Never returns null: it throws when the lookup finds no serializer for this class.
 */
public fun KClass<Any>.serializerOrFail(): KSerializer<Any> =
    findSerializerOrNull(this)
        ?: throwSerializerNotFound(this)

// Tries the primary lookup first and falls back to the secondary one.
public fun KClass<Any>.defaultSerializer(): KSerializer<Any>? =
    primarySerializerOrNull(this)
        ?: fallbackSerializerOrNull(this)
