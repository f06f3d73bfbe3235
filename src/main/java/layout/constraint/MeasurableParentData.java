/*
 * Two static helpers; each calls getParentData on a measurable and returns null.
 */
package layout.constraint;

import androidx.compose.ui.layout.Measurable;

public abstract class MeasurableParentData {
   public static final Object parentDataOf(Measurable measurable) {
      measurable.getParentData();
      return null;
   }

   public static final Object parentDataOfOther(Measurable measurable) {
      measurable.getParentData();
      return null;
   }
}
