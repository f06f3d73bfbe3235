/*
 * Holds one shared list of default field names, whose only entry is "title".
 */
package app.community2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultFields {
   private static final List<String> defaultFields = CollectionsKt.listOf("title");

   public static final List<String> getDefaultFields() {
      return defaultFields;
   }
}
