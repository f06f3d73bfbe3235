package app.clipboard

/**
 * Copies a text to the device's clipboard under a label.
 */
interface ClipboardUseCase {
    fun copy(textToCopy: String, label: String)
}
