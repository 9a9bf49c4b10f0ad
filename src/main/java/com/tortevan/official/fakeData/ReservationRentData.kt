/*
 * Holds one rental reservation record and makes it Parcelable so it can travel inside an Intent or
 * Bundle. writeToParcel stores the fields in declaration order, and CREATOR reads them back in
 * that same order to rebuild the object. The two sequences must stay aligned field for field, or
 * values land in the wrong properties.
 */
package com.tortevan.official.fakeData

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.tortevan.official.util.RentalStatus

class ReservationRentData {
    @Keep
    data class ReservationRent(
        val id: Int,
        val image: Int,
        val title: String,
        val category: String,
        val date: String,
        val period: String,
        val hours: String,
        val cost: String,
        val point: String,
        val remarks: String,
        val status: RentalStatus
        ): Parcelable{
        override fun describeContents(): Int = 0
        /**
         * Any field added or reordered here needs the matching change in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeInt(image)
            out.writeString(title)
            out.writeString(category)
            out.writeString(date)
            out.writeString(period)
            out.writeString(hours)
            out.writeString(cost)
            out.writeString(point)
            out.writeString(remarks)
            // The enum is stored by constant name and restored with valueOf, which throws
            // IllegalArgumentException if the name matches no RentalStatus constant.
            out.writeString(status.name)
        }

        companion object {
            @JvmField @Suppress("unused")
            val CREATOR: Parcelable.Creator<ReservationRent> = object : Parcelable.Creator<ReservationRent> {
                // Each readString() is asserted non-null, which holds because every written string
                // comes from a non-null property.
                override fun createFromParcel(inp: Parcel) = ReservationRent(
                    inp.readInt(),
                    inp.readInt(),
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    inp.readString()!!,
                    RentalStatus.valueOf(inp.readString()!!)
                    )
                override fun newArray(size: Int) = arrayOfNulls<ReservationRent>(size)
            }
        }
    }
}
