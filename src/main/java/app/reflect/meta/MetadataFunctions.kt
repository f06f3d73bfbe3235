/*
 * Turns a function object into a Kotlin reflection KFunction by reading the Metadata annotation on
 * its class and deserializing the function proto it carries, returning null when that annotation
 * or its data1 is absent. The file-level Suppress lets the code call kotlin-reflect internal types
 * directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect.meta

import kotlin.Metadata
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

fun Function<*>.reflectFunction(): KFunction<*>? {
  val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
  // An empty data1 has no proto to read, so it is treated the same as a missing annotation.
  val data1 = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
  // data1 holds the encoded function proto and data2 its string table; the returned name resolver
  // turns the proto's name indices back into strings.
  val (nameResolver, proto) = JvmProtoBufUtil.readFunctionDataFrom(data1, metadata.data2)
  // Flag 8 of the extra int marks strict metadata version semantics
  val metadataVersion = JvmMetadataVersion(metadata.metadataVersion, (metadata.extraInt and 8) != 0)
  // The proto's own type table is passed so that type references stored as indices can be resolved
  // while building the descriptor.
  val functionDescriptor =
      proto.typeTable.let { typeTable ->
        deserializeToDescriptor(
            javaClass,
            proto,
            nameResolver,
            TypeTable(typeTable),
            metadataVersion,
            MemberDeserializer::loadFunction,
        )
      }
  // EmptyContainerForLocal is used because the function object has no declaring class or package
  // to own it.
  return KFunctionImpl(EmptyContainerForLocal, functionDescriptor)
}
