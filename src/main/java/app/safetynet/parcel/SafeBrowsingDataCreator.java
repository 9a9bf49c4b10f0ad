package app.safetynet.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.SafeBrowsingData;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes and reads SafeBrowsingData as fields 2 to 6. writeData and createFromParcel must keep the
 * same pairing of id and type.
 */
public final class SafeBrowsingDataCreator implements Parcelable.Creator {
    /**
     * Fields are written in id order inside one span opened by beginObjectHeader and closed by
     * finishObjectHeader.
     */
    public static void writeData(SafeBrowsingData safeBrowsingData, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, safeBrowsingData.getMetadata(), false);
        SafeParcelWriter.writeParcelable(parcel, 3, safeBrowsingData.getBlacklistsDataHolder(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, safeBrowsingData.getFileDescriptor(), flags, false);
        long longValue = safeBrowsingData.getLastUpdateTimeMs();
        // Header for field 5 with an 8-byte payload.
        parcel.writeInt(524293);
        parcel.writeLong(longValue);
        SafeParcelWriter.writeByteArray(parcel, 6, safeBrowsingData.getState(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        DataHolder dataHolder = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        long longValue = 0;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) readInt;
            if (fieldId == 2) {
                str = SafeParcelReader.createString(parcel, readInt);
            } else if (fieldId == 3) {
                // Fields 3 and 4 are built with DataHolder.CREATOR and
                // ParcelFileDescriptor.CREATOR, matching the two writeParcelable calls.
                dataHolder = SafeParcelReader.createParcelable(parcel, readInt, DataHolder.CREATOR);
            } else if (fieldId == 4) {
                parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
            } else if (fieldId == 5) {
                longValue = SafeParcelReader.readLong(parcel, readInt);
            } else if (fieldId != 6) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                bytes = SafeParcelReader.createByteArray(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeBrowsingData(str, dataHolder, parcelFileDescriptor, longValue, bytes);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns a typed SafeBrowsingData array even though the interface is raw.
        return new SafeBrowsingData[size];
    }
}
