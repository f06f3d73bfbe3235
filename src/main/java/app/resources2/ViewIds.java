/*
 * Copies three ids from the generated R.id class into mutable static fields at class
 * initialization.
 */
package app.resources2;

public abstract class ViewIds {
   public static int VIEW_ID_1 = R.id.streamMessageView;
   public static int VIEW_ID_2 = R.id.chatView;
   public static int VIEW_ID_3 = R.id.recyclerView;
}
