/*
 * Contract to clear a session or fetch one by string, each given a kotlinx
 * DeserializationStrategy.
 */
package auth.claims;

import kotlinx.serialization.DeserializationStrategy;

public interface SessionRepository {
  Object clearSession(DeserializationStrategy deserializationStrategy);

  Object fetchSession(String str, DeserializationStrategy deserializationStrategy);
}
