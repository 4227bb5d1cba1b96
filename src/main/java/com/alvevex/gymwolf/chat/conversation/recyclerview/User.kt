/*
 * A user's id, name and image URL, passed between Android components as a Parcelable.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

import android.os.Parcel
import android.os.Parcelable

data class User(val userId: Long, val name: String, val imageUrl: String) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes: id, name, then image URL; a null string throws
     * through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    /**
     * Android looks up this Parcelable factory by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<User> {

        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
