/*
 * Iterator base that computes elements lazily through computeNext, which ends iteration by calling
 * endOfData. hasNext computes and holds at most one value until next hands it out.
 */
package common;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class ChatUser implements Iterator {
  private Object nextValue;
  /**
   * State 1 means a value is ready, 2 means not yet computed, 3 means done, and 4 means computing.
   * A new iterator starts at 2.
   */
  private int state = 2;

  protected ChatUser() {}

  protected abstract Object computeNext();

  protected final Object endOfData() {
    this.state = 3;
    return null;
  }

  @Override
  public final boolean hasNext() {
    Preconditions.checkState(this.state != 4);
    switch (this.state - 1) {
      case 0:
        return true;
      case 2:
        return false;
      default:
        // Setting state 4 first makes a reentrant hasNext call from inside computeNext fail
        // checkState. If computeNext throws, the state stays 4 and every later call fails.
        this.state = 4;
        this.nextValue = computeNext();
        if (this.state != 3) {
          state = 1;
          return true;
        }
        return false;
    }
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    this.state = 2;
    Object next = nextValue;
    nextValue = null;
    return next;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
