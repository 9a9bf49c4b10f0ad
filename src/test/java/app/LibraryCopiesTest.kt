/*
 * Pins the exact outputs of small helpers: row scaling of a ScanlineBuffer, the two ordering
 * singletons, hash combining, a delegate that throws until it is set, and Insets equality, hashing
 * and printing.
 */
package app

import app.hash.HashCombiner
import app.insets.Insets
import app.ordering.NaturalOrder
import app.ordering.ReverseOrder
import app.property.NotNullDelegate
import app.scanline.ScanlineBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class LibraryCopiesTest {

    @Test
    fun scanlineBufferScalesRowsBottomUp() {
        val buffer = ScanlineBuffer(2, 1)
        buffer.current = 1
        buffer.buffers[0].cells[0] = 1
        buffer.currentBuffer().cells[1] = 1

        // Output rows run bottom-up. buffers[0], with cell 0 set, becomes rows 3 and 2 with cells
        // 0 and 1 set. buffers[1], with cell 1 set, ends as row 0 with cells 2 and 3 set.
        val scaled = buffer.scaleRows(2, 2)
        assertEquals(4, scaled.size)
        assertEquals(86 * 2, scaled[0].size)
        assertArrayEquals(byteArrayOf(1, 1, 0), scaled[3].copyOf(3))
        assertArrayEquals(scaled[3], scaled[2])
        assertArrayEquals(byteArrayOf(0, 0, 1, 1, 0), scaled[0].copyOf(5))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun naturalAndReverseOrderSortAndReverseIntoEachOther() {
        val values = listOf(3, 1, 2) as List<Comparable<Any>>
        assertEquals(listOf(1, 2, 3), values.sortedWith(NaturalOrder))
        assertEquals(listOf(3, 2, 1), values.sortedWith(ReverseOrder))
        assertSame(ReverseOrder, NaturalOrder.reversed())
        assertSame(NaturalOrder, ReverseOrder.reversed())
    }

    @Test
    fun hashCombinerAddsThePreviousHashThenMultiplies() {
        // (3 + 10) × 31 = 13 × 31 = 403.
        assertEquals(403, HashCombiner.combineHash(3, 10, 31))
    }

    private class Holder {
        var id: Int by NotNullDelegate()
    }

    @Test
    fun notNullDelegateThrowsUntilSetThenReturnsTheValue() {
        val holder = Holder()
        val error = assertThrows(IllegalStateException::class.java) { holder.id }
        assertEquals("Property id should be initialized before get.", error.message)
        holder.id = 5
        assertEquals(5, holder.id)
    }

    @Test
    fun insetsShareEmptyAndCompareHashAndPrintAllFourSides() {
        assertSame(Insets.EMPTY, Insets.of(0, 0, 0, 0))
        val insets = Insets.of(1, 2, 3, 4)
        assertEquals(Insets(1, 2, 3, 4), insets)
        // 31810 is ((1 × 31 + 2) × 31 + 3) × 31 + 4, which folds the sides in left, top, right,
        // bottom order.
        assertEquals(31810, insets.hashCode())
        assertEquals("Insets{left=1, top=2, right=3, bottom=4}", insets.toString())
    }
}
