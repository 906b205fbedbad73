package com.veldalin.lingmeng

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue

/** The shown text view that reads [text] exactly, front window first. */
private fun AppDriver.textView(text: String): View {
    assertTrue("$text is not on screen: ${texts()}", until { roots().any { find(it, text) != null } })
    return roots().firstNotNullOf { find(it, text) }
}

private fun find(view: View, text: String): View? = when {
    !view.isShown -> null
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/** Taps what shows [text] (the view itself or the nearest holder that answers a tap), as a finger does. */
fun AppDriver.tapText(text: String): AppDriver {
    var target: View? = textView(text)
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    assertTrue("nothing answers a tap on $text", target?.performClick() == true)
    settle()
    return this
}

/** Taps the view [idName] in the list row that shows [text]. */
fun AppDriver.tapInRow(text: String, idName: String): AppDriver {
    var row: View = textView(text)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    val id = current.resources.getIdentifier(idName, "id", current.packageName)
    assertTrue("no clickable $idName in the row of $text", row.findViewById<View>(id)?.performClick() == true)
    settle()
    return this
}
