/*
 * Rebuilds HarmfulAppsData from a parcel in the SafeParcelable layout. validateObjectHeader gives
 * the end offset, the loop reads one header per field and dispatches on its id, and ensureAtEnd
 * checks that reading stopped exactly there. Fields absent from the parcel keep their defaults:
 * null name, null hash and category 0.
 */
package app.safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.HarmfulAppsData;

public final class HarmfulAppsDataCreator implements Parcelable.Creator<HarmfulAppsData> {
    @Override // android.os.Parcelable.Creator
    public final HarmfulAppsData[] newArray(int size) {
        return new HarmfulAppsData[size];
    }

    @Override // android.os.Parcelable.Creator
    public final HarmfulAppsData createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String apkPackageName = null;
        byte[] apkSha256 = null;
        int apkCategory = 0;
        // Field order in the parcel does not matter; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            if (fieldId == 2) {
                apkPackageName = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                apkSha256 = SafeParcelReader.createByteArray(parcel, header);
            } else if (fieldId != 4) {
                // Any id other than 2, 3 and 4 is handed to skipUnknownField with its full header.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                apkCategory = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new HarmfulAppsData(apkPackageName, apkSha256, apkCategory);
    }
}
