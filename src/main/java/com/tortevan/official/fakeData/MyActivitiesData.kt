/*
 * Holds an activity record that can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle fields in the same order: two ints, five
 * strings, then the status enum stored as its name.
 */
package com.tortevan.official.fakeData

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.tortevan.official.util.SignUpStatus

class MyActivitiesData {

    @Keep
    data class MyActivities(
        val id: Int,
        val image: Int,
        val title: String,
        val date: String,
        val location: String,
        val teacher: String,
        val signupPeriod: String,
        val status: SignUpStatus
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeInt(image)
            out.writeString(title)
            out.writeString(date)
            out.writeString(location)
            out.writeString(teacher)
            out.writeString(signupPeriod)
            // The status is stored by constant name, so renaming a SignUpStatus constant breaks
            // reading parcels written under the old name.
            out.writeString(status.name)
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MyActivities> {
            /**
             * Reads fields in the exact write order. valueOf throws IllegalArgumentException if
             * the stored name matches no constant.
             */
            override fun createFromParcel(parcel: Parcel): MyActivities {
                return MyActivities(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    SignUpStatus.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<MyActivities?> {
                return arrayOfNulls(size)
            }
        }


    }
}
