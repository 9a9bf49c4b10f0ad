package app.safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.zzh;

/**
 * Rebuilds a zzh from field 2, an int, and field 3, a boolean.
 */
public final class IntBooleanCreator implements Parcelable.Creator<zzh> {
    @Override // android.os.Parcelable.Creator
    public final zzh[] newArray(int size) {
        return new zzh[size];
    }

    @Override // android.os.Parcelable.Creator
    public final zzh createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        // Defaults of 0 and false stand when a field is absent; a repeated id overwrites the
        // earlier value.
        boolean boolValue = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            if (fieldId == 2) {
                intValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                // Any id other than 2 and 3 is handed to skipUnknownField with its full header.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                boolValue = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzh(intValue, boolValue);
    }
}
