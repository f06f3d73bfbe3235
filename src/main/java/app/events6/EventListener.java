/*
 * Callback whose single method receives a message string together with a BaseQuery.
 */
package app.events6;

import app.query.BaseQuery;

public interface EventListener {
    public abstract void handle(String msg, BaseQuery q);
}
