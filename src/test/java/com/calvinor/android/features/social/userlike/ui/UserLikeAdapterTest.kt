package com.calvinor.android.features.social.userlike.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customer.User
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The list of users who liked an entity, through its adapter and the row view: each liker's name
 * and e-mail (the e-mail row hidden when there is none), and a tap on a row hands on the liker.
 */
@RunWith(RobolectricTestRunner::class)
class UserLikeAdapterTest {

    @Test
    fun rowsShowTheLikersAndATapHandsOnTheLiker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ada = User(id = "u1", email = "ada@example.com", fullName = "Ada Lovelace")
        val alan = User(id = "u2", fullName = "Alan Turing")
        val clicked = mutableListOf<User>()
        val adapter = UserLikeAdapter()
        adapter.setOnUserClick { _, user -> clicked += user }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }

        adapter.submitList(listOf(ada, alan))
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals(2, list.childCount)
        assertEquals("Ada Lovelace", list.getChildAt(0).requireViewById<TextView>(R.id.title).text.toString())
        assertEquals("ada@example.com", list.getChildAt(0).requireViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals(View.GONE, list.getChildAt(1).requireViewById<TextView>(R.id.subtitle).visibility)

        list.getChildAt(1).performClick()
        assertEquals(listOf(alan), clicked)
    }
}
