package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.AppDriver
import org.robolectric.shadows.ShadowToast

/** The account tests' steps beside AppDriver's: tapping a list row by the text it shows, the last toast, a user's state. */

/** Whether [text] shows, scrolling the screen's lists as a user does (down, then back to the top) until it does or ten seconds pass. */
fun AppDriver.sees(text: String): Boolean = until {
    textView(text) != null || run {
        if (!scroll(roots(), true)) scroll(roots(), false)
        false
    }
}

/** Scrolls each list or scroll view down by half its height (or back to its top); says whether one moved. */
private fun scroll(views: List<View>, down: Boolean): Boolean {
    var moved = false
    views.forEach { view ->
        if (!view.isShown) return@forEach
        if (view is RecyclerView || view is androidx.core.widget.NestedScrollView || view is android.widget.ScrollView) {
            if (down && view.canScrollVertically(1)) {
                view.scrollBy(0, maxOf(view.height / 2, 1))
                moved = true
            } else if (!down && view.canScrollVertically(-1)) {
                if (view is RecyclerView) view.scrollToPosition(0) else view.scrollTo(0, 0)
                moved = true
            }
        }
        if (view is ViewGroup) moved = scroll((0 until view.childCount).map { view.getChildAt(it) }, down) || moved
    }
    return moved
}

/** Taps what shows [text]: the view with id [idName] in the same list row, else the nearest clickable view holding it. */
fun AppDriver.clickText(text: String, idName: String? = null): AppDriver {
    var view: View
    if (idName != null) view = inRow(text, idName) else {
        check(sees(text)) { "\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}" }
        view = textView(text)!!
        while (!view.isClickable) view = view.parent as View
    }
    check(view.performClick()) { "nothing answers a tap on $text" }
    settle()
    return this
}

/** The view with id [idName] in the list row that shows [text]. */
fun AppDriver.inRow(text: String, idName: String): View {
    check(sees(text)) { "\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}" }
    var row: View = textView(text)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    return row.findViewById(current.resources.getIdentifier(idName, "id", current.packageName))
}

private fun AppDriver.textView(text: String): TextView? {
    fun find(view: View): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return roots().firstNotNullOfOrNull { find(it) }
}

/** Waits for a toast with [text] and says whether it came. */
fun AppDriver.toasted(text: String): Boolean = until { ShadowToast.getTextOfLatestToast()?.toString() == text }

/** The stand-in's record of the user with this mobile (null once the account is gone). */
fun AppDriver.user(mobile: String): JSONObject? = backend!!.store().userByMobile(mobile)

/** The ids of the goods in this user's bag. */
fun AppDriver.bag(mobile: String): List<Long> =
        backend!!.handler(server.UserServiceHandler::class.java).bag(user(mobile)!!.getLongValue("userId")).map { it.getLongValue("goodsId") }

/** Taps row [index] of the list with id [idName]. */
fun AppDriver.clickRow(idName: String, index: Int): AppDriver {
    check(until { (find(idName) as RecyclerView).childCount > index }) { "$idName has no row $index" }
    check((find(idName) as RecyclerView).getChildAt(index).performClick()) { "nothing answers a tap on row $index of $idName" }
    settle()
    return this
}

/** Fails, naming what is on screen, unless [text] shows (scrolling as [sees] does). */
fun AppDriver.assertSees(text: String): AppDriver {
    check(sees(text)) { "\"$text\" is not on screen of ${current.javaClass.simpleName}: ${texts()}" }
    return this
}

/** Whether a view with id [idName] shows (waiting up to ten seconds for it to). */
fun AppDriver.showing(idName: String, shown: Boolean = true): Boolean = until {
    val id = current.resources.getIdentifier(idName, "id", current.packageName)
    roots().any { it.findViewById<View>(id)?.isShown == true } == shown
}
