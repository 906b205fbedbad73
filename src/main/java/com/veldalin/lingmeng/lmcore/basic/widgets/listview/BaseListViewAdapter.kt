/*
 * Binds an ArrayAdapter's items to one or more layout resources. getItemViewType picks an index
 * into resourceId, getResid turns it into a layout id, and getView builds a ViewHolder for that
 * layout through ViewHolder.forListGridView. The subclass's convert then fills the holder with the
 * item. With a single layout the index is 0; with several, subclasses must override
 * decideLayoutIndex or every lookup throws.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.listview

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.veldalin.lingmeng.lmcore.basic.exceptions.NotImplementedException
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.base.ViewHolder


/**
 * ArrayAdapter never inflates the 0 resource itself, since getView is overridden here.
 */
abstract class BaseListViewAdapter<T>(context: Context, vararg itemResId: Int) : ArrayAdapter<T>(context, 0) {

    /**
     * 每个Item 对应的layout.xml, 只有一个时,可以不用重写 <br></br>
     * 若设计多个,必须要重写 [.decideLayoutIndex].
     */
    protected var resourceId: IntArray = itemResId

    protected var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): T {
        return super.getItem(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vh = ViewHolder.forListGridView(parent.context, convertView, parent, getResid(position))
        val t = getItem(position)!!
        convert(vh, t)

        if (vh.convertView == null) {
            throw RuntimeException("粗错了111111111 \n \t\t " + convertView + " \n \t\t \t\t  " + parent.toString())
        }
        return vh.convertView
    }

    abstract fun convert(vh: ViewHolder, t: T)

    override fun getViewTypeCount(): Int {
        // ListView keeps one recycle pool per view type, so decideLayoutIndex must stay within 0
        // until resourceId.size.
        return resourceId.size
    }

    override fun getItemViewType(position: Int): Int {
        return decideLayoutIndex(position)
    }

    /**
     * 使用了多个布局的复写此方法,返回对应的布局
     */
    protected open fun decideLayoutIndex(position: Int): Int {
        if (viewTypeCount != 1) {
            throw NotImplementedException(
                "使用了多个布局文件,必须要重写 decideLayoutIndex 方法 "
            )
        }
        return 0
    }

    fun remove(index: Int): T {
        val t = getItem(index)
        super.remove(t)
        return t
    }


    private val vhmap = SparseArray<ViewHolder>()

    private fun getResid(position: Int): Int {
        // dispatch将position转换,针对多个布局
        return resourceId[getItemViewType(position)]
    }

}
