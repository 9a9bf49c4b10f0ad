/*
 * Immutable set of four integer edge offsets (left, top, right, bottom) compared by value. The
 * factory hands back one shared all-zero instance, so zero insets built through it are the same
 * object. toString prints each field by name and passes the closing brace to StringBuilderUtil.
 */
package app.insets;

public final class Insets {
    public static final Insets EMPTY = new Insets(0, 0, 0, 0);

    public final int left;

    public final int top;

    public final int right;
    public final int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Returns EMPTY only when all four sides are zero, otherwise a new object. The public
     * constructor always allocates, so sharing EMPTY depends on callers using this factory.
     */
    public static Insets of(int left, int top, int right, int bottom) {
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new Insets(left, top, right, bottom);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Insets.class != obj.getClass()) {
            return false;
        }
        Insets insets = (Insets) obj;
        return this.bottom == insets.bottom && this.left == insets.left && this.right == insets.right && this.top == insets.top;
    }

    public int hashCode() {
        // Folds the fields in left, top, right, bottom order with multiplier 31, for example
        // (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810; large values wrap on overflow without
        // error.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("Insets{left=");
        builder.append(this.left);
        builder.append(", top=");
        builder.append(this.top);
        builder.append(", right=");
        builder.append(this.right);
        builder.append(", bottom=");
        return StringBuilderUtil.appendClose(builder, this.bottom, '}');
    }
}
