package oj;

import java.util.Set;

/**
 * Update notice listing which keys changed; build instances through a.
 */
public abstract class b_2 {

  /**
   * Throws NullPointerException when updatedKeys is null.
   */
  public static b_2 a(Set updatedKeys) {
    return new a_2(updatedKeys);
  }

  /**
   * Returns the set of updated keys.
   */
  public abstract Set b();
}
