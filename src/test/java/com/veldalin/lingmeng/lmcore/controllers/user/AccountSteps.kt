package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.AppDriver
import org.robolectric.shadows.ShadowToast

/** The account tests' steps beside AppDriver's: tapping a list row by the text it shows, the last toast, a user's state. */

/** Taps what shows [text]: the view with id [idName] in the same list row, else the nearest clickable view holding it. */
fun AppDriver.clickText(text: String, idName: String? = null): AppDriver {
    return if (idName == null) tap(text) else tap(inRow(text, idName))
}

/** The view with id [idName] in the list row that shows [text]. */
fun AppDriver.inRow(text: String, idName: String): View {
    check(sees(text)) { "\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}" }
    var row: View = textView(text)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    return row.findViewById(current.resources.getIdentifier(idName, "id", current.packageName))
}

/** Waits for a toast with [text] and says whether it came. */
fun AppDriver.toasted(text: String): Boolean = until { ShadowToast.getTextOfLatestToast()?.toString() == text }

/** The stand-in's record of the user with this mobile (null once the account is gone). */
fun AppDriver.user(mobile: String): JSONObject? = backend!!.store().userByMobile(mobile)

/** The ids of the goods in this user's bag. */
fun AppDriver.bag(mobile: String): List<Long> =
        backend!!.handler(server.UserServiceHandler::class.java).bag(user(mobile)!!.getLongValue("userId")).map { it.getLongValue("goodsId") }

/** Fails, naming what is on screen, unless [text] shows (scrolling as [sees] does). */
fun AppDriver.assertSees(text: String): AppDriver {
    check(sees(text)) { "\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}" }
    return this
}

/** Whether a view with id [idName] shows (waiting for it as [AppDriver.until] does). */
fun AppDriver.showing(idName: String, shown: Boolean = true): Boolean = until {
    val id = current.resources.getIdentifier(idName, "id", current.packageName)
    roots().any { it.findViewById<View>(id)?.isShown == true } == shown
}
