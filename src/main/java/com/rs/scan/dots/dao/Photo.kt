/*
 * Carries a scan's image paths, metadata, binder-backed images and QR text between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * exactly the same order.
 */
package com.rs.scan.dots.dao

import android.os.Parcel
import android.os.Parcelable
import com.rs.scan.dots.bean.DDBigBinder

data class Photo(
    var paths: MutableList<String>? = null,//所有的图片路径
    var type :String ="",
    var title :String ="",
    var cardType :String ="",
    var level :Int = 0,
    var creatTime :Long = 0L,//记录当前图片的创建时间
    var images :MutableList<DDBigBinder>? =null,
    var qrtext :String? = null,
) :Parcelable {

    class Creator : Parcelable.Creator<Photo> {


        override fun createFromParcel(parcel: Parcel): Photo {

            return Photo(
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() != 0) {
                    // This branch runs only when the presence flag is nonzero, and the count
                    // written next sizes the list.
                    val size = parcel.readInt()
                    val mutableList = ArrayList<DDBigBinder>(size)
                    for (i in 0 until size){
                        // Each binder read back is cast to DDBigBinder.
                        mutableList.add(parcel.readStrongBinder() as DDBigBinder)
                    }
                    mutableList
                }else null,
                parcel.readString()
            )
        }


        override fun newArray(size: Int): Array<Photo?> {

            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeStringList(paths);
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(cardType);
        parcel.writeInt(level);
        parcel.writeLong(creatTime);
        // A leading 1 or 0 marks whether images exists, so null and an empty list stay distinct.
        // For example, two images write 1, then 2, then two binders.
        if (images!=null) {
            parcel.writeInt(1);
            parcel.writeInt(images!!.size);
            images!!.forEach {
                parcel.writeStrongBinder(it);
            }
        }else{
            parcel.writeInt(0);
        }
        // qrtext is nullable and is read back without a non-null assertion, so a null value
        // survives the round trip.
        parcel.writeString(qrtext);
    }
}
