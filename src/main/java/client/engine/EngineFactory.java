/*
 * Contract that turns a Next value into a client engine.
 */
package client.engine;

import app.core.fn.Next;

public interface EngineFactory {
   ClientEngine create(Next next);
}
