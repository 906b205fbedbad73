package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.media.AudioManager
import android.media.SoundPool
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.net.download.DownloadListener
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DownloadUtils
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import com.veldalin.lingmeng.lmcore.widget.StartView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class PlanetFragment : BaseDialogFragment() {

    internal var mPlanetViewModel: PlanetViewModel? = null

    private var viewList: ArrayList<LevelImageView> = ArrayList()
    private val mSetList = arrayListOf<AnimatorSet>()
    private val mRelaxationSetList = arrayListOf<AnimatorSet>()
    private var mShowAnimator: ObjectAnimator? = null
    private var dUtils: DownloadUtils? = null
    private var mRelaxationCountDownDisposable: Disposable? = null

    //音频
    private var sp: SoundPool? = null
    private var soundIdMap: HashMap<String, Int> = hashMapOf()
    private var streamIdMap: HashMap<String, Int> = hashMapOf()

    /**
     * Shifts a point from the start demo view's coordinates into its parent's coordinates.
     */
    private fun transformPoint(oriPoint: PointF): PointF {
        val f = PointF()
        f.x = oriPoint.x
        // Only y is shifted, by the view's top. For example, (40, 100) with top 250 becomes (40,
        // 350).
        val startDemoView = view!!.findViewById<StartView>(R.id.startDemoView)
        f.y = oriPoint.y + startDemoView.top
        return f
    }

    private fun initSp() {
        // At most 10 sounds play at once, on the music stream.
        sp = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        loadMusic("BUTTON", "button.mp3")
        loadMusic("SHOOT_ZZJG", "shoot_zzjg.mp3")
        loadMusic("SHOOT_XWP", "shoot_xwp.mp3")
        loadMusic("SHOOT_JNP", "shoot_jnp.mp3")
        loadMusic("SHOOT_BNQ", "shoot_bnq.mp3")
        loadMusic("READY_TIME", "ready_time.mp3")
        loadMusic("READY", "ready.mp3")
        loadMusic("PLANET_BOMB", "planet_bomb.mp3")
        loadMusic("AUDIO_GOLD", "audio_gold.mp3")
    }

    /**
     * Returns the SoundPool load id, or 0 when the pool isn't created or the file is missing. A
     * missing file leaves the key out of soundIdMap, so playAudio for it plays nothing.
     */
    private fun loadMusic(key: String, res: String): Int {
        sp?.let {
            val resourceFile = File(GlobalUtils.getResourcePath(res))
            if (resourceFile.exists()) {
                val loadId = it.load(resourceFile.absolutePath, 1)
                soundIdMap[key] = loadId
                return loadId
            } else {
                return 0
            }
        } ?: return 0
    }

    private fun playAudio(key: String) {
        // play runs on an io thread. The subscription is disposed when the view is destroyed.
        val rx = Completable.create {
            sp?.let { s ->
                soundIdMap[key]?.let { id ->
                    val streamId = s.play(id, 0.8f, 0.8f, 1, 0, 1f)
                    // Overwrites any earlier stream for this key, so pauseSingleAudio pauses only
                    // the most recent play of that sound.
                    streamIdMap[key] = streamId
                }
            }
        }.subscribeOn(Schedulers.io())
        rx.bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
            .subscribe({ }, { it.printStackTrace() })
    }

    private fun pauseAudio() {
        sp?.autoPause()
    }

    private fun pauseSingleAudio(key: String) {
        sp?.let { s ->
            streamIdMap[key]?.let { id ->
                s.pause(id)
            }
        }
    }

    private fun resumeAudio() {
        // Resumes only the streams that autoPause paused.
        sp?.autoResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPlanetViewModel?.mAggressivenessScore = 0
        viewList.forEach {
            view!!.findViewById<ConstraintLayout>(R.id.con_view).removeView(it)
        }
        mSetList.forEach {
            it.cancel()
        }
        mRelaxationSetList.forEach {
            it.cancel()
        }
        mShowAnimator?.cancel()
        mRelaxationCountDownDisposable?.dispose()
        mPlanetViewModel?.viewStatus?.value = ""
        pauseAudio()
        // Pause every stream before releasing the pool. The id maps are cleared because their ids
        // belong to the released pool.
        sp?.release()
        soundIdMap.clear()
        streamIdMap.clear()
    }

    override fun onPause() {
        super.onPause()
        mPlanetViewModel?.destroy()
    }

    /**
     * The marker file exists only after the planet resources were downloaded successfully.
     */
    private fun judgePlanetResource(): Boolean {
        // This must match the directory and name used when the marker is written after download
        // ("planet" plus the success file name).
        val file: File =
            File(context?.externalCacheDir?.absolutePath + "planet/" + BusiConstant.PlanetConfig.SUCCESS)
        return file.exists()
    }

    private fun downloadPlanetResource() {
        // A download is already running, so don't start a second one.
        if (dUtils?.loading == true) return
        // DownloadUtils is created once and reused. Its listener keeps the loading flag in step
        // with the download's lifecycle.
        if (dUtils == null) {
            dUtils = DownloadUtils("https://cdn.planet-res.example/", object : DownloadListener {
                override fun onStartDownload() {
                    dUtils?.loading = true
                }

                override fun onProgress(progress: Int) {
                    logger.info("Planet progress = $progress")
                    mPlanetViewModel?.progress?.postValue(progress)
                }

                override fun onFinishDownload() {
                    dUtils?.loading = false
                }

                override fun onFail(errorInfo: String) {
                    dUtils?.loading = false
                }
            })
        }
        dUtils?.let {
            val observable = it.download(
                BusiConstant.PlanetConfig.URL,
                context?.externalCacheDir?.absolutePath + "planet",
                BusiConstant.PlanetConfig.FILENAME
            )
            observable?.let {
                val rx: Observable<Any> = observable

                rx.bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
                    .subscribe(Consumer {
                        logger.info("Planet 下载结果 $it")
                        // The download result is a Boolean. True writes the marker file checked by
                        // judgePlanetResource, then runs whichever action was waiting on the
                        // download in mGoUseFlag. The flag is cleared afterwards so that action
                        // runs only once.
                        if (it as Boolean) {
                            FileUtils.createFile(
                                context?.externalCacheDir?.absolutePath + "planet",
                                BusiConstant.PlanetConfig.SUCCESS
                            )
                            remoteResource()
                            mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
                            if (mPlanetViewModel?.mGoUseFlag == "VIEW_RELAXATION_READY") {
                                mPlanetViewModel?.getCasualModeData()
                            } else if (mPlanetViewModel?.mGoUseFlag ?: "" == "VIEW_ATTACK") {
                                mPlanetViewModel?.planetAttackMode()
                            }
                            mPlanetViewModel?.mGoUseFlag = ""
                            logger.info("Planet download 下载成功")
                        } else {
                            ToastUtils.show("下载失败，请稍后重试")
                            // Reset loading on every failure path and on completion, so a later
                            // call can retry.
                            dUtils?.loading = false
                        }
                    }, Consumer<Throwable> {
                        logger.info("Planet 下载失败 $it")
                        ToastUtils.show("下载失败，请稍后重试")
                        dUtils?.loading = false
                        it.printStackTrace()
                    }, Action {
                        dUtils?.loading = false
                    })
            }
        }
    }
}
