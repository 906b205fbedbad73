/*
 * Drives the main screen under Robolectric and feeds it royal push messages as if they came over
 * the IM channel, then checks which dialog fragment comes up and what text it shows. main() logs
 * in, builds MainActivity and points CommonInit's current activity at it. receive() wraps a
 * msgType and its JSON data into a private text Message and hands it to MessageProcessor.
 * shownText() waits for a dialog of the given class to get a view and then searches that view for
 * the text. Each test calls main() before receive(), so the login and the activity are in place
 * when a message is dispatched.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.controllers.live.NoAnswerServer
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.RoyalCardActiveFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.levelup.RoyalLevelUpDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.levelup.RoyalLevelUpFirstDialog
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The royal level-up and card messages reach the main screen, which queues their dialogs on the
 * screen in front: a plain level-up, one that grants gifts, and a royal card to activate.
 */
@RunWith(RobolectricTestRunner::class)
class RoyalLevelUpDialogTest {

    @get:Rule
    val server = NoAnswerServer()

    /**
     * The order matters: the login comes first, then the activity is built, and the reflected
     * field is set only after setup() so that it holds a created activity.
     */
    private fun main(): MainActivity {
        ScreensHost.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The common init follows the activities of the JVM's first application only.
        CommonInit::class.java.getDeclaredField("currentActivity").apply { isAccessible = true }.set(CommonInit.getInstance(), main)
        return main
    }

    /**
     * The payload is built as {"msgType":..., "data":...}, and data is spliced in without quotes,
     * so callers must pass a JSON value such as an object literal. Every message uses the same
     * sender "U7" and the private conversation type.
     */
    private fun receive(msgType: String, data: String) = MessageProcessor.dispatch(Message.obtain("U7",
            Conversation.ConversationType.PRIVATE, TextMessage.obtain("""{"msgType":"$msgType","data":$data}""")))

    /**
     * Returns false rather than throwing when no fragment of the class exists after the wait;
     * otherwise it returns whatever waitForText reports for that dialog's view.
     */
    private fun shownText(main: MainActivity, clazz: Class<*>, text: String): Boolean {
        // The wait also needs a view, not just the fragment, because requireView() below throws
        // while the fragment has none.
        ScreensHost.idleUntil { main.supportFragmentManager.fragments.any { clazz.isInstance(it) && it.view != null } }
        // When several dialogs of the class are queued, firstOrNull picks the earliest match in
        // the manager's list.
        val dialog = main.supportFragmentManager.fragments.firstOrNull { clazz.isInstance(it) } ?: return false
        return ScreensHost.waitForText(dialog.requireView(), text)
    }

    @Test
    fun levelUpMessageCongratulatesOnTheNewLevel() {
        val main = main()
        // The expected text joins a fixed prefix with newLevelName, here "Baron"; newLevel and
        // userId are not part of it.
        receive("RoyalUpLevelChangeMessage", """{"newLevel":3,"newLevelName":"Baron","userId":7}""")
        assertTrue(shownText(main, RoyalLevelUpDialog::class.java, "恭喜荣升 Baron"))
    }

    @Test
    fun levelUpWithGiftsShowsThemThenTheCardToActivate() {
        val main = main()
        // A non-empty grantInfo is what sets this case apart from the first test: the gift dialog
        // RoyalLevelUpFirstDialog is expected instead of the plain one, listing the granted
        // "Crown".
        receive("RoyalUpLevelChangeMessage", """{"newLevel":4,"newLevelName":"Earl","userId":7,"grantInfo":[{"prodName":"Crown"}]}""")
        assertTrue(shownText(main, RoyalLevelUpFirstDialog::class.java, "Crown"))
        // The card message comes only after the gift dialog has been seen, so it joins the dialogs
        // that are already queued.
        receive("ActiveRoyal", """{"royalCardName":"Gold card","royalCardValidDate":30}""")
        // Each main screen the JVM made hears the messages: the level-ups queued first are closed in turn.
        ScreensHost.idleUntil {
            // The dismissal runs inside the wait loop, so each gift dialog is closed as soon as it
            // appears; a single pass would miss any dialog that shows up later in the wait.
            main.supportFragmentManager.fragments.filterIsInstance<RoyalLevelUpFirstDialog>().forEach { it.dismiss() }
            main.supportFragmentManager.fragments.any { it is RoyalCardActiveFragment }
        }
        // The expected text puts the 30 valid days on a second line, in brackets, after the card
        // name.
        assertTrue(shownText(main, RoyalCardActiveFragment::class.java, "Gold card\n(30天)"))
    }
}
