package auth;

import java.io.OutputStream;

/** Collects every written byte as a character; toString reports "no_body" when nothing was written. */
final class StringCaptureStream extends OutputStream {
  private final StringBuilder buffer = new StringBuilder();

  public StringCaptureStream() {
  }

  @Override
  public void write(int oneByte) {
    // Each int is cast straight to a char, so multi-byte UTF-8 input appears as separate
    // characters rather than decoded text.
    buffer.append((char) oneByte);
  }

  @Override
  public String toString() {
    String s = buffer.toString();
    return s.length() == 0 ? "no_body" : s;
  }
}
