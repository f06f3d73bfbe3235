/*
 * Singleton refresh action; the private constructor leaves INSTANCE as the only instance.
 */
package welcome;

public final class RequestRefresh implements RefreshContract{
  public static final RequestRefresh INSTANCE = new RequestRefresh();

  private RequestRefresh() {
  }

  @Override
  public boolean equals(Object other) {
      // Any RequestRefresh equals any other, consistent with the constant hashCode.
      if (this == other) return true;
      else if (!(other instanceof RequestRefresh)) return false;
      RequestRefresh that = (RequestRefresh) other;
      return true;
  }

  @Override
  public int hashCode() {
      return -815615129;
  }

  @Override
  public String toString() {
      return "RequestRefresh";
  }
}
