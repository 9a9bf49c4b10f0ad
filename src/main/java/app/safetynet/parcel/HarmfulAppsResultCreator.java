/*
 * Rebuilds a zzd from a SafeParcelable parcel by walking field headers up to the end offset from
 * validateObjectHeader, then checking the position with ensureAtEnd. Ids 2 to 5 carry a long, a
 * HarmfulAppsData array, an int and a boolean; any other id is skipped.
 */
package app.safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.zzd;

public final class HarmfulAppsResultCreator implements Parcelable.Creator<zzd> {
    @Override // android.os.Parcelable.Creator
    public final zzd[] newArray(int size) {
        return new zzd[size];
    }

    @Override // android.os.Parcelable.Creator
    public final zzd createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long longValue = 0;
        int intValue = 0;
        boolean boolValue = false;
        HarmfulAppsData[] harmfulAppsDataArr = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            if (fieldId == 2) {
                longValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                // Array elements are built with HarmfulAppsData.CREATOR, so each one goes through
                // that type's own reader.
                harmfulAppsDataArr = SafeParcelReader.createTypedArray(parcel, header, HarmfulAppsData.CREATOR);
            } else if (fieldId == 4) {
                intValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                boolValue = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order follows the field ids; fields missing from the parcel pass 0, null, 0
        // and false.
        return new zzd(longValue, harmfulAppsDataArr, intValue, boolValue);
    }
}
