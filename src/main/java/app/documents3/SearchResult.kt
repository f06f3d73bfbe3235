/*
 * Outcome of a document search. Success holds a list of localized documents plus a nullable
 * cursor, and Error holds a message string; both variants compare by content.
 */
package app.documents3

sealed class SearchResult {
    class Success(
        val items: List<LocalizedDocument>,
        val cursor: String?
    ): SearchResult(){
        override fun toString(): String {
            return "Success(items=$items, cursor=$cursor)"
        }

        /**
         * Two results are equal when their item lists match element by element and their cursors
         * are equal, including when both cursors are null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (items != other.items) return false
            if (cursor != other.cursor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            // A null cursor contributes 0, so for example an empty list with a null cursor hashes
            // to 31 times the list hash.
            result = 31 * result + (cursor?.hashCode() ?: 0)
            return result
        }
    }
    class Error(
        val errorMsg: String
    ): SearchResult(){
        override fun toString(): String {
            return "Error(errorMsg=$errorMsg)"
        }

        /**
         * Errors with identical message text are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (errorMsg != other.errorMsg) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMsg.hashCode()
        }
    }

}
