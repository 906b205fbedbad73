/*
 * Shows three pages of online lists for one program, each an OnlineListFragment given the program
 * id and a tab type, with a tab strip bound to the pager. newInstance stores the program id in the
 * arguments, and initViews reads it back and fills fragmentList. initViews then attaches the
 * lazily built adapter, which serves pages from fragmentList and titles from tabTitles by index.
 * Touching the outer container calls hideSelf, which hides this fragment through the activity's
 * fragment manager.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.WidgetsUtils

@Deprecated("效果不好 没用")
class LiveOnlinesFragment : BaseFragment() {
    companion object {
        /**
         * The id goes into arguments under the same key initViews reads, so it survives fragment
         * recreation.
         */
        fun newInstance(programId: Int) = LiveOnlinesFragment().apply {
            arguments = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, programId)
            }
        }
    }

    private var programId = 0

    /**
     * Index i here pairs with tabTitles[i] and fragmentList[i], so the three lists must keep the
     * same order.
     */
    private val tabTypes = arrayListOf("all", "guard","roommgr")
    val tabTitles = arrayListOf("在线玩家", "守护列表","房管列表")
    var fragmentList = ArrayList<Fragment>()

    override fun getLayoutId() = R.layout.fragment_online_container

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without newInstance, since arguments would then be
        // null.
        programId = arguments!!.getInt(IntentParamKey.PROGRAM_ID.name)

        var fragment=OnlineListFragment.newInstance()
        fragment!!.setArgument(programId,tabTypes[0])
        fragmentList.add(fragment)
        fragment= OnlineListFragment.newInstance()
        fragment!!.setArgument(programId,tabTypes[1])
        fragmentList.add(fragment)
        fragment= OnlineListFragment.newInstance()
        fragment!!.setArgument(programId,tabTypes[2])
        fragmentList.add(fragment)

        requireView().findViewById<ViewPager>(R.id.onlineViewPager).adapter = scorePagerAdapter
        // The limit equals the page count (3), so every page stays alive while swiping instead of
        // being destroyed and restored.
        requireView().findViewById<ViewPager>(R.id.onlineViewPager).offscreenPageLimit = fragmentList.size
        requireView().findViewById<ViewPager>(R.id.onlineViewPager).currentItem = 0

        // Tabs are built from the adapter's pages and getPageTitle, so the adapter must be set
        // first.
        requireView().findViewById<TabLayout>(R.id.onlineTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.onlineViewPager))

        // Runs 50 ms later, after the tabs added above exist.
        requireView().findViewById<TabLayout>(R.id.onlineTabLayout)?.postDelayed(Runnable {
            if (requireView().findViewById<TabLayout>(R.id.onlineTabLayout) != null) {
                WidgetsUtils.setIndicator(requireView().findViewById<TabLayout>(R.id.onlineTabLayout)!!, 20, 20)
            }
        }, 50)
    }

    /**
     * Lazy, so childFragmentManager is first touched when initViews attaches the adapter.
     */
    private val scorePagerAdapter:FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                // Out-of-range positions return an empty Fragment instead of throwing; getCount
                // matches the list size, so the pager never asks for them.
                if(fragmentList.size>position){
                    return fragmentList[position]
                }
                return Fragment()

            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // A missing title yields an empty tab label.
                if(tabTitles.size>position)
                    return tabTitles[position]
                return ""
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        requireView().findViewById<ConstraintLayout>(R.id.online_container).onTouch { v, event ->
            //隐藏自己
            hideSelf()
            // Returning true consumes the touch, so the down event already hides the fragment.
            true
        }
        requireView().findViewById<LinearLayout>(R.id.container_002).onClick {

        }
    }


    fun hideSelf() {
        activity?.apply {
            supportFragmentManager.beginTransaction().apply {
                // Once state is saved, commitNow would throw IllegalStateException, so the
                // transaction is dropped and the fragment stays visible.
                if (!supportFragmentManager.isStateSaved) {
                    hide(this@LiveOnlinesFragment)

                    commitNow()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume")
    }

    override fun onStop() {
        super.onStop()
        logger.info("onStop")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Logs each show or hide, including those made by hideSelf.
        logger.info("onHiddenChanged $hidden")
    }
}
