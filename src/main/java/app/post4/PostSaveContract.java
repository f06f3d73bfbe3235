/*
 * Lifecycle contract extending StateCallback, used by PostPresenter: create with an id, then
 * start, stop and destroy.
 */
package app.post4;

import lifecycle.StateCallback;

public interface PostSaveContract extends StateCallback {
    void create(String instanceId);

    void destroy();

    void start();

    void stop();
}
