/*
 * Reports how long a configured value animation takes, in whole milliseconds. The constructor uses
 * the animation object's current value as both the start and the end of a StatePair, snapshots the
 * value state, then builds a BoundedAnimation from the spec, the converter, those endpoints and
 * the velocity. getElapsedMillis rounds that animation's nanosecond duration up.
 */
package app.timing2;

import animation.ValueAnimation;
import motion.Animations;
import motion.BoundedAnimation;
import motion.MotionSpec;
import state.StatePair;

public final class DurationTracker implements ElapsedTimeSource {
   private final ValueAnimation config;
   private StatePair state;
   private Object value;
   private BoundedAnimation sampler;

   public DurationTracker(ValueAnimation config) {
      this.config = config;
      this.state = new StatePair(getConfig().getAnimationObject().getValue(), getConfig().getAnimationObject().getValue());
      this.value = getConfig().getValueState().getValue();
      // Must run after state is assigned, because createSampler reads its endpoints through
      // getState().
      this.sampler = this.createSampler();
   }

   private final BoundedAnimation createSampler() {
      MotionSpec mode = getConfig().getAnimationSpec();
      Object start = getState().getStart();
      Object end = getState().getEnd();
      return Animations.createAnimation(mode, getConfig().getAnimationObject().getConverter(), start, end, getConfig().getAnimationObject().getVelocity());
   }

   @Override
   public long getElapsedMillis() {
      return TimeConversions.toMillisCeil(this.sampler.getDurationNanos());
   }

   public ValueAnimation getConfig() {
      return this.config;
   }

   public StatePair getState() {
      return this.state;
   }
}
