/*
 * Holds one device entry with its point value and unit, and implements Parcelable by hand so it
 * can be passed through an Android Parcel.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcel
import android.os.Parcelable

data class Device(
    val description: String,
    val id: Int,
    val image: String,
    val name: String,
    val point: Int,
    val unit: String
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeInt(point)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        /**
         * Reads the fields back in exactly the order writeToParcel wrote them, so both methods
         * must change together. Each readString is asserted non-null, so a null string throws.
         */
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
