/*
 * Builds a week view, taps two hour cells in its second day column, saves the view tree's state
 * into a parcel, and restores it into a fresh view. It then checks that each day's selected range
 * survives the round trip.
 */
package com.tortevan.official.util.customView

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.widget.LinearLayout
import com.tortevan.official.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomWeekViewTest {

    @Test
    fun selectedHoursComeBackFromTheParcelledState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Android saves a view's state only when the view has an id, and restores it under that
        // same id, so both views get one.
        val week = CustomWeekView(activity, null).apply { id = R.id.container_activity_main }
        val tuesday = week.findViewById<LinearLayout>(R.id.days_container)!!.getChildAt(1) as CustomWeekView.DayColumnView
        tuesday.hourList[2].performClick()
        tuesday.hourList[5].performClick()
        // Taps on hours 2 and 5 give the range Pair(2, 5), and the 4 counts hours 2 through 5
        // inclusive.
        assertEquals(4, week.totalHours)

        val states = SparseArray<Parcelable>()
        week.saveHierarchyState(states)
        val parcel = Parcel.obtain()
        parcel.writeSparseArray(states as SparseArray<Any>)
        // Rewinds the parcel so reading starts at what was just written, not at its end.
        parcel.setDataPosition(0)
        val restored = CustomWeekView(activity, null).apply { id = R.id.container_activity_main }
        restored.restoreHierarchyState(parcel.readSparseArray<Parcelable>(javaClass.classLoader))
        assertEquals(mapOf(1 to Pair(2, 5)), restored.selectedHourMap)
    }
}
