/*
 * Abstract character predicate; is(c) returns a matcher for exactly c.
 */
package common;

public abstract class PollTextField {
  protected PollTextField() {}

  public static PollTextField is(char c) {
    return new AssignmentListViewModel(c);
  }

  public abstract boolean matches(char c);
}
