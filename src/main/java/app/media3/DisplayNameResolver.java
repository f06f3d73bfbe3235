package app.media3;

/**
 * Bound in the application component and handed to the classes that take it: the web addresses of
 * the learning pages, as LearningUrlProvider builds them.
 */
public interface DisplayNameResolver {
    String getLearningPathFromId(String learningObjectId);

    String buildPath(String learningId, String activityId, String duelId);

    String getBasePath();
}
