/*
 * One seat entry that implements Parcelable by hand: writeToParcel writes six fields in
 * declaration order, and CREATOR reads them back in that same order to rebuild the Seat.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcel
import android.os.Parcelable

data class Seat(
    val description: String,
    val id: Int,
    val image: String,
    val name: String,
    val point: Int,
    val unit :String
) : Parcelable {

    /**
     * The write order must match the reads in createFromParcel; reordering either side shifts
     * every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeInt(id)
        out.writeString(image)
        out.writeString(name)
        out.writeInt(point)
        out.writeString(unit)
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Seat> = object : Parcelable.Creator<Seat> {
            override fun createFromParcel(parcel: Parcel): Seat {
                // Each !! throws if the parcel yields a null string, so every String field must be
                // non-null when written.
                return Seat(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            // Returns an array of nulls of the requested size for the caller to fill.
            override fun newArray(size: Int): Array<Seat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
