/*
 * A Component with a single release operation for its owner to call.
 */
package app.post2;

import base.Component;

public interface ScopedCleanup extends Component {
    void release();
}
