/*
 * Answers kotlinx.serialization lookups from fixed maps keyed by class, and can copy those maps
 * into a SerializersModuleCollector. Contextual lookups resolve a SerializerFactory by exact
 * class. Polymorphic serialization matches the value's exact runtime class under its base class,
 * then falls back to that base's default provider. Deserialization matches a class name the same
 * way.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector
import kotlin.reflect.KClass

/**
 * Registry for contextual serializer resolution and polymorphic dispatch.
 *
 * - [getContextual]: resolve contextual serializers (`@Contextual` fields)
 * - [lookupSerializer]: dispatch polymorphic serialization by instance type
 * - [lookupDeserializer]: dispatch polymorphic deserialization by string class name
 */
public class ModuleRegistry(
    private val class2ContextualFactory: Map<KClass<*>, SerializerFactory>,
    @JvmField
    public val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, (Any) -> SerializationStrategy<*>?>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>,
) : SerializersModuleBase() {
    /**
     * The collector API takes KClass<Any> and KSerializer<Any>, so the star-projected map entries
     * are cast here without any runtime check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun dumpTo(collector: SerializersModuleCollector) {
        // A Direct factory is registered as one fixed serializer; a Provider is registered as its
        // lambda, which the collector calls with the type-argument serializers.
        for ((kClass, factory) in class2ContextualFactory) {
            when (factory) {
                is SerializerFactory.Direct ->
                    collector.contextual(kClass as KClass<Any>, factory.serializer as KSerializer<Any>)
                is SerializerFactory.Provider -> collector.contextual(kClass, factory.provider)
            }
        }
        // Each (base, actual) pair in the nested map is registered as a separate polymorphic
        // subclass entry.
        for ((baseClass, inner) in polyBase2Serializers) {
            for ((actualClass, serializer) in inner) {
                collector.polymorphic(
                    baseClass as KClass<Any>,
                    actualClass as KClass<Any>,
                    serializer as KSerializer<Any>,
                )
            }
        }
        for ((baseClass, provider) in polyBase2DefaultSerializerProvider) {
            collector.polymorphicDefaultSerializer(
                baseClass as KClass<Any>,
                provider as (Any) -> SerializationStrategy<Any>?,
            )
        }
        for ((baseClass, provider) in polyBase2DefaultDeserializerProvider) {
            collector.polymorphicDefaultDeserializer(
                baseClass as KClass<Any>,
                provider as (String?) -> DeserializationStrategy<out Any>?,
            )
        }
    }

    override fun getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>>,
    ): KSerializer<*>? {
        // The key must be the exact class, so a subclass of a registered class finds nothing, and
        // the result is null.
        val factory = class2ContextualFactory[kClass]
        return factory?.resolve(typeArgumentsSerializers)
    }

    override fun lookupDeserializer(
        baseClass: KClass<*>,
        className: String?,
    ): DeserializationStrategy<*>? {
        // A named serializer wins over the default provider. The provider receives the class name
        // as given, including null.
        polyBase2NamedSerializers[baseClass]?.get(className)?.let { return it }
        return polyBase2DefaultDeserializerProvider[baseClass]?.invoke(className)
    }

    override fun lookupSerializer(
        baseClass: KClass<*>,
        value: Any,
    ): SerializationStrategy<*>? {
        // A value that is not an instance of the base class returns null before any map is
        // consulted.
        if (!baseClass.isInstance(value)) return null
        // Matching uses the value's exact runtime class, so a subclass of a registered actual
        // class falls through to the default provider.
        val serializer = polyBase2Serializers[baseClass]?.get(value::class)
        return serializer ?: polyBase2DefaultSerializerProvider[baseClass]?.invoke(value)
    }
}
