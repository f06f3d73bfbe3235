/*
 * Matcher base whose toString returns the fixed text CharMatcher.none().
 */
package common;

abstract class FileToOpen extends FileExplorerFolder {
  private final String name;

  FileToOpen(String str) {
    this.name = "CharMatcher.none()";
  }

  @Override
  public final String toString() {
    return name;
  }
}
