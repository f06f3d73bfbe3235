package ui.resourceitem

sealed class ResourcePreviews {
    sealed class PreviewType : ResourcePreviews() {
        /**
         * Line limits for a preview; the title's maxLine defaults to unbounded and minLine to one
         * line, the description's to four lines.
         */
        data class TitleLinesPreview(
            val titleMaxLine: Int = Int.MAX_VALUE,
            val titleMinLine: Int = 1,
            val descriptionMaxLine: Int = 4,
        ) : PreviewType()

    }
}
