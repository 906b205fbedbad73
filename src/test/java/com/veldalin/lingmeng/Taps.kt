package com.veldalin.lingmeng

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue

/** Taps the view [idName] in the list row that shows [text]. */
fun AppDriver.tapInRow(text: String, idName: String): AppDriver {
    assertTrue("$text is not on screen: ${texts()}", sees(text))
    var row: View = textView(text)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    val id = current.resources.getIdentifier(idName, "id", current.packageName)
    assertTrue("no clickable $idName in the row of $text", row.findViewById<View>(id)?.performClick() == true)
    settle()
    return this
}
