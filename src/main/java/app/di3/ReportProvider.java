package app.di3;

import content.CommentFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the CommentFeature from provideCommentFeature, built from the shared Services.
 */
public abstract class ReportProvider implements ProvisionFactory<CommentFeature> {
  public static CommentFeature getReport(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideCommentFeature(services));
  }
}
