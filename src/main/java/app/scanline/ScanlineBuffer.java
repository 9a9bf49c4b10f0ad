/*
 * Holds a fixed set of ScanlineRow buffers for an image of a given width and expands them into a
 * scaled byte grid that is flipped vertically. current starts at -1, so currentBuffer throws until
 * a caller sets current to a valid index.
 */
package app.scanline;

import rows.ScanlineRow;

public final class ScanlineBuffer {

    public final ScanlineRow[] buffers;
    public final int rowStride;
    public final int bufferCount;
    public int current;

    public ScanlineBuffer(int bufferCount, int width) {
        this.buffers = new ScanlineRow[bufferCount];
        for (int i = 0; i < this.buffers.length; i++) {
            // Each row gets 1 + (width + 4) * 17 cells, which is more than rowStride. For example,
            // width 10 gives 239 cells against a stride of 170.
            this.buffers[i] = new ScanlineRow(1 + (width + 4) * 17);
        }
        this.rowStride = width * 17;
        this.bufferCount = bufferCount;
        this.current = -1;
    }

    public ScanlineRow currentBuffer() {
        return this.buffers[this.current];
    }

    public byte[][] scaleRows(int xScale, int yScale) {
        // The outer array has bufferCount*yScale rows, but each inner array is replaced below with
        // one sized to the row's full cell count times xScale, not rowStride*xScale.
        byte[][] scaled = new byte[this.bufferCount * yScale][this.rowStride * xScale];
        int rowCount = this.bufferCount * yScale;
        for (int i = 0; i < rowCount; i++) {
            // Rows are written in reverse order.
            int target = rowCount - i - 1;
            // Each source row is repeated yScale times and each cell xScale times. With yScale 2,
            // buffer 0 fills output indexes 0 and 1 before the reversal, which places them as the
            // last two rows.
            ScanlineRow row = this.buffers[i / yScale];
            byte[] scaledRow = new byte[row.cells.length * xScale];
            for (int j = 0; j < scaledRow.length; j++) {
                scaledRow[j] = row.cells[j / xScale];
            }
            scaled[target] = scaledRow;
        }
        return scaled;
    }
}
