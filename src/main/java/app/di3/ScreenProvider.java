package app.di3;

import app.links.LinkIntents;
import app.media3.NameResolver;
import app.media3.StringConverter;
import app.media3.SuffixConverter;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds LinkIntents from provideWebLinkUrlBuilder. All three converters or resolvers are passed
 * straight through.
 */
public abstract class ScreenProvider implements ProvisionFactory<LinkIntents> {
  public static LinkIntents getScreen(AppModule instance, StringConverter factory, SuffixConverter parameterBuilderFactory, NameResolver filenameResolver) {
    return ProvisionChecks.requireProvided(
        instance.provideWebLinkUrlBuilder(factory, parameterBuilderFactory, filenameResolver));
  }
}
