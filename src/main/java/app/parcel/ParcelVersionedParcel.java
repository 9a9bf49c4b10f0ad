/*
 * Adapts androidx VersionedParcel onto an android.os.Parcel. Each field is written as a two-int
 * header, size then field id, followed by the field's data. Writers call setOutputField for each
 * field, which first back-patches the previous field's size; readers call readField, which hops
 * from header to header using those sizes. mNext holds where the next header starts,
 * mOuterCurrentField the id last read, and mStart/mEnd bound the region this instance reads.
 * Fields must be read in ascending id order, since readField stops once it passes the wanted id.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Stays -1 until the first setOutputField call, then holds the id of the field being written.
     */
    public int mCurrentFieldKey = -1;
    public final int mEnd;
    public int mNext = 0;
    public int mOuterCurrentField = -1;
    public final Parcel mParcel;
    public final String mPrefix;
    /**
     * Maps each written field id to the parcel position of its header, for closeField to patch;
     * writing the same id again replaces the earlier position.
     */
    public final SparseIntArray mPrefixWriteMap = new SparseIntArray();
    public final int mStart;

    /**
     * Covers the parcel from its current position up to its data size, with an empty prefix and
     * fresh caches.
     */
    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    /** Writes the size of the field that is currently open into its header. */
    @Override
    public void closeField() {
        int stopField = this.mCurrentFieldKey;
        // A negative key means no field is open yet, so the first setOutputField() writes no size.
        // Example: a header at 100 with the position now at 140 gets size 40.
        if (stopField >= 0) {
            int wrote = this.mPrefixWriteMap.get(stopField);
            int position = this.mParcel.dataPosition();
            this.mParcel.setDataPosition(wrote);
            // The stored size is measured from the header's first int, so it includes the eight
            // header bytes; readField depends on this when it adds the size to the header position
            // in mNext.
            this.mParcel.writeInt(position - wrote);
            this.mParcel.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        Parcel parcel = this.mParcel;
        int position = parcel.dataPosition();
        int end = this.mNext;
        // If no header has been read yet, mNext still equals mStart, so the child is bounded by
        // this parcel's end. Otherwise the child ends where the next field starts: for example, a
        // header at 0 with size 40 sets mNext to 40, and the child reads from the current position
        // up to 40.
        if (end == this.mStart) {
            end = this.mEnd;
        }
        // The child shares this parcel and its caches, and its prefix gains two spaces.
        return new ParcelVersionedParcel(parcel, position, end, this.mPrefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return this.mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        // A length of -1 marks a null array, matching what writeByteArray() writes.
        int length = this.mParcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.mParcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.mParcel);
    }

    /** Walks the field headers forward until the requested field is reached. */
    @Override
    public boolean readField(int fieldId) {
        // Example: with headers at 0 (size 24, id 1) and 24 (size 16, id 3), readField(3) reads id
        // 1 and moves mNext to 24. It then reads id 3, moves mNext to 40 and returns true, with
        // the position just after that header and ready for the data. A later readField(2) returns
        // false.
        while (this.mNext < this.mEnd) {
            if (this.mOuterCurrentField == fieldId) {
                return true;
            }
            // Headers are in ascending id order, so passing the wanted id means the field is
            // absent; the position stays at the later field.
            if (this.mOuterCurrentField > fieldId) {
                return false;
            }
            this.mParcel.setDataPosition(this.mNext);
            int size = this.mParcel.readInt();
            this.mOuterCurrentField = this.mParcel.readInt();
            this.mNext += size;
        }
        // Once the region is exhausted, the answer depends only on whether the last header read
        // matched.
        return this.mOuterCurrentField == fieldId;
    }

    @Override
    public int readInt() {
        return this.mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // The Parcelable's class is resolved through this class's loader.
        return this.mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.mParcel.readString();
    }

    /** Closes the open field and writes a header with a size placeholder and the field id. */
    @Override
    public void setOutputField(int fieldId) {
        // Closing first fixes the previous field's size before the new header starts.
        closeField();
        this.mCurrentFieldKey = fieldId;
        this.mPrefixWriteMap.put(fieldId, this.mParcel.dataPosition());
        // Placeholder size, set by closeField() when the next field opens or the current one ends.
        this.mParcel.writeInt(0);
        this.mParcel.writeInt(fieldId);
    }

    @Override
    public void writeBoolean(boolean value) {
        this.mParcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] array) {
        if (array != null) {
            this.mParcel.writeInt(array.length);
            this.mParcel.writeByteArray(array);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.mParcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.mParcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String value) {
        this.mParcel.writeString(value);
    }

    @Override
    public void writeByteArray(byte[] array, int offset, int len) {
        if (array != null) {
            // Writing len, not array.length, lets readByteArray read back exactly the slice from
            // offset to offset + len.
            this.mParcel.writeInt(len);
            this.mParcel.writeByteArray(array, offset, len);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void writeLong(long value) {
        this.mParcel.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        this.mParcel.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        this.mParcel.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        this.mParcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface iInterface) {
        this.mParcel.writeStrongInterface(iInterface);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        this.mParcel.writeBundle(bundle);
    }

    @Override
    public long readLong() {
        return this.mParcel.readLong();
    }

    @Override
    public float readFloat() {
        return this.mParcel.readFloat();
    }

    @Override
    public double readDouble() {
        return this.mParcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return this.mParcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return this.mParcel.readBundle(ParcelVersionedParcel.class.getClassLoader());
    }

    /**
     * offset and end become mStart and mEnd, which bound reading; the caches go to
     * VersionedParcel, so sub-parcels created from this one share them.
     */
    public ParcelVersionedParcel(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.mParcel = parcel;
        this.mStart = offset;
        this.mEnd = end;
        this.mNext = this.mStart;
        this.mPrefix = prefix;
    }
}
