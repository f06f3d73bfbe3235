package ui.resourceitem

import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The gallery's pager indicator: of its [pageCount] dots a window of [pageSpan] shows, moved along
 * so that it holds the current page; a dot at an edge of the window with more pages beyond it is
 * drawn at half size. Parcelable, as the indicator remembers it with rememberSaveable.
 */
@Parcelize
class PagerState2(val pageCount: Int, val pageSpan: Int, private val initialPage: Int) : Parcelable {
    @IgnoredOnParcel
    var currentPage2 by mutableIntStateOf(initialPage)
        private set

    @IgnoredOnParcel
    private var firstVisible by mutableIntStateOf(maxOf(0, initialPage - pageSpan + 1))

    fun setCurrentPage(page: Int) {
        currentPage2 = page
        if (page < firstVisible) firstVisible = page
        if (page >= firstVisible + pageSpan) firstVisible = page - pageSpan + 1
    }

    fun isPageVisible(index: Int) = index >= firstVisible && index < firstVisible + pageSpan

    fun dampen(index: Int, spacing: Dp): Dp {
        val lastVisible = firstVisible + pageSpan - 1
        val cut = (index == firstVisible && index > 0) || (index == lastVisible && index < pageCount - 1)
        return if (cut) spacing / 2 else spacing
    }
}
