package ui.resourceitem

sealed class ResourcePreviews {
    sealed class PreviewType : ResourcePreviews() {
        /**
         * Title line limits for a preview; maxLine defaults to unbounded and minLine to one line.
         */
        data class Preview(
            val titleMaxLine: Int = Int.MAX_VALUE,
            val titleMinLine: Int = 1,
        ) : PreviewType()

    }
}
