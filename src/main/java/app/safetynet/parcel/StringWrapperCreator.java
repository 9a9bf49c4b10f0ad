/*
 * Rebuilds a zza from a SafeParcelable parcel with a single string field, id 2. The loop consumes
 * headers up to the end offset given by validateObjectHeader, and ensureAtEnd confirms nothing is
 * left over.
 */
package app.safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.zza;

public final class StringWrapperCreator implements Parcelable.Creator<zza> {
    @Override // android.os.Parcelable.Creator
    public final zza[] newArray(int size) {
        return new zza[size];
    }

    @Override // android.os.Parcelable.Creator
    public final zza createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            // Any other id is stepped over through its header; a parcel without id 2 yields a null
            // value.
            if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(value);
    }
}
