/*
 * Two attribute id arrays, the shorter being the longer without its middle entry, plus int fields;
 * FLAG_0 and FLAG_3 keep Java's default of 0.
 */
package app.resources2;

public abstract class StyleableAttrs {
   public static int FLAG_0;
   public static int FLAG_1 = 1;
   public static int[] ATTRS_THREE = new int[]{16842755, 16842960, 16842961};
   public static int FLAG_2 = 2;

   public static int FLAG_3;
   public static int[] ATTRS_TWO = new int[]{16842755, 16842961};

   public static int FLAG_4 = 1;
}
