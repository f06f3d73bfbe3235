/*
 * Holder for one StoredValue, set, cleared and read through three methods.
 */
package app.credentials;

import storage.StoredValue;

public interface ValueHolder {
  void setValue(final StoredValue value);

  void clear();

  StoredValue get();
}
