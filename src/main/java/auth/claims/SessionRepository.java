package auth.claims;

import u81.b_2;

/**
 * Both calls return Object, so results are cast without compile-time checking.
 */
public interface SessionRepository {
  Object clearSession(b_2 deserializationStrategy);

  Object fetchSession(String str, b_2 deserializationStrategy);
}
