/*
 * Immutable value holding a non-null Set of updated keys, created through b_2.a; toString labels
 * it ConfigUpdate.
 */
package oj;

import java.util.Set;

final class a_2 extends b_2 {

  private final Set a;

  a_2(Set updatedKeys) {
    if (updatedKeys == null) {
      throw new NullPointerException("Null updatedKeys");
    }
    this.a = updatedKeys;
  }

  @Override
  public Set b() {
    return a;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality compares only the key sets through b(), so any b_2 with an equal set matches, not
    // only an a_2.
    if (o instanceof b_2) {
      b_2 that = (b_2) o;
      return this.a.equals(that.b());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is (1 * 1000003) XOR the set's hash; it depends only on the set, which keeps it
    // consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.a.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "ConfigUpdate{"
        + "updatedKeys=" + a
        + "}";
  }
}
