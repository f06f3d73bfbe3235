/*
 * Non-final static drawable resource ids, so callers read them at run time rather than inlining
 * them as compile-time constants.
 */
package app.resources2;

public abstract class DrawableIds {
   public static int ICON_1 = 2130837508;
   public static int ICON_2 = 2130837509;
   public static int ICON_3 = 2130837510;
   public static int ICON_4 = 2130837511;
   public static int ICON_5 = 2130837512;
   public static int ICON_6 = 2130837513;
}
