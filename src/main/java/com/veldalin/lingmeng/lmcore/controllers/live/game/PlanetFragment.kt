package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.LevelListDrawable
import android.media.SoundPool
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.DownloadUtils
import com.veldalin.lingmeng.common.widgets.TurnLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AttackRecordContentAdapter
import com.veldalin.lingmeng.lmcore.adapter.PlanetGunAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import io.reactivex.disposables.Disposable

class PlanetFragment : BaseDialogFragment() {

    private var dUtils: DownloadUtils? = null

    private var mHideDisposable: Disposable? = null
    private var mRelaxationCountDownDisposable: Disposable? = null

    private var mShowAnimator: ObjectAnimator? = null
    private var mAttackBagFragment: AttackBagFragment? = null

    private var mRelaxationAwardFragment: RelaxationAwardFragment? = null
    private var mLuckyAwardFragment: RelaxationAwardFragment? = null
    private var mRelaxationBagFragment: RelaxationBagFragment? = null

    private var mPlayerViewModel: PlayerViewModel? = null
    private var mGoldTargetPoint: PointF = PointF()
    private val mSetList = ArrayList<AnimatorSet>()
    private var mGlodMargin = 0
    private var mTurnLayoutManager: TurnLayoutManager? = null
    private var sp: SoundPool? = null
    private var soundIdMap: HashMap<String, Int> = HashMap()
    private var streamIdMap: HashMap<String, Int> = HashMap()
    private var mBombBnqLevelListDrawable: LevelListDrawable? = null
    private var mBombJnpLevelListDrawable: LevelListDrawable? = null
    private var mBombXwpLevelListDrawable: LevelListDrawable? = null
    private var mBombZzjgLevelListDrawable: LevelListDrawable? = null

    var mPlanetViewModel: PlanetViewModel? = null

    private val mDeathRect = Rect()
    private val mMainRect = Rect()
    private val mIceRect = Rect()
    private val mAttackRect = Rect()
    private val mBombBnqArray: List<String> = arrayListOf(
        "bomb_blaster_one.png",
        "bomb_blaster_two.png"
    )
    private val mBombJnpArray = arrayListOf(
        "bomb_jnp_one.png",
        "bomb_jnp_two.png",
        "bomb_jnp_three.png",
        "bomb_jnp_four.png"
    )
    private val mBombXwpArray = arrayListOf(
        "bomb_xwp_one.png",
        "bomb_xwp_two.png",
        "bomb_xwp_three.png",
        "bomb_xwp_four.png"
    )
    private val mBombZzjgArray = arrayListOf(
        "bomb_zzjg_one.png",
        "bomb_zzjg_two.png",
        "bomb_zzjg_three.png",
        "bomb_zzjg_four.png",
        "bomb_zzjg_five.png",
        "bomb_zzjg_six.png"
    )

    private var mUseWidth = 1

    /**
     * Level image views of the displayed gun barrels
     */
    private var viewList = arrayListOf<LevelImageView>()

    private val mPlanetGunAdapter = PlanetGunAdapter()

    /**
     * Values converted from dp to pixels once, when the fragment is created.
     */
    private val mAnimatorBorder = DensityUtils.dp2px(30F)
    private val mBombBorder = DensityUtils.dp2px(46F)

    private val mAttackRecordContentAdapter = AttackRecordContentAdapter()

    private var mCountDownFinish = false

    // Whether the remote image resources have finished downloading
    private var mDownloadSuccess = false

    private val countPerRow = 4
    private val mRelaxationSetList = ArrayList<AnimatorSet>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_star
    }

    /**
     * On recovery the view status is first reset to the root view, then any mode stored in
     * mGoUseFlag is entered, but only once the remote images are downloaded.
     */
    override fun reCoverView() {
        super.reCoverView()
        remoteResource()
        initViewModel()
        mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
        // If the download has not finished, mGoUseFlag is left untouched, so the pending mode is
        // still there on a later recovery.
        if (mDownloadSuccess) {
            // A null view model makes this comparison false, so neither mode is entered.
            if (mPlanetViewModel?.mGoUseFlag == "VIEW_RELAXATION_READY") {
                mPlanetViewModel?.getCasualModeData()
            } else if (mPlanetViewModel?.mGoUseFlag ?: "" == "VIEW_ATTACK") {
                mPlanetViewModel?.planetAttackMode()
            }
            // Clearing the flag keeps the same mode from being entered again on the next recovery.
            // It is cleared even when it matched neither mode.
            mPlanetViewModel?.mGoUseFlag = ""
        }
    }

}
