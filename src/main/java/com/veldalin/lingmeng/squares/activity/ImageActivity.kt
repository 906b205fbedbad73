/*
 * Full-screen pager of pictures given as path strings, with a "current/total" label.
 * externalPicturePreview passes the paths and the start position through the intent. The pager
 * builds one image view per page on demand and removes it when the pager drops that page.
 */
package com.veldalin.lingmeng.squares.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.squares.R
import kotlinx.android.synthetic.main.activity_image.*

/**
 * 动态图片的大图预览，左右滑动切换，点击图片关闭
 */
class ImageActivity : BaseActivity() {

    companion object {
        private const val PICS = "PICS"
        private const val POSITION = "POSITION"

        /**
         * Opens the post's pictures at [position]. The post and program ids name where the
         * pictures come from; the preview itself only needs the pictures.
         */
        fun externalPicturePreview(activity: Activity, postId: Long, position: Int, pics: List<LocalMedia>, programId: Int) {
            val intent = Intent(activity, ImageActivity::class.java)
            // Only the paths are passed, so no other LocalMedia field reaches the preview.
            intent.putStringArrayListExtra(PICS, ArrayList(pics.map { it.path }))
            intent.putExtra(POSITION, position)
            activity.startActivity(intent)
        }
    }

    private var mPics: List<String> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_image

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mPics = intent.getStringArrayListExtra(PICS) ?: emptyList()
        vpImage.adapter = object : PagerAdapter() {
            override fun getCount() = mPics.size

            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = SimpleDraweeView(container.context)
                image.setImageURI(mPics[position])
                // A tap anywhere on a picture closes the preview.
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        vpImage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
        // Position 0 on a new pager is already current, so no page change fires; the label is
        // therefore set directly.
        val position = intent.getIntExtra(POSITION, 0)
        vpImage.currentItem = position
        showIndex(position)
    }

    private fun showIndex(position: Int) {
        // Positions are 0-based, so page 0 of 3 reads "1/3"; with no pictures the label stays
        // empty.
        tvImageIndex.text = if (mPics.isEmpty()) "" else "${position + 1}/${mPics.size}"
    }
}
