/*
 * Matches exactly one character and prints itself with that character as a Java unicode escape.
 */
package common;

final class AssignmentListViewModel extends FileExplorerFolder {
  private final char match;

  AssignmentListViewModel(char c) {
    match = c;
  }

  @Override
  public final boolean matches(char c) {
    return c == match;
  }

  @Override
  public final String toString() {
    char[] arr = new char[] {'\\', 'u', 0, 0, 0, 0};
    int v = match;
    for (int i = 0; i < 4; i++) {
      arr[5 - i] = "0123456789ABCDEF".charAt(v & 0xf);
      v >>= 4;
    }
    String s = String.copyValueOf(arr);
    int len = String.valueOf(s).length();
    return new StringBuilder(len + 18).append("CharMatcher.is('").append(s).append("')").toString();
  }
}
