/*
 * Pairs an optional ChatUser with a Rong IM Conversation and makes the pair Parcelable;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.veldalin.lingmeng.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser

import io.rong.imlib.model.Conversation

data class LMConversation(var showUserInfo: ChatUser? = null,
                          var conversation: Conversation = Conversation()) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; a null conversation falls back to a
     * fresh Conversation, keeping the property non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ChatUser::class.java.classLoader),
            parcel.readParcelable(Conversation::class.java.classLoader) ?: Conversation())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(showUserInfo, flags)
        parcel.writeParcelable(conversation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LMConversation> {
        override fun createFromParcel(parcel: Parcel): LMConversation {
            return LMConversation(parcel)
        }

        override fun newArray(size: Int): Array<LMConversation?> {
            return arrayOfNulls(size)
        }
    }


}
