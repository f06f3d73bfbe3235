/*
 * Times and seeks a visibility animation. The mode is fixed at construction from the transition's
 * current boolean state: true selects exit and false selects enter. seekTo turns that mode into
 * initial and target booleans for the transition's seek.
 */
package app.timing2;

import animation.VisibilityAnimation;

import kotlin.Pair;
import kotlin.TuplesKt;

import motion.StateTransition;
import state.VisibilityState;

public final class ModeElapsedTime implements ElapsedTimeSource {
   private final VisibilityAnimation source;
   private String mode;

   public ModeElapsedTime(VisibilityAnimation source) {
      this.source = source;
      // getCurrentState must return a non-null Boolean here, because the cast and unboxing happen
      // before the choice is made.
      this.mode = (Boolean)this.getSource().getTransition().getCurrentState() ? VisibilityState.Companion.getExit() : VisibilityState.Companion.getEnter();
   }

   // Entering runs from hidden to shown, otherwise from shown to hidden
   private final Pair computeFlags(String state) {
      Boolean initial;
      Boolean target;
      if (VisibilityState.areEqual(state, VisibilityState.Companion.getEnter())) {
         initial = Boolean.FALSE;
         target = Boolean.TRUE;
      } else {
         initial = Boolean.TRUE;
         target = Boolean.FALSE;
      }

      return TuplesKt.to(initial, target);
   }

   @Override
   public long getElapsedMillis() {
      StateTransition child = this.getSource().getChildTransition();
      // Rounded up to whole milliseconds; with no child transition the result is 0.
      return child != null ? TimeConversions.toMillisCeil(child.getTotalDurationNanos()) : 0L;
   }

   public VisibilityAnimation getSource() {
      return this.source;
   }

   public String getMode() {
      return this.mode;
   }

   public void seekTo(long position) {
      StateTransition transition = this.getSource().getTransition();
      // Example: in enter mode computeFlags gives (false, true), so this calls seek(false, true,
      // position); any other mode gives seek(true, false, position).
      Pair flags = this.computeFlags(this.getMode());
      boolean initialState = (Boolean)flags.component1();
      boolean targetState = (Boolean)flags.component2();
      transition.seek(initialState, targetState, position);
   }
}
