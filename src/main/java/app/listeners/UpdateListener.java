/*
 * BaseListener sub-interface that adds one callback, onUpdate, taking no arguments.
 */
package app.listeners;

import app.events.BaseListener;

public interface UpdateListener extends BaseListener {

    void onUpdate();
}
