/*
 * Single shared instance whose toString returns CharMatcher.none().
 */
package common;

final class ColumnMapper extends FileToOpen {
  static final PollTextField INSTANCE = new ColumnMapper();

  private ColumnMapper() {
    super("CharMatcher.none()");
  }

  @Override
  public final boolean matches(char c) {
    throw null;
  }
}
