/*
 * Contract with a validate check over a list of measurables and an apply step that receives the
 * layout state.
 */
package layout.constraint;

import java.util.List;

public interface LayoutPass {
   boolean validate(List measurables);

   void apply(DensityLayoutState state, List measurables);
}
