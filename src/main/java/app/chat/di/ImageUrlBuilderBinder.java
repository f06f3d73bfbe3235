/*
 * Static Dagger provider passing feature2 to module.provideChatUserImageUrlBuilder and returning
 * the Normalizer2, with Preconditions throwing if the module returns null.
 */
package app.chat.di;

import app.chat.user.ProfileImageUrlBuilder;

import app.state2.Normalizer2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ImageUrlBuilderBinder implements Factory {
  public static Normalizer2 provideImageUrlBuilder(ChatModule module, ProfileImageUrlBuilder feature2) {
    return Preconditions.checkNotNullFromProvides(module.provideChatUserImageUrlBuilder(feature2));
  }
}
