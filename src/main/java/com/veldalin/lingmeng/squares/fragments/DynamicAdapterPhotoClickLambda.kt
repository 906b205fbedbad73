/*
 * Handles child clicks in a post's photo grid, acting only on the photo view. A video entry opens
 * the post detail through the fragment, using a DynamicInfo that carries just the postId and type.
 * Any other entry has each path in the grid's data passed through StringHelper.getOssImgUrl, and
 * then opens the ImageActivity preview at the tapped index for the row's post and program.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.ImageActivity
import com.veldalin.lingmeng.squares.bean.SquaresDynamicPhotoInfo
import com.luck.picture.lib.entity.LocalMedia


/**
 * Built per bind, so it captures the grid and the DynamicInfo of the row it was attached for.
 */
internal class DynamicAdapterPhotoClickLambda(private val adapter: DynamicAdapter,private val rvPhotoList: RecyclerView,private val item: DynamicInfo) :Function3<BaseQuickAdapter<*, *>?, View?, Int, Unit>{
    override fun invoke(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        if (view != null) {
            when (view.id) {
                R.id.sdvDynamicPhoto -> {
                    //图片
                    val bean = quickAdapter?.data?.get(i)
                    when (bean) {
                        is SquaresDynamicPhotoInfo -> {
                            when (bean.type) {
                                "Video" -> {//视频
                                    // Only postId and type are copied over; startDetail gets no
                                    // other fields of the post.
                                    val dynamicInfo = DynamicInfo()
                                    dynamicInfo.postId = bean.postId
                                    dynamicInfo.type = bean.type
                                    adapter.fragment.startDetail(dynamicInfo)
                                }
                                else -> {//图片
                                    @Suppress("UNCHECKED_CAST")
                                    val pics = quickAdapter?.data as? List<LocalMedia>
                                    if (pics != null) {
                                        pics.forEach {
                                            // Rewrites each path in place on the grid adapter's
                                            // own data list before it is handed to the preview.
                                            it.path = StringHelper.getOssImgUrl(it.path)
                                        }
                                        val activity = adapter.fragment.activity
                                        // The fragment's activity is null when the fragment is not
                                        // attached, and then no preview opens.
                                        if (activity != null) {
                                            ImageActivity.externalPicturePreview(activity, item.postId, i, pics, item.programId)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
