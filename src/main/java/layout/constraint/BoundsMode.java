/*
 * Two bounds modes for constraint layout: NONE and BOUNDS.
 */
package layout.constraint;

public enum BoundsMode {
   NONE,
   BOUNDS
}
