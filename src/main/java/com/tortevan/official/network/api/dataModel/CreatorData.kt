/*
 * Holds a creator profile with a required pen name and an optional nationality flag, phone and
 * website, and makes it Parcelable so Android components can pass it to each other. writeToParcel
 * and CREATOR's createFromParcel must keep the same field order, or values end up in the wrong
 * fields.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcel
import android.os.Parcelable

data class CreatorData(
        val penname:String,
        val isTaiwanese:Boolean?,
        val tel:String?,
        val website:String?
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(penname)
        // a leading 0 marks a null flag, otherwise 1 followed by the value
        if (isTaiwanese == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTaiwanese) 1 else 0)
        }
        parcel.writeString(tel)
        parcel.writeString(website)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreatorData> {
        override fun createFromParcel(parcel: Parcel): CreatorData {
            return CreatorData(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CreatorData?> {
            return arrayOfNulls(size)
        }
    }


}
