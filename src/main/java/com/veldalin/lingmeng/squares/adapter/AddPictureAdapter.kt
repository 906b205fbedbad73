/*
 * RecyclerView adapter for a grid of chosen pictures or videos, followed by one add cell while
 * fewer than mSelectMax are chosen. The add cell calls mOnAddPicClickListener, which the owner
 * uses to open the picker. Media cells show a thumbnail, a play badge for video, and a delete
 * button that removes the item from the shared list and refreshes the grid. The adapter holds the
 * list it was given, so the owner calls setList again whenever it replaces its list.
 */
package com.veldalin.lingmeng.squares.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.squares.R
import java.io.File

/**
 * 发布页的图片（视频）网格：已选的媒体，末尾一格用来继续添加，直到选满
 */
class AddPictureAdapter(context: Context, private val mOnAddPicClickListener: OnAddPicClickListener) :
    RecyclerView.Adapter<AddPictureAdapter.ViewHolder>() {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)

        fun onItemDeleteClick(position: Int)
    }

    private val mInflater = LayoutInflater.from(context)
    private var mList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Stays 9 until setSelectMax is called.
     */
    private var mSelectMax = 9
    /**
     * When set, every item shows the play badge whatever its own type.
     */
    private var mPublishVideo = false
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setSelectMax(selectMax: Int) {
        mSelectMax = selectMax
    }

    fun setPublishVideo(publishVideo: Boolean) {
        mPublishVideo = publishVideo
    }

    /** The list is kept, not copied, so a deleted item also leaves the caller's list. */
    fun setList(list: MutableList<LocalMedia>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * The add cell sits right after the last media item, so with 2 items it is position 2.
     */
    private fun isAddCell(position: Int) = position == mList.size

    /**
     * With a limit of 3, two items give 3 cells including the add cell, and three items give 3
     * cells with no add cell.
     */
    override fun getItemCount() = if (mList.size < mSelectMax) mList.size + 1 else mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(mInflater.inflate(R.layout.item_add_picture, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAddCell(position)) {
            holder.picture.setActualImageResource(R.mipmap.lm_squares_icon_add_picture)
            holder.play.hide()
            holder.delete.hide()
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            return
        }
        val media = mList[position]
        // Compressed pictures show the compressed file; videos and others the original.
        val path = if (!media.compressPath.isNullOrEmpty()) media.compressPath else media.path
        // Uri.fromFile takes the path as a local file, not a URL.
        holder.picture.setImageURI(Uri.fromFile(File(path)))
        if (mPublishVideo || PictureMimeType.pictureToVideo(media.pictureType) == PictureConfig.TYPE_VIDEO) {
            holder.play.show()
        } else {
            holder.play.hide()
        }
        holder.delete.show()
        holder.delete.setOnClickListener {
            // The position is read at click time, since rows may have moved after binding.
            val index = holder.adapterPosition
            if (index in mList.indices) {
                mList.removeAt(index)
                // The whole grid is refreshed because removing an item can bring the add cell
                // back.
                notifyDataSetChanged()
                mOnItemClickListener?.onItemDeleteClick(index)
            }
        }
        holder.itemView.setOnClickListener { v ->
            mOnItemClickListener?.onItemClick(holder.adapterPosition, v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: SimpleDraweeView = view.findViewById(R.id.ivAddPicture)
        val play: ImageView = view.findViewById(R.id.ivPlay)
        val delete: ImageView = view.findViewById(R.id.ivDeletePicture)
    }
}
