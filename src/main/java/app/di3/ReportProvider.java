/*
 * Builds the CommentFeature by forwarding Services to AppModule.provideCommentFeature. Dagger's
 * checkNotNullFromProvides throws if the module returns null.
 */
package app.di3;

import app.feed.CommentFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ReportProvider implements Factory<CommentFeature> {
  public static CommentFeature getReport(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCommentFeature(services));
  }
}
