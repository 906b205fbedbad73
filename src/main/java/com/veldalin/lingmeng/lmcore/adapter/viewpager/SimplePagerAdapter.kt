/*
 * A PagerAdapter whose pages are views inflated from one layout, one per item in data, each filled
 * by the subclass's renderItem. Each page view is also its own key object, so isViewFromObject is
 * an identity check and destroyItem just removes the view. addItem and clear change data without
 * notifying; notifyDataSetChanged must be called for the pager to see the change.
 */
package com.veldalin.lingmeng.lmcore.adapter.viewpager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 每页用同一个布局的 PagerAdapter：每页一个数据，子类在 renderItem 里把数据放进页面
 */
abstract class SimplePagerAdapter<T, V : View>(private val layoutId: Int) : PagerAdapter() {

    val data = mutableListOf<T>()

    fun addItem(item: T) {
        data.add(item)
    }

    fun clear() {
        data.clear()
    }

    abstract fun renderItem(view: V, itemAt: T)

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    @Suppress("UNCHECKED_CAST")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false so it can be filled before addView; the root is cast to
        // V without a check.
        val view = LayoutInflater.from(container.context).inflate(layoutId, container, false) as V
        renderItem(view, data[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
