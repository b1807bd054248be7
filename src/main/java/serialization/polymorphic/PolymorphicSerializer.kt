/*
 * Serializes values of an open class hierarchy rooted at baseClass through a descriptor built
 * lazily on first access. The descriptor has a string type element and a contextual value element
 * and is wrapped by polymorphicDescriptor with baseClass. The annotations held in types are copied
 * in when it is built, so later changes would not reach a descriptor already built.
 */
package serialization.polymorphic

import app.serializers.AbstractPolymorphicSerializer
import app.serializers.polymorphicDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.reflect.KClass

@OptIn(InternalSerializationApi::class)
class PolymorphicSerializer<T : Any>(override val baseClass: KClass<T>) : AbstractPolymorphicSerializer<T>() {

    // Annotations attached to the built descriptor.
    private var types = emptyList<Annotation>()

    /**
     * PUBLICATION lets concurrent first readers each build a descriptor, and the first one
     * published is kept; for baseClass Shape the value element is named
     * kotlinx.serialization.Polymorphic<Shape>.
     */
    private val descriptorLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        polymorphicDescriptor(
                buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
                    element("type", String.serializer().descriptor)
                    element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", SerialKind.CONTEXTUAL))
                    annotations = types
                },
                baseClass)
    }

    override val descriptor: SerialDescriptor by descriptorLazy

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
