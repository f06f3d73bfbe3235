/*
 * Static helper: the StringConverter, SuffixConverter and NameResolver, named factory,
 * parameterBuilderFactory and filenameResolver, reach AppModule.provideWebLinkUrlBuilder in that
 * order. The LinkNavigator it returns must be non-null, because checkNotNullFromProvides throws a
 * NullPointerException otherwise.
 */
package app.di3;

import app.links.LinkNavigator;
import app.media3.NameResolver;
import app.media3.StringConverter;
import app.media3.SuffixConverter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds LinkNavigator from provideWebLinkUrlBuilder. All three converters or resolvers are passed
 * straight through.
 */
public abstract class ScreenProvider implements Factory<LinkNavigator> {
  public static LinkNavigator getScreen(AppModule instance, StringConverter factory, SuffixConverter parameterBuilderFactory, NameResolver filenameResolver) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideWebLinkUrlBuilder(factory, parameterBuilderFactory, filenameResolver));
  }
}
