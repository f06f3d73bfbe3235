/*
 * Declares two methods: a takes an activity, an executor and a SearchChannelCommand listener, and
 * b takes only the listener.
 */
package androidx.window.layout;

import android.app.Activity;

import pool.SearchChannelCommand;

import java.util.concurrent.Executor;

public interface r_2 {
    void a(Activity activity, Executor executor, SearchChannelCommand listener);
    void b(SearchChannelCommand listener);
}
