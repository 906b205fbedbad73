/*
 * Inflates view_wcfgsliderview and keeps a percentage label level with the seekbar's thumb. Each
 * progress change goes to progressListener as a fraction and moves the label. Each layout pass
 * re-reads the bar's margins and places the label again, so it stays aligned after size changes.
 * setProgress writes straight to the seekbar.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.dip

class WCGSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var params: ViewGroup.MarginLayoutParams? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wcfgsliderview, this)
        findViewById<VertiacalSeekBar3>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is divided by 100, so 50 reaches the listener as 0.5.
                progressListener?.progressListener(progress/ 100f)
                computationPercentLocation(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Margin is re-read on every layout pass, then the label is placed for the current progress.
        params = findViewById<VertiacalSeekBar3>(R.id.seekbar).layoutParams as? ViewGroup.MarginLayoutParams
        computationPercentLocation(findViewById<VertiacalSeekBar3>(R.id.seekbar).progress)
    }

    private fun computationPercentLocation(progress: Int) {
        findViewById<TextView>(R.id.tv_percent).text = "${progress}%"
        // The track length leaves out the 12dp thumb and is inverted, so 100 sits at the top. For
        // example, a height of 224px at density 2 with progress 25 gives (224-24)*0.75 = 150. With
        // topMargin 10 and thumbCenter 12, the label is centred at 172.
        val barHeightPercent = (findViewById<VertiacalSeekBar3>(R.id.seekbar).height - context.dip(12)) * ((100 - progress) / 100f)
        // Before the first layout, params is null and the top margin counts as 0.
        val top = params?.topMargin ?: 0
        val thumbCenter = context.dip(12) / 2
        findViewById<TextView>(R.id.tv_percent).y =
            barHeightPercent + (top + thumbCenter) - findViewById<TextView>(R.id.tv_percent).height / 2
    }

    var progressListener: ProgressListener? = null

    interface ProgressListener {
        fun progressListener(process: Float)
    }

    fun setProgress(process: Int) {
        findViewById<VertiacalSeekBar3>(R.id.seekbar).progress = process
    }
}
