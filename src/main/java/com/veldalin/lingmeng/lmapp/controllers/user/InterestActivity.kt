/*
 * Lets the user pick hobbies from a list loaded through AnchorInfoViewModel, starting from any
 * selection passed in the intent's LIST extra. A counter shows the selected count as "n/5" and is
 * hidden when nothing is selected. Submitting returns the adapter's selection list in the
 * HOBBY_LIST extra with RESULT_OK. The back button finishes without setting a result.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmapp.adapter.IListChangeListener
import com.veldalin.lingmeng.lmapp.adapter.InterestAdapter
import com.veldalin.lingmeng.lmapp.viewmodel.AnchorInfoViewModel
import kotlinx.android.synthetic.main.act_interest.*
import java.io.Serializable

class InterestActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_interest

    private val mAdapter: InterestAdapter = InterestAdapter()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // as? gives null when the extra is missing or is not an ArrayList, so every later use must
        // handle a null selection.
        val list = (intent.getSerializableExtra(IntentParamKey.LIST.name) as? ArrayList<String>)

        if (list != null && list.isNotEmpty()) {
            tv_hobby_count.show()
            tv_hobby_count.text = "${list.size}/5"
        } else {
            tv_hobby_count.hide()
        }

        tv_submit.setViewBgDrawable(
            bgColor = "#FFCC00",
            cornor = 28,
            vo = ViewOperators.NONE
        )

        // Seeds the adapter's selection, which may be null, before the data arrives, so loaded
        // items can show as already chosen.
        mAdapter.mSelList = list
        initRecyclerView()
        prepareViewModel()
        // Runs only after prepareViewModel has assigned mViewModel. Called earlier, the safe call
        // would quietly skip the query.
        mViewModel?.queryHobbies()
    }

    /**
     * 初始化爱好recycler
     */
    private fun initRecyclerView() {
        recycler_view_interest.layoutManager = FlexboxLayoutManager(this)
        recycler_view_interest.adapter = mAdapter
    }


    private var mViewModel: AnchorInfoViewModel? = null
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(AnchorInfoViewModel::class.java)
        // Null results are ignored. A non-null result replaces all of the adapter's items.
        mViewModel?.hobbyResult?.observe(this, Observer {
            it?.let {
                mAdapter.replaceData(it)
            }
        })

    }

    override fun initEvents(rootView: View) {
        ivback.onClickNew {
            finish()
        }

        tv_submit.onClickNew {
            // The result is sent even when the selection is null or empty.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(IntentParamKey.HOBBY_LIST.name, mAdapter.mSelList as Serializable?)
            })
            finish()
        }

        // Refreshes only the clicked row, using payload 1, and the counter text. For example, 3
        // selections show "3/5". Showing or hiding the counter is left to the listener below.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItem(position)?.let {

                mAdapter.notifyItemChanged(position,1)
            }
            tv_hobby_count.text = "${mAdapter.mSelList?.size ?: 0}/5"

        }

        mAdapter.setListener(object : IListChangeListener {
            override fun onChange() {
                // Hides the counter for both a null and an empty selection, and shows it again
                // once there is at least one item.
                if (mAdapter.mSelList == null || mAdapter.mSelList.isNullOrEmpty()) {
                    tv_hobby_count.hide()
                } else {
                    tv_hobby_count.show()
                    tv_hobby_count.text = "${mAdapter.mSelList?.size ?: 0}/5"
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the adapter no longer holds a callback into this destroyed
        // activity.
        mAdapter.setListener(null)
    }
}
