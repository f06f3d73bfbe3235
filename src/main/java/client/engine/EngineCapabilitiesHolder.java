/*
 * Holds a TypedKey named "EngineCapabilities" that is created once at class load, so every caller
 * of the getter receives the same key instance.
 */
package client.engine;

import attributes.TypedKey;

import collections.AnnotationSets;

import java.util.Set;

public abstract class EngineCapabilitiesHolder {
   private static final TypedKey capabilitiesKey = new TypedKey("EngineCapabilities");
   private static final Set reservedHeaders = AnnotationSets.setOf(io.ktor.client.plugins.f_2.d);

   public static final TypedKey getCapabilitiesKey() {
      return capabilitiesKey;
   }
}
