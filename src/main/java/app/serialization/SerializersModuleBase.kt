package app.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector
import kotlin.reflect.KClass

/**
 * Base class for serializer modules that provide serialization capabilities
 * for specific types.
 */
public sealed class SerializersModuleBase {
    /**
     * Write contents of this module to given [collector].
     */
    public abstract fun dumpTo(collector: SerializersModuleCollector)

    /**
     * Get contextual serializer associated with the given [kClass]. Returns `null` if such serializer was not found.
     */
    public abstract fun getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList(),
    ): KSerializer<*>?

    internal abstract fun lookupDeserializer(
        baseClass: KClass<*>,
        className: String?,
    ): DeserializationStrategy<*>?

    internal abstract fun lookupSerializer(
        baseClass: KClass<*>,
        value: Any,
    ): SerializationStrategy<*>?
}
