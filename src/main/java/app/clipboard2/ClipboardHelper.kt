/*
 * Delegates text copying, with a label, to the injected clipboard use case.
 */
package app.clipboard2

import app.clipboard.ClipboardUseCase as ClipboardManager2

class ClipboardHelper(private val clipboardManager: ClipboardManager2) {
  fun copyText(textToCopy: String, label: String) {
    clipboardManager.copy(textToCopy, label)
  }
}
