/*
 * Shows the profile details of a personal-centre page in one of two modes, anchor or ordinary
 * user, chosen once from the fragment arguments. initViews fixes the mode and attaches adapters to
 * the two lists, then subscribes to two view models. A host-activity view model supplies the
 * HomePageBean that setViews renders. In user mode, each new bean also triggers an achievement
 * query on a fragment-scoped view model, whose result fills the achievement grid. Click handlers
 * read the same shared view model to copy the ID, open the medal web page or show an achievement
 * dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.bean.beans.HomePageBean
import com.veldalin.lingmeng.common.bean.beans.SingleBadge
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.dip
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.MaterialAchievementAdapter
import com.veldalin.lingmeng.lmcore.adapter.MaterialTagAndHobbyAdapter
import com.veldalin.lingmeng.lmcore.controllers.welfare.AchievementCardDialog
import com.veldalin.lingmeng.lmcore.viewmodel.UserHomePageViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserMaterialViewModel
import kotlinx.android.synthetic.main.fragment_user_material.*

/**
 * 个人中心的资料 Fragment
 */
@Route(path = "/lmcore/activity/UserMaterialFragment")
class UserMaterialFragment : BaseLazyFragment() {

    // Read once in initViews. It decides which adapters are attached and which branch setViews
    // renders.
    private var mIsAnchor = false
    private var mViewModel: UserMaterialViewModel? = null
    // Activity-scoped, so it holds the same bean and IDs as the host screen. It stays null if the
    // fragment has no activity, and every `?.` use then does nothing.
    private var mMainViewModel: UserHomePageViewModel? = null
    // Used for anchor cover tags in rv_list_02 and for user badge pictures in rv_list_01.
    private val mTagAdapter by lazy {
        MaterialTagAndHobbyAdapter(1)
    }
    // Only attached in anchor mode, where rv_list_01 shows hobbies.
    private val mHobbyAdapter by lazy {
        MaterialTagAndHobbyAdapter(0)
    }
    // Only attached in user mode, as the four-column grid in rv_list_02.
    private val mAchievementAdapter by lazy {
        MaterialAchievementAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_material
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument or bundle falls back to false, which means user mode.
        mIsAnchor = arguments?.getBoolean("ANCHOR_STATUS")?:false

        // Adapters must be attached before prepareViewModel subscribes, because setViews only
        // replaces adapter data.
        if (mIsAnchor) {
            setAnchorViews()
        } else {
            setUserViews()
        }

        // rv_list_01 scrolls horizontally in both modes. Only rv_list_02's layout differs per
        // mode.
        rv_list_01.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if ("" == "A6") {
            tv_title_id.text = "花都直播ID："
        } else {
            tv_title_id.text = "羚萌ID："
        }
        // Called last so any bean LiveData already holds is delivered to views and adapters that
        // are fully set up.
        prepareViewModel()
    }

