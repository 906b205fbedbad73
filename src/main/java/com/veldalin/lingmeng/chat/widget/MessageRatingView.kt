/*
 * Shows a rating card for a chat message: a title made of text and an optional award image, a
 * divider, up to five question rows and a submit button, stacked vertically. The rows are inflated
 * once and reused, and setInfo fills, shows or hides each row from the bean's evalList, giving
 * each row either tappable option buttons or a star bar. Each row keeps its answer as a tag under
 * operation_rating_id, and checkEnabled reads those tags across all rows to decide whether the
 * submit button is enabled. Answers are also written back into each question bean's
 * selectPosition, which is zero-based, with -1 read as unanswered.
 */
package com.veldalin.lingmeng.chat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.common.widgets.ratingstar.RatingStarView

/**
 * Both constructors lead here; the secondary one further down passes a null attribute set.
 */
class MessageRatingView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    private val mTitleView: DraweeSpanTextView by lazy {
        DraweeSpanTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(DensityUtils.dp2px(12f), DensityUtils.dp2px(10f), DensityUtils.dp2px(12f), DensityUtils.dp2px(10f))
            }
        }
    }

    private val mLineView: View by lazy {
        View(context).apply {
            setBackgroundColor(GlobalUtils.formatColor("#EDEDED"))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                setMargins(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0)
            }
        }
    }

    /**
     * Starts disabled; checkEnabled later switches its enabled state and its text between the
     * submit and submitted labels. It is public, so code outside this class can reach the button.
     */
    val mSubmitView: TextView by lazy {
        TextView(context).apply {
            setTextSize(20f)
            setTextColor(GlobalUtils.getColor(R.color.white))
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f)).apply {
                setMargins(0, DensityUtils.dp2px(10f), 0, 0)
            }
            this.setBackgroundResource(R.drawable.lm_chat_bg_sel_msg_submit)
            isEnabled = false
            text = "提交"
        }
    }

    /**
     * Five rows keyed 0 to 4. They are inflated without a parent, so the root layout params from
     * the row layout are dropped and this vertical LinearLayout's defaults apply when the rows are
     * added. All rows start hidden and are reused on every setInfo call, so at most five questions
     * can be shown.
     */
    val mSelectViews: MutableMap<Int, View> by lazy {
        mutableMapOf<Int, View>().apply {
            repeat(5) {
                val view = LayoutInflater.from(context).inflate(R.layout.view_msg_estimate, null)
                view.hide()
                this[it] = view
            }
        }
    }

    init {
        orientation = VERTICAL
        // Because of the safe calls, these lines change nothing when no layout params exist yet at
        // construction time.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        addView(mTitleView)
        addView(mLineView)
        // Reading these lazy properties here creates them, so the child order is title, divider,
        // rows 0 to 4, then the submit button.
        mSelectViews.forEach {
            addView(it.value)
        }
        addView(mSubmitView)
    }


    fun setInfo(info: MessageActionBean) {
        buildViews(info)
    }

    private fun buildViews(info: MessageActionBean) {
        // The title is this sentence, then the award image when actionAwardPic is non-empty, then
        // actionAwardText.
        val first = "恭喜你解锁评价功能，对上述${info.evalSource}完成评价可获得"
        val pic = info.actionAwardPic
        val second = info.actionAwardText
        renderTextAndImage(first, pic, second, mTitleView)

        // An exception in any row ends the loop early, for example a Score row whose options list
        // is shorter than its stored answer. Later rows then keep their previous state, and the
        // final checkEnabled is skipped.
        try {
            repeat(5) { index ->
                if (info.evalList.size > index) {
                    val bean = info.evalList[index]
                    mSelectViews[index]?.apply rootView@{
                        this.show()
                        findViewById<TextView>(R.id.tv_title)?.let {
                            it.text = "${index + 1}.${bean.question}"
                        }
                        val llSelectRoot = findViewById<LinearLayout>(R.id.ll_select_root)
                        val rsvStar = findViewById<RatingStarView>(R.id.rsv_star)
                        val tvContentRating = findViewById<TextView>(R.id.tv_rating_content)
                        // Turns the bean's zero-based answer into a one-based position. An
                        // unanswered bean holding -1 gives 0, which also becomes the row tag and
                        // keeps submit disabled.
                        val selectPosition = bean.selectPosition + 1
                        if (bean.evalType != "Score") {
                            llSelectRoot.show()
                            rsvStar.hide()
                            tvContentRating.hide()
                            // Rows are reused, so option buttons left from a previous bean are
                            // removed before the new ones are added.
                            if (llSelectRoot.childCount > 0) llSelectRoot.removeAllViews()
                            bean.options.forEachIndexed { i, optionTitle ->
                                TextView(context).apply {
                                    setTextSize(14f)
                                    setTextColor(GlobalUtils.getColor(R.color.white))
                                    gravity = Gravity.CENTER
                                    layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(120f), DensityUtils.dp2px(30f))
                                    setBackgroundResource(R.drawable.lm_chat_bg_sel_msg_rating)
                                    text = optionTitle
                                    isSelected = false
                                    isSelected = (selectPosition != -1 && i == selectPosition - 1)
                                    llSelectRoot.addView(this)
                                    // Each option button carries its own zero-based index, while
                                    // the row tag holds the one-based answer. For example, tapping
                                    // the third option sets the row tag to 3 and
                                    // bean.selectPosition to 2.
                                    setTag(R.id.operation_rating_id, i)
                                    if (selectPosition != -1 && i == selectPosition - 1) {
                                        this@rootView.setTag(R.id.operation_rating_id, selectPosition)
                                        checkEnabled(info.finish)
                                    }
                                    this@rootView.setTag(R.id.operation_rating_id, selectPosition)
                                    // A tap on the option that is already selected changes
                                    // nothing, and neither does any tap once the rating is
                                    // finished.
                                    onClickNew {
                                        if (!it.isSelected && !info.finish) {
                                            val tagPosition = (it.getTag(R.id.operation_rating_id) as? Int) ?: 0
                                            this@rootView.setTag(R.id.operation_rating_id, tagPosition + 1)
                                            bean.selectPosition = tagPosition
                                            for (j in 0 until llSelectRoot.childCount) {
                                                val view = llSelectRoot.getChildAt(j)
                                                view.isSelected = (tagPosition == j)
                                                checkEnabled(info.finish)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            llSelectRoot.hide()
                            rsvStar.show()
                            tvContentRating.show()
                            // Star rows store their answer as a Float tag, which is why
                            // checkEnabled checks both Float and Int tags.
                            if (selectPosition !in 1..5) {
                                rsvStar.setRating(0f)
                                checkRatingContent(tvContentRating, 0)
                                this@rootView.setTag(R.id.operation_rating_id, 0f)
                            } else {
                                rsvStar.setRating(selectPosition.toFloat())
                                // checkRatingContent overwrites this label right away, choosing
                                // the text from the score alone.
                                tvContentRating.text = bean.options[selectPosition - 1]
                                checkRatingContent(tvContentRating, selectPosition)
                                this@rootView.setTag(R.id.operation_rating_id, selectPosition.toFloat())
                            }
                            checkEnabled(info.finish)
                            rsvStar.setEnableSelectRating(!info.finish)
                            // A star count of 0 shows the pending label, stores 0f and sets
                            // selectPosition to -1, which blocks submit again. A rating of 4.0
                            // stores 4.0f and sets selectPosition to 3.
                            rsvStar.onClick {
                                val rating = rsvStar.getRating()
                                val ratingClickCount = rating.toInt()
                                checkRatingContent(tvContentRating, ratingClickCount)
                                this@rootView.setTag(R.id.operation_rating_id, rating)
                                bean.selectPosition = ratingClickCount - 1
                                checkEnabled(info.finish)
                            }
                        }
                    }
                } else {
                    // Clearing the tag keeps a hidden row from blocking submit in checkEnabled.
                    mSelectViews[index]?.hide()
                    mSelectViews[index]?.setTag(R.id.operation_rating_id, null)
                }
            }
            checkEnabled(info.finish)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    constructor(context: Context) : this(context, null)


    /**
     * Only a true flag marks the card as submitted. Both false and null recompute the button's
     * enabled state from the row tags.
     */
    fun checkEnabled(isFinish: Boolean? = false) {
        if (isFinish == true) {
            mSubmitView.isEnabled = false
            mSubmitView.text = "已提交"
            return
        }
        mSubmitView.text = "提交"
        var isSubmitEnabled = true
        mSelectViews.forEach {
            // A row's tag means answered only when above zero. Rows never built have no tag and do
            // not block submitting, and hidden rows have their tag cleared.
            it.value.getTag(R.id.operation_rating_id).let {
                if (it is Float) {
                    if (it <= 0f) isSubmitEnabled = false
                } else if (it is Int) {
                    if (it <= 0) isSubmitEnabled = false
                }

            }
        }
        mSubmitView.isEnabled = isSubmitEnabled
    }

    /**
     * Maps scores 1 to 5 to labels that run from very dissatisfied to very satisfied. Any other
     * value, 0 included, shows the pending label.
     */
    fun checkRatingContent(view: TextView, score: Int) {
        when (score) {
            1 -> {
                view.text = "非常不满意"
            }

            2 -> {
                view.text = "不满意"
            }
            3 -> {
                view.text = "一般"
            }
            4 -> {
                view.text = "满意"
            }
            5 -> {
                view.text = "非常满意"
            }
            else -> {
                view.text = "待评价"
            }
        }
    }

    /**
     * Builds a list of text and image pieces for ImageUtils.renderTextAndImage: a text piece, then
     * an image piece only when pic is non-empty, then a second text piece. Both text pieces use
     * the same grey color and 12dp size.
     */
    private fun renderTextAndImage(firstContent: String, pic: String, secondContent: String, view: DraweeSpanTextView) {
        val list = ArrayList<TIBean>()
        var bean = TIBean().apply {
            //普通文案
            this.type = 0
            this.textColorInt = GlobalUtils.getColor(R.color.black_999)
            this.textSize = DensityUtils.dp2px(12f)
            this.text = firstContent
        }

        list.add(bean)
        if (!TextUtils.isEmpty(pic)) {
            bean = TIBean().apply {
                this.type = 1
                this.url = StringHelper.getOssImgUrl(pic) //链接
                this.height = DensityUtils.dp2px(19f)
                this.width = DensityUtils.dp2px(16f)
            }
            list.add(bean)
        }

        bean = TIBean().apply {

            //普通文案
            this.type = 0
            this.textColorInt = GlobalUtils.getColor(R.color.black_999)
            this.textSize = DensityUtils.dp2px(12f)
            this.text = secondContent
        }
        list.add(bean)

        //处理成多个text和span的组合 图片就用span加载
        val data = ImageUtils.renderTextAndImage(list)
        // When the renderer returns null, the whole title view is hidden.
        if (data == null) {
            view.hide()
        } else {
            view.show()
            view.renderBaseText(data)
        }
    }
}
