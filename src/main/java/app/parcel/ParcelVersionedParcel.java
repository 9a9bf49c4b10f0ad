package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Field layout: an int size that includes its own 8-byte header, an int field id, then the data.
 */
public class ParcelVersionedParcel extends VersionedParcel {
    public int mCurrentFieldKey = -1;
    public final int mEnd;
    public int mNext = 0;
    public int mOuterCurrentField = -1;
    public final Parcel mParcel;
    public final String mPrefix;
    public final SparseIntArray mPrefixWriteMap = new SparseIntArray();
    public final int mStart;

    /**
     * Covers the parcel from its current position to its current data size.
     */
    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new n.a_2<String, Method>(),
                new n.a_2<String, Method>(), new n.a_2<String, Class>());
    }

    /** Writes the size of the field that is currently open into its header. */
    @Override
    public void a() {
        int stopField = this.mCurrentFieldKey;
        // A negative key means no field is open yet, so the first p() call writes no size.
        // Example: a header at 100 with the position now at 140 gets size 40.
        if (stopField >= 0) {
            int wrote = this.mPrefixWriteMap.get(stopField);
            int position = this.mParcel.dataPosition();
            this.mParcel.setDataPosition(wrote);
            this.mParcel.writeInt(position - wrote);
            this.mParcel.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcel b() {
        Parcel parcel = this.mParcel;
        int position = parcel.dataPosition();
        int i = this.mNext;
        // mNext still at mStart means no header has been read, so the child may read up to mEnd;
        // otherwise it stops at the next field.
        if (i == this.mStart) {
            i = this.mEnd;
        }
        return new ParcelVersionedParcel(parcel, position, i, this.mPrefix + "  ", a, b, c);
    }

    @Override
    public boolean f() {
        return this.mParcel.readInt() != 0;
    }

    @Override
    public byte[] g() {
        // A length of -1 marks a null array, matching what r() writes.
        int length = this.mParcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bArr = new byte[length];
        this.mParcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.mParcel);
    }

    /** Walks the field headers forward until the requested field is reached. */
    @Override
    public boolean i(int fieldId) {
        while (this.mNext < this.mEnd) {
            if (this.mOuterCurrentField == fieldId) {
                return true;
            }
            // Ids are compared as strings: at field 2, asking for 10 returns false because "2"
            // sorts after "10".
            if (String.valueOf(this.mOuterCurrentField).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // Reads one header; since size counts the header, mNext lands on the next field and
            // the position stays at this field's data.
            this.mParcel.setDataPosition(this.mNext);
            int size = this.mParcel.readInt();
            this.mOuterCurrentField = this.mParcel.readInt();
            this.mNext += size;
        }
        return this.mOuterCurrentField == fieldId;
    }

    @Override
    public int j() {
        return this.mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        return this.mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String n() {
        return this.mParcel.readString();
    }

    /** Closes the open field and writes a header with a size placeholder and the field id. */
    @Override
    public void p(int fieldId) {
        a();
        this.mCurrentFieldKey = fieldId;
        this.mPrefixWriteMap.put(fieldId, this.mParcel.dataPosition());
        // Placeholder size, filled in by a() when the next field opens or the current one ends.
        this.mParcel.writeInt(0);
        this.mParcel.writeInt(fieldId);
    }

    @Override
    public void q(boolean z) {
        this.mParcel.writeInt(z ? 1 : 0);
    }

    @Override
    public void r(byte[] array) {
        if (array != null) {
            this.mParcel.writeInt(array.length);
            this.mParcel.writeByteArray(array);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void s(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.mParcel, 0);
    }

    @Override
    public void t(int i) {
        this.mParcel.writeInt(i);
    }

    @Override
    public void u(Parcelable parcelable) {
        this.mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void v(String str) {
        this.mParcel.writeString(str);
    }

    public ParcelVersionedParcel(Parcel parcel, int i, int i2, String str, n.a_2<String, Method> readCache,
            n.a_2<String, Method> writeCache, n.a_2<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.mParcel = parcel;
        this.mStart = i;
        this.mEnd = i2;
        this.mNext = this.mStart;
        this.mPrefix = str;
    }
}
