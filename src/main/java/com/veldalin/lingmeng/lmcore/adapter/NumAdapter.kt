/*
 * Shows images from local resource files in a RecyclerView of 30 rows: each row inflates
 * recycler_item_num and loads the file that GlobalUtils.getResourcePath gives for a list entry,
 * cycling through the list.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

import java.io.File

class NumAdapter(var context: Context,var list:List<String>) : RecyclerView.Adapter<NumAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.recycler_item_num,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is fixed at 30 whatever the list size, and onBindViewHolder wraps
        // positions onto the list.
        return 30
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(list.isEmpty()){
            return
        }
        // Wraps the position onto the list, e.g. with 4 entries position 9 maps to index 1. The
        // empty check above keeps the modulo from dividing by zero.
        val brr = position % list.size

        val url = list[brr]
        holder.iv.setImageURI(Uri.fromFile(File(GlobalUtils.getResourcePath(url))))
    }

    class ViewHolder(var singleView:View) : RecyclerView.ViewHolder(singleView) {
        var iv = singleView.findViewById<ImageView>(R.id.iv_num)
    }


}
