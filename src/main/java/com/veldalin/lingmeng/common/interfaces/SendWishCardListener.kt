package com.veldalin.lingmeng.common.interfaces

interface SendWishCardListener {
    fun SendWishCard(sendCard: Int, cardId: Int)
}
