/*
 * Screen where the user picks a picture, a title from a server-provided list and a delay in
 * minutes, then hands them to SendPYQViewModel for the anchor id passed in the intent. newInstance
 * starts it with the anchor id and a last-push-time string, which initViews reads back. initViews
 * then observes viewModel.data and requests the template, and showData fills the status line,
 * picture grid and title choices when the result arrives. The three picks are held in picBean,
 * title and time, and the send button checks all three before calling sendToPYQ.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BottomChooseFragment
import com.veldalin.lingmeng.common.bean.beans.PicBean
import com.veldalin.lingmeng.common.bean.beans.QueryShowSnsTempletResult
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DateHelper
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.adapter.PYQPicAdapter
import com.veldalin.lingmeng.lmapp.viewmodel.SendPYQViewModel
import com.veldalin.lingmeng.lmcore.controllers.dialog.NumberInputFragment
import kotlinx.android.synthetic.main.activity_sendpyq.*

/**
 * 发送到朋友圈
 *
 * 老版不用了
 */
@Deprecated("老版本 注意不要用")
class SendPYQActivity : BaseActivity() {
    companion object {
        private var AnchorIdName = "anchorId"
        private var LastPushTime = "lastPushTime"
        /**
         * The extra keys are the companion's two names, which initViews reads back.
         */
        fun newInstance(activity: BaseActivity, anchor_id: Int, lastPushTime: String) {
            val intent = Intent(activity, SendPYQActivity::class.java)
            intent.putExtra(AnchorIdName, anchor_id)
            intent.putExtra(LastPushTime, lastPushTime)

            activity.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_sendpyq

    private var anchorId = 0
    var bottonChooseFragment: BottomChooseFragment? = null
    private var numberFragment: NumberInputFragment? = null

    private var picBean: PicBean? = null
    lateinit var viewModel: SendPYQViewModel
    private var lastPushTimeStr = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra reads as 0, which the check below treats as invalid.
        anchorId = intent.getIntExtra(AnchorIdName, 0)
        lastPushTimeStr = intent.getStringExtra(LastPushTime) ?: ""
        if (anchorId <= 0) {
            finish()
        }
        // The view model must be set before the template query at the end of this method and
        // before any click listener uses it.
        initViewModel()
        tvTitle.text = "发送到朋友圈"
        ivback.onClick {
            finish()
        }
        //上次分享到朋友圈的时间
        tv_push_duration.text = lastPushTimeStr
        initPics()
        initListener()
        // The result arrives through viewModel.data, observed in initViewModel, and is passed to
        // showData.
        viewModel.queryShowSnsTemplet(anchorId)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SendPYQViewModel::class.java)
        viewModel.data.observe(this, object : Observer<QueryShowSnsTempletResult> {
            override fun onChanged(result: QueryShowSnsTempletResult?) {
                // Null results are ignored, so the views keep their current contents.
                if (result != null) {
                    showData(result)
                }
            }
        })
    }

    private fun initListener() {

        // Each click makes a new number dialog, and its confirmed text comes back through
        // mNumberFragmentListener.
        tv_chose_delay_time.onClick {
            numberFragment = NumberInputFragment.newInstance()
            numberFragment!!.setDismissListener(mNumberFragmentListener)
            numberFragment!!.show(supportFragmentManager, "NumberInputFragment")
        }
        tv_choose_btn.onClick {
            bottonChooseFragment = BottomChooseFragment()
            bottonChooseFragment?.setSelectListener(object : BottomChooseFragment.SelectListener {
                override fun onSelected(position: Int) {
                    // The chosen text is stored in title, which send checks, and is also shown on
                    // the button.
                    title = contentList[position]
                    val view = findViewById<TextView>(R.id.tv_choose_btn)
                    view.text = title
                }

                override fun onCancel() {

                }

            })
            // contentList is filled by showData, so before the template loads the chooser gets an
            // empty list.
            bottonChooseFragment?.setContentList(contentList)
            bottonChooseFragment?.show(supportFragmentManager, "BottomChooseFragment")
        }
        // Send checks the title, then the delay, then the picture; the first missing one shows a
        // toast and stops.
        tv_send.onClickNew {
            if (StringHelper.isEmpty(title)) {
                ToastUtils.show("请选择标题")
                return@onClickNew
            }
            // time starts at -1, so a delay must be confirmed first; a confirmed 0 also stops
            // here.
            if (time <= 0) {
                ToastUtils.show("请选择延迟时间")
                return@onClickNew
            }
            if (picBean == null) {
                ToastUtils.show("请选择图片")
                return@onClickNew
            }
            viewModel.sendToPYQ(picBean!!, anchorId, title, time)
        }
    }

    // Delay in minutes from the number dialog; it stays -1 until a number is confirmed.
    private var time = -1

    @JvmField
    var title = ""

    private val mAdapter: PYQPicAdapter by lazy {
        PYQPicAdapter()
    }
    private var picList: ArrayList<PicBean> = arrayListOf()
    var contentList: ArrayList<String> = arrayListOf()
    fun showData(data: QueryShowSnsTempletResult) {
        // lastPublish fills the status line, and the time line is set only when create_time is
        // present, formatted as "yyyy-MM-dd HH:mm" followed by two spaces and remark.
        data.lastPublish?.also {
            tv_status.text = it.status_text
            it.create_time?.also { time ->
                tv_push.text = "${DateHelper.format(time, "yyyy-MM-dd HH:mm")}  ${it.remark}"
            }
        }
        // Replaces the grid's list with the server's pictures and binds the item click to
        // picStatusChanged for the tapped position.
        data.picList?.also { 
            picList = it
            mAdapter.replaceData(picList)
            mAdapter.setOnItemClickListener {
                _,_,i->
                picStatusChanged(i)
            }
            mAdapter.notifyDataSetChanged()
        }
        // Titles are appended to contentList, which the title chooser shows.
        data.textList!!.apply {
            contentList.addAll(this)
        }
    }

    // Keeps a single picture selected by clearing every flag, then marking the tapped one and
    // storing it as picBean for send; for example, tapping position 2 after position 0 leaves only
    // item 2 selected.
    fun picStatusChanged(position: Int) {
        picList.forEach { 
            it.selected = false
        }
        picBean = picList[position]
        picBean!!.selected = true
        mAdapter.notifyDataSetChanged()
    }

    private var mNumberFragmentListener = object : NumberInputFragment.FragmentCertainListener {
        override fun onCertain(fragment: NumberInputFragment, text: String) {

            // Text that is not a number becomes -1 and is rejected with the dialog left open. "15"
            // sets time to 15 and the label to "15 分钟". "-3" parses but fails the check below.
            time = text.toIntOrNull() ?: -1
            if (time < 0) {
                ToastUtils.show("时间不正确，请重新输入")
                return
            }
            val view = findViewById<TextView>(R.id.tv_chose_delay_time)
            view.text = text + " 分钟"
            numberFragment!!.dismiss()
        }
    }

    fun initPics() {
        recycler_view.adapter = mAdapter
        recycler_view.itemAnimator = null
        // The pictures are laid out four per row.
        recycler_view.layoutManager = GridLayoutManager(this, 4)
    }
}
