/*
 * Wraps one nullable words string so it can pass through Android Parcels; writeToParcel and
 * Creator.createFromParcel must write and read that single string in the same order.
 */
package com.rs.scan.dots.bean

import android.os.Parcel
import android.os.Parcelable

data class WordsResultBean(
    var words: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(words)
    }

    class Creator : Parcelable.Creator<WordsResultBean> {
        override fun createFromParcel(parcel: Parcel) =
            WordsResultBean(parcel.readString())

        override fun newArray(size: Int): Array<WordsResultBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordsResultBean> = Creator()
    }
}
