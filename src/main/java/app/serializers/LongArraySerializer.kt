/*
 * Serializer for LongArray built on the library's primitive array base. The base class opens and
 * closes the collection and takes the size from collectionSize.
 */
package app.serializers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.LongArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

/**
 * [PrimitiveArraySerializer] for [LongArray] values.
 */
object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(Long.serializer()) {
    override fun collectionSize(collection: LongArray): Int = collection.size
    override fun writeContent(encoder: CompositeEncoder, content: LongArray, size: Int) {
        // Writes the first size entries in order, each as a Long element at its own index of the
        // list descriptor.
        for (i in 0 until size) encoder.encodeLongElement(descriptor, i, content[i])
    }
}
