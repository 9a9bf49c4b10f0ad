/*
 * Round-trips fields through ParcelVersionedParcel on one Parcel. Each value is written under a
 * field id, the Parcel is rewound, and a second wrapper reads each id back, getting the passed
 * default for an id that was never written.
 */
package app.parcel

import android.os.Parcel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelVersionedParcelTest {

    @Test
    fun fieldsWrittenToAParcelReadBackByIdWithDefaultsForMissingOnes() {
        val parcel = Parcel.obtain()
        val out = ParcelVersionedParcel(parcel)
        out.writeInt(7, 1)
        out.writeString("abc", 2)
        out.writeByteArray(byteArrayOf(1, 2), 3)
        out.writeBoolean(true, 5)
        out.writeInt(9, 9)
        out.writeString("eleven", 11)
        out.closeField()

        // Rewinds to the start so the reading wrapper sees the bytes the writer put there.
        parcel.setDataPosition(0)
        val input = ParcelVersionedParcel(parcel)
        assertEquals(7, input.readInt(0, 1))
        assertEquals("abc", input.readString(null, 2))
        assertArrayEquals(byteArrayOf(1, 2), input.readByteArray(null, 3))
        // Id 4 was skipped on write, so the -1L default comes back.
        assertEquals(-1L, input.readLong(-1L, 4))
        assertTrue(input.readBoolean(false, 5))
        assertEquals(9, input.readInt(0, 9))
        assertEquals("eleven", input.readString(null, 11))
        parcel.recycle()
    }
}
