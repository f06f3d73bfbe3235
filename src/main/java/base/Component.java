package base;

/**
 * Marker for the app's data components (the enrollment repository, scoped cleanups); its callers
 * call no member of it.
 */
public interface Component {
}