    private fun prepareViewModel() {
        // Fragment-scoped, so achievement results belong to this fragment instance alone.
        mViewModel = ViewModelProviders.of(this).get(UserMaterialViewModel::class.java)
        mViewModel?.achievementResult?.observe(viewLifecycleOwner, Observer {
            it?.let { list ->
                mAchievementAdapter.replaceData(list)
            }
        })
        activity?.let { act ->
            mMainViewModel = ViewModelProviders.of(act).get(UserHomePageViewModel::class.java)
            // Every emission re-renders the whole page, so setViews and setAnchorBadgeViews must
            // tolerate being called repeatedly.
            mMainViewModel?.homePageBean?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    setViews(it)
                    // Anchors have no achievement grid attached, so the query only runs for users.
                    if (!mIsAnchor) {
                        try {
                            // toLong throws on a non-numeric ID, and the catch swallows that. A
                            // null ID queries 0 instead.
                            mViewModel?.queryGotAchievement(mMainViewModel?.mUserId?.toLong() ?: 0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    override fun lazyLoadData() {
    }

    override fun initEvents(rootView: View) {
        // Copies prettyId when present, otherwise programId. If both are null, nothing is copied.
        tv_copy.onClickNew {
            mMainViewModel?.homePageBean?.value?.let { value ->
                (value.prettyId?: value.programId)?.let { id ->
                    context?.let { context ->
                        MixedUtils.copyToSharePlate(context, id.toString(), "复制成功")
                    }
                }
            }
        }
        iv_bg_badge.onClickNew {
            val extras = Bundle()
            // For example, programId 123 gives the "/medal" page with "?pid=123&cnt=A". A null
            // view model puts "null" in pid.
            extras.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/medal") + "?pid=${mMainViewModel?.mProgramId}" + "&cnt=A")
            extras.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            val postcard = ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
            postcard.with(extras).navigation()
        }
        // A null item at the clicked position is ignored. A null user ID falls back to 0 for the
        // dialog.
        mAchievementAdapter.onAdapterClickNew { _, view, position ->
            val item = mAchievementAdapter.getItem(position)
            item?.let {
                val dialog = AchievementCardDialog.newInstance(item.taskCode, mMainViewModel?.mUserId?.toLong()
                        ?: 0)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "AchievementCardDialog")
                }
            }
        }
    }

    // Reveals the copy button and the constellation, age, hometown and address rows. User mode
    // leaves these untouched.
    private fun setAnchorViews() {
        tv_copy.show()
        tv_title_constellation.show()
        tv_constellation.show()
        tv_title_age.show()
        tv_age.show()
        tv_title_hometown.show()
        tv_hometown.show()
        tv_title_address.show()
        tv_address.show()

        tv_copy.setViewBgDrawable("#999999", 8, ViewOperators.NONE, true)

        // In anchor mode the first list shows hobbies and the second shows cover tags, both
        // scrolling horizontally.
        title_02.text = "我的爱好"
        rv_list_01.adapter = mHobbyAdapter

        rv_list_02.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_list_02.adapter = mTagAdapter
    }

    private fun setUserViews() {
        rv_list_01.adapter = mTagAdapter
        // Called once per view creation. A second call would add another spacing decoration,
        // because addItemDecoration accumulates.
        rv_list_02.layoutManager = GridLayoutManager(context, 4)
        rv_list_02.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(11f)))
        rv_list_02.adapter = mAchievementAdapter
    }

    // Branches on mIsAnchor for the ID, lists and badges. The signature and IP rows at the end are
    // shared by both modes.
    private fun setViews(bean: HomePageBean) {
        if (mIsAnchor) {       //主播
            // A pretty ID takes precedence and gets its own background, 12sp size and colour.
            // Otherwise programId is shown at 14sp.
            if (bean.prettyId != null) {
                tv_id.text = bean.prettyId.toString()
                tv_id.setBackgroundResource(R.mipmap.bg_pretty_anchor)
                tv_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val textColor = GlobalUtils.formatColor("#481812")
                tv_id.setTextColor(textColor)
            } else {
                tv_id.text = bean.programId.toString()
                tv_id.setTextColor(GlobalUtils.getColor(R.color.black_666))
                tv_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            // Each empty profile field shows the same placeholder text instead of a blank.
            if (bean.constellation.isEmpty()) {
                tv_constellation.text = "保密"
            } else {
                tv_constellation.text = bean.constellation
            }
            if (bean.age.isEmpty()) {
                tv_age.text = "保密"
            } else {
                tv_age.text = bean.age.toString() + "岁"
            }
            if (bean.locCity.isEmpty()) {
                tv_hometown.text = "保密"
            } else {
                tv_hometown.text = bean.locCity
            }
            if (bean.livingCity.isEmpty()) {
                tv_address.text = "保密"
            } else {
                tv_address.text = bean.livingCity
            }
            // Title and list are shown or hidden together, so an empty section leaves no dangling
            // header.
            if (bean.hobbyList.isNotEmpty()) {  //主播爱好
                title_02.show()
                rv_list_01.show()
                mHobbyAdapter.replaceData(bean.hobbyList)
            } else {
                title_02.hide()
                rv_list_01.hide()
            }
            if (bean.homePageList.isNotEmpty()) {  //主播标签
                title_04.show()
                rv_list_02.show()
                // The header carries the count, e.g. three tags give "封面标签 3".
                title_04.text = "封面标签 ${bean.homePageList.size}"
                mTagAdapter.replaceData(bean.homePageList)
            } else {
                title_04.hide()
                rv_list_02.hide()
            }
            // All five badge views toggle together. The count text uses the full list size, e.g.
            // "获得7枚", even when fewer icons fit on screen.
            if (bean.anchorBadges.isNotEmpty()) {  //主播勋章
                iv_bg_badge.show()
                tv_badge_title.show()
                tv_badge_count.show()
                ll_badge_list.show()
                iv_badge_arrow.show()
                tv_badge_count.text = "获得" + bean.anchorBadges.size + "枚"

                //设置勋章图标
                setAnchorBadgeViews(bean.anchorBadges)
            } else {
                iv_bg_badge.hide()
                tv_badge_title.hide()
                tv_badge_count.hide()
                ll_badge_list.hide()
                iv_badge_arrow.hide()
            }
        } else {                //用户
            // Level 6 gets a fixed colour and every other level the shared colour. The background
            // resource is picked by level as well.
            if (bean.prettyNum.isNotEmpty()) {
                if (bean.prettyNumLevel == 6) {
                    tv_id.setTextColor(GlobalUtils.formatColor("#B41E00"))
                } else {
                    tv_id.setTextColor(GlobalUtils.getColor(R.color.good_num_color))
                }
                tv_id.text = bean.prettyNum
                tv_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                tv_id.setBackgroundResource(ImageUtils.getGoodNumberResId(bean.prettyNumLevel, true))
            } else {
                // Without a pretty number the raw user ID is shown, or empty text if it is null.
                tv_id.text = mMainViewModel?.mUserId ?: ""
            }
            // User badges reuse mTagAdapter in the first list, with the count in the title.
            if (bean.badgesPic.isNotEmpty()) {  //用户勋章
                title_02.show()
                rv_list_01.show()
                title_02.text = "我的勋章 ${bean.badgesPic.size}"
                mTagAdapter.replaceData(bean.badgesPic)
            } else {
                title_02.hide()
                rv_list_01.hide()
            }
            // Visibility follows the bean's achievementCount, not the queried list. The grid
            // contents arrive separately through achievementResult.
            if (bean.achievementCount <= 0) {  //用户成就
                title_04.hide()
                rv_list_02.hide()
            } else {
                title_04.show()
                rv_list_02.show()
                title_04.text = "解锁成就 ${bean.achievementCount}"
            }
        }
        // An empty signature shows a default line instead.
        if (bean.mySign.isNotEmpty()) {
            tv_sign.text = bean.mySign
        } else {
            tv_sign.text = "无个性，不签名"
        }
        // The IP row is hidden entirely when no city is given.
        if (bean.ipCity.isNotEmpty()) {
            tv_title_ip.show()
            tv_ip.show()
            tv_ip.text = bean.ipCity
        } else {
            tv_title_ip.hide()
            tv_ip.hide()
        }

    }

    /**
     * 设置主播勋章图标
     */
    private fun setAnchorBadgeViews(list: List<SingleBadge>) {

        // Clears icons from an earlier bean so repeated emissions do not stack duplicates.
        if (ll_badge_list.childCount > 0) {
            ll_badge_list.removeAllViews()
        }
        // Each icon is a 44dp square. This width is also the divisor for how many icons fit.
        val badgeWidth = DensityUtils.dp2px(44f)
        val badgeHeight = DensityUtils.dp2px(44f)

        // 按屏幕剩余宽度计算可显示的勋章个数
        val canShow = (ScreenUtils.getScreenWidth() - dip(135)) / badgeWidth

        // Screen width minus 135dp, divided by the icon width with integer division. For example,
        // (1080 − 405) / 132 truncates to 5, so only the first five badges are drawn.
        list.asSequence().take(canShow)
                .forEach { badge ->
                    val badgeView = SimpleDraweeView(activity)
                    with(badgeView) {
                        val dp5 = dip(5)
                        setPadding(dp5, dp5, dp5, dp5)
                        // Fixed 44dp size with 5dp padding, centred vertically inside
                        // ll_badge_list.
                        layoutParams = LinearLayout.LayoutParams(badgeWidth, badgeHeight).also { it.gravity = Gravity.CENTER_VERTICAL }
                        ImageUtils.loadImage(this, badge.badgePic, 44f, 44f)
                    }
                    ll_badge_list.addView(badgeView)
                    // Tapping an icon shows that badge's name as a short toast.
                    badgeView.onClickNew {
                        Toast.makeText(context, badge.badgeName, Toast.LENGTH_SHORT).show()
                    }
                }
    }

}
