/*
 * Holds one shared Reducer, built once at class load around PollBannerContent.INSTANCE, and
 * returns it from getBannerContent.
 */
package app.polls.ui;

import app.core.fn.Reducer;

import composables.ComposableLambdaKt;

public final class PollBanner {
   public static final PollBanner INSTANCE = new PollBanner();
   /**
    * Public and non-final, so any code can replace it; getBannerContent returns whatever is stored
    * at call time.
    */
   public static Reducer bannerContent = ComposableLambdaKt.composableLambdaInstance(-1861911736, false, PollBannerContent.INSTANCE);

   public final Reducer getBannerContent() {
      return bannerContent;
   }
}
