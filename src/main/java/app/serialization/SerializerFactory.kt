package app.serialization

import kotlinx.serialization.KSerializer

/**
 * Sealed abstraction for contextual serializer resolution.
 */
public sealed class SerializerFactory {
    /**
     * Resolve the serializer for the given type arguments.
     *
     * @param typeArgumentsSerializers Serializers for type arguments (e.g., `List<String>` → `[StringSerializer]`).
     *   For non-generic types, this list is empty.
     */
    abstract fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    /**
     * Wraps a resolved [KSerializer] instance.
     *
     * Use when the serializer is independent of type arguments
     * (i.e., works for all instantiations of the type).
     */
    class Direct(
        val serializer: KSerializer<*>,
    ) : SerializerFactory() {
        // Type arguments are ignored, so every instantiation gets this same serializer.
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        // Equality and hash follow the wrapped serializer, so two wrappers of one serializer are
        // interchangeable as map values.
        override fun equals(other: Any?): Boolean = other is Direct && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()
    }

    /**
     * Wraps a dynamically resolved [KSerializer] (lambda).
     *
     * Use for generic types where the serializer must vary based on type arguments
     * (e.g., `Result<T>` or `List<T>` where the concrete serializer depends on `T`).
     */
    class Provider(
        val provider: (List<KSerializer<*>>) -> KSerializer<*>,
    ) : SerializerFactory() {
        /**
         * Provider keeps identity equality and calls the lambda on every resolve, with no caching.
         */
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> =
            provider(typeArgumentsSerializers)
    }

}
