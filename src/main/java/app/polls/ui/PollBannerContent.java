/*
 * Draws the banner icon, padded 16 dp on all sides and tinted with the theme's icon color, when
 * invoked with a composer and change flags.
 */
package app.polls.ui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.Modifier;

import app.core.fn.Reducer;

import runtime.Composer;

import core.Unit;

import units.Dimensions;

import drawables.Icons;

import res.PainterResources;

import material.Icon;

import theme.AppTheme;

final class PollBannerContent implements Reducer {
   public static final PollBannerContent INSTANCE = new PollBannerContent();

   public final void invoke(Composer $composer, int $changed) {
      // When the low two bits of $changed equal 2 and the composer is skipping, skipToGroupEnd
      // runs and nothing is drawn.
      if(($changed & 3) != 2 || !$composer.getSkipping()) {
         Modifier modifier = PaddingKt.padding_3ABfNKs(Modifier.Companion, Dimensions.dp(16));
         Icon.draw(PainterResources.painterResource(Icons.bannerIcon, $composer, 0), null, modifier, AppTheme.INSTANCE.getColors($composer, 6).getIconColor(), $composer, 432, 0);
      } else {
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
