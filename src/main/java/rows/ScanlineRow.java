package rows;

/**
 * One row of a ScanlineBuffer: its cells, all 0 until set.
 */
public final class ScanlineRow {
    public final byte[] cells;

    public ScanlineRow(int size) {
        this.cells = new byte[size];
    }
}
