// Stand-in for Anko 0.10: the setter-named helpers the code imports and calls as functions (no Anko release declares them).
package org.jetbrains.anko

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun TextView.setTextSizeDimen(dimenRes: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(dimenRes))
}

fun TextView.setTextColorResource(colorRes: Int) {
    setTextColor(context.resources.getColor(colorRes, context.theme))
}

fun View.setTopPadding(value: Int) {
    setPadding(paddingLeft, value, paddingRight, paddingBottom)
}

// The View and ImageView members of the same name win at every call site; these only let the imports resolve.
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun View.setBackgroundResource(resId: Int) = setBackgroundResource(resId)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ImageView.setImageResource(resId: Int) = setImageResource(resId)
