/*
 * Reports a state animation transition's total duration, rounded up to whole milliseconds.
 */
package app.timing2;

import animation.StateAnimation;
import state.StatePair;

public final class SimpleElapsedTime implements ElapsedTimeSource {
   private final StateAnimation source;
   private StatePair state;

   public SimpleElapsedTime(StateAnimation source) {
      this.source = source;
      this.state = new StatePair(this.getSource().getTransition().getCurrentState(), this.getSource().getTransition().getTargetState());
   }

   @Override
   public long getElapsedMillis() {
      // Queried from the transition on each call rather than cached at construction.
      return TimeConversions.toMillisCeil(this.getSource().getTransition().getTotalDurationNanos());
   }

   public StateAnimation getSource() {
      return this.source;
   }
}
