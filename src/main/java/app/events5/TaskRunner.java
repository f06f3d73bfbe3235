/*
 * An interface with a single execute method that takes a RequestContext, a raw task List and a
 * ResultCallback.
 */
package app.events5;

import app.error.RequestContext;

import java.util.List;

import async.ResultCallback;

public interface TaskRunner {

    Object execute(RequestContext context, List tasks, ResultCallback continuation);
}
