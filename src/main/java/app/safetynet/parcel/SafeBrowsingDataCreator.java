/*
 * Writes and reads SafeBrowsingData in the SafeParcelable layout, with writeData and
 * createFromParcel using the same ids: 2 metadata, 3 data holder, 4 file descriptor, 5 last update
 * time, 6 state. Writing opens a header, appends each field, and finishObjectHeader fills in the
 * total length. Reading takes that length as the end offset and stops there. The Creator is raw,
 * so both of its methods work in Object.
 */
package app.safetynet.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.SafeBrowsingData;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SafeBrowsingDataCreator implements Parcelable.Creator {
    /**
     * Fields are written in id order inside one span opened by beginObjectHeader and closed by
     * finishObjectHeader.
     */
    public static void writeData(SafeBrowsingData safeBrowsingData, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // With the last argument false, a null value writes no field at all, and the reader then
        // leaves that field at its default.
        SafeParcelWriter.writeString(parcel, 2, safeBrowsingData.getMetadata(), false);
        SafeParcelWriter.writeParcelable(parcel, 3, safeBrowsingData.getBlacklistsDataHolder(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, safeBrowsingData.getFileDescriptor(), flags, false);
        long longValue = safeBrowsingData.getLastUpdateTimeMs();
        // Header for field 5 with an 8-byte payload.
        parcel.writeInt(524293);
        // Any long, including 0 or a negative value, is written, so field 5 is never omitted.
        parcel.writeLong(longValue);
        SafeParcelWriter.writeByteArray(parcel, 6, safeBrowsingData.getState(), false);
        // Needs the offset returned by beginObjectHeader; every field must be written between the
        // two calls.
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String metadata = null;
        DataHolder dataHolder = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        long lastUpdateTimeMs = 0;
        byte[] state = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            if (fieldId == 2) {
                metadata = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                // DataHolder and ParcelFileDescriptor are each rebuilt through their own CREATOR.
                dataHolder = SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
            } else if (fieldId == 4) {
                parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
            } else if (fieldId == 5) {
                lastUpdateTimeMs = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId != 6) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                state = SafeParcelReader.createByteArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field stays null, or 0 for the time.
        return new SafeBrowsingData(metadata, dataHolder, parcelFileDescriptor, lastUpdateTimeMs, state);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SafeBrowsingData[size];
    }
}
