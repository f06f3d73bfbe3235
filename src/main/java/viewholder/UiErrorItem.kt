package viewholder

/**
 * The error that a full-screen error view (report.ui.user.widget.FullscreenErrorView) holds; the
 * view takes its texts from its attributes, and nothing reads a member of the item.
 */
interface UiErrorItem
