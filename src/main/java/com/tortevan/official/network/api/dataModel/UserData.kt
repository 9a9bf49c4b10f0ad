/*
 * Holds a user profile whose JSON key has_pw maps to hasPw through Gson, and implements Parcelable
 * so it can be written to and rebuilt from an Android Parcel. writeToParcel writes the seven
 * strings and then the int, and CREATOR reads them back in exactly that order, so the two
 * sequences must change together.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserData(
    val avatar: String?,
    val birthday: String?,
    val city: String?,
    val email: String,
    val gender: String?,
    val mobile: String,
    val username: String,
    @SerializedName("has_pw")
    val hasPw: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserData> = object : Parcelable.Creator<UserData> {
            override fun createFromParcel(parcel: Parcel): UserData {
                // Reads mirror the write order; email, mobile and username are asserted non-null
                // with !!.
                return UserData(
                    avatar = parcel.readString(),
                    birthday = parcel.readString(),
                    city = parcel.readString(),
                    email = parcel.readString()!!,
                    gender = parcel.readString(),
                    mobile = parcel.readString()!!,
                    username = parcel.readString()!!,
                    hasPw = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeString(birthday)
        dest.writeString(city)
        dest.writeString(email)
        dest.writeString(gender)
        dest.writeString(mobile)
        dest.writeString(username)
        dest.writeInt(hasPw)
    }
}
