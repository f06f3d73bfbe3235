package app.clipboard2

class ClipboardHelper(private val clipboardManager: ClipboardManager2) {
  /**
   * Passes text and label to the clipboard manager unchanged.
   */
  fun copyText(textToCopy: String, label: String) {
    clipboardManager.copyText(textToCopy, label)
  }
}
