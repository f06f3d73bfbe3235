/*
 * Four no-argument callbacks, named for grant, denial, rationale and request.
 */
package app.permission2;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRationale();

    void onPermissionRequested();
}
