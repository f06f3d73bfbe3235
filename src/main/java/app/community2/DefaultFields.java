package app.community2;

import java.util.List;

import t41.x_2;

public abstract class DefaultFields {
   /**
    * Holds a single "title" field name, built once and shared by every caller.
    */
   private static final List defaultFields = x_2.e("title");

   public static final List getDefaultFields() {
      return defaultFields;
   }
}
