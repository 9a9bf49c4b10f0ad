/*
 * Defines a reservation advisory record that can be passed between Android components as a
 * Parcelable. writeToParcel writes the id as an int, then nine strings, then the status enum as
 * its name. CREATOR's createFromParcel reads the values back in that same order and rebuilds the
 * status with valueOf. Both methods must change together whenever a field is added or reordered.
 */
package com.tortevan.official.fakeData

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.tortevan.official.util.ApplicationStatus

class ReservationAdvisoryData {

    @Keep
    data class ReservationAdvisory(
        val id: Int,
        val title: String,
        val advisoryWay: String,
        val teacher: String,
        val date: String,
        val period: String,
        val name: String,
        val email: String,
        val identity: String,
        val content: String,
        val status: ApplicationStatus
    ):Parcelable{
        /**
         * Fields go out in declaration order, and that order is all the reader relies on.
         */
        override fun writeToParcel(out: Parcel, flags: Int)=with(out) {
            writeInt(id)
            writeString(title)
            writeString(advisoryWay)
            writeString(teacher)
            writeString(date)
            writeString(period)
            writeString(name)
            writeString(email)
            writeString(identity)
            writeString(content)
            writeString(status.name)
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up to rebuild instances.
         */
        companion object CREATOR:Parcelable.Creator<ReservationAdvisory>{
            override fun createFromParcel(parcel: Parcel): ReservationAdvisory {
                // The reads mirror the writes one for one; valueOf throws IllegalArgumentException
                // for a name that is not an ApplicationStatus constant.
                return ReservationAdvisory(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    ApplicationStatus.valueOf(parcel.readString()))
            }

            /**
             * Returns a null-filled array of the requested size, for the framework to fill.
             */
            override fun newArray(size: Int): Array<ReservationAdvisory?> = arrayOfNulls(size)

        }
    }
}
