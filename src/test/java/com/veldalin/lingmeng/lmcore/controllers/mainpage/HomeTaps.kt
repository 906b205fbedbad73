package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.AppDriver
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.adapter.ProgramFragmentAdapter
import org.junit.Assert.assertTrue

/** Taps and looks of the home jobs' tests where the views have no id of their own (category titles, list rows). */
object HomeTaps {

    /** Taps the view on screen that shows exactly [text], or the list row holding it. */
    fun tap(app: AppDriver, text: String) {
        app.tap(text)
    }

    /** Pulls the list of this refresh layout down, as a user refreshes it. */
    fun pull(app: AppDriver, idName: String) {
        app.pull(idName)
    }

    /** The home category page on screen (the view pager lays out its neighbours too). */
    fun page(app: AppDriver): View {
        val pager = app.current.findViewById<ViewPager>(R.id.vp_home)!!
        return (pager.adapter as ProgramFragmentAdapter).getCurrentFragment(pager.currentItem)!!.requireView()
    }

    /** The views under [root] with this id that show. */
    fun <T : View> shown(root: View, id: Int): List<T> {
        val found = mutableListOf<T>()
        fun collect(view: View) {
            @Suppress("UNCHECKED_CAST")
            if (view.id == id && view.isShown) found += view as T
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return found
    }
}
