package app.community

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The filter screen hands its query back as the result extra (job 20): what is set, and what is
 * unset, must come back as it was, and only a set criterion counts as a filter.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityFilterQueryTest {
    private fun throughResult(query: CommunityFilterQuery): CommunityFilterQuery {
        val result = Intent().putExtra("com.calvinor.android.extra.filterQuery", query)
        val parcel = android.os.Parcel.obtain()
        result.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        back.setExtrasClassLoader(CommunityFilterQuery::class.java.classLoader)
        @Suppress("DEPRECATION")
        return back.getParcelableExtra("com.calvinor.android.extra.filterQuery")!!
    }

    @Test
    fun theQueryComesBackAsSetAndOnlySetCriteriaFilter() {
        val set = CommunityFilterQuery("c1", false, "hello", listOf("IDEA"), listOf("t1", "t2"))
        assertEquals(set, throughResult(set))
        assertTrue(set.isNotEmpty())

        val unset = CommunityFilterQuery("c1", null, null, null, null)
        assertEquals(unset, throughResult(unset))
        assertTrue(unset.isEmpty())
        assertFalse(CommunityFilterQuery("c1", null, "", emptyList(), emptyList()).isNotEmpty())
    }
}
