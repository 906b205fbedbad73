/*
 * Checks the lottery fragment's requests and the Java serialization of LottoListBean. The first
 * test opens LottoFragment through the room's showDialog and waits on the recorded requests: first
 * the room's draws, then, after the right title text is tapped, the user's record. The second test
 * writes a list through ObjectOutputStream and reads it back.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.View
import com.veldalin.lingmeng.common.bean.beans.DrawContent
import com.veldalin.lingmeng.common.bean.beans.LottoListBean
import com.veldalin.lingmeng.common.bean.beans.SingleLotto
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.pk.RoomDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The room's lottery: it asks for the room's draws, and "my prizes" asks for the user's record. */
@RunWith(RobolectricTestRunner::class)
class LottoFragmentTest {

    @get:Rule
    val server = NoAnswerServer()

    @Test
    fun lotteryAsksForTheDrawsAndMyPrizes() {
        val room = RoomDialogs.enterRoom()
        room.viewModel.showDialog.value = LottoFragment::class.java
        val lotto = RoomDialogs.shown(room, LottoFragment::class.java)!!
        // No answer comes, so the test can only check that the request went out.
        ScreensHost.idleUntil { server.saw("live/room/draw/queryWelfareSociety") }
        assertTrue(server.saw("live/room/draw/queryWelfareSociety"))

        // right_text is the "my prizes" entry in the fragment's title.
        lotto.requireView().findViewById<View>(R.id.right_text).performClick()
        ScreensHost.idleUntil { server.saw("live/room/draw/queryDrawRecord") }
        assertTrue(server.saw("live/room/draw/queryDrawRecord"))
    }

    @Test
    fun aWelfareDrawListSerializesWithItsDraw() {
        // awardNum and drawContentList are set after construction, so the round trip also covers
        // fields the constructor does not take.
        val list = LottoListBean(listOf(SingleLotto(logId = 3))).apply { awardNum = 2; drawContentList.add(DrawContent(giftName = "玫瑰")) }
        // also keeps the ByteArrayOutputStream as the result, and its bytes are read after
        // writeObject returns.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(list) }.toByteArray()
        val back = ObjectInputStream(bytes.inputStream()).readObject() as LottoListBean
        assertEquals(2, back.awardNum)
        // The first DrawContent's name surviving shows the nested objects went through as well,
        // which Java serialization allows only when they are serializable too.
        assertEquals("玫瑰", back.drawContentList[0].giftName)
    }
}
