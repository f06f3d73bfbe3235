/*
 * Creates a fresh EditorBoundsInfo.Builder on each call for the caller to fill.
 */
package support.text;

import android.view.inputmethod.EditorBoundsInfo;

public abstract class EditorBoundsInfoFactory {
   public static EditorBoundsInfo.Builder newBuilder() {
      return new EditorBoundsInfo.Builder();
   }
}
