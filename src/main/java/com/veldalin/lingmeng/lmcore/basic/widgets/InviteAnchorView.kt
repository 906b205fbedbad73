/*
 * Shows a single invited anchor slot: avatar, level badge, name and a remove button, or an empty
 * placeholder when no anchor is set. The styled attribute lmtype picks the variant at inflation,
 * and 2 switches to the room-manager approval layout. The setAnchor overloads fill the slot from
 * program or PK data, clearAnchor empties it, and each of them calls listener. The notarize and
 * mProgress flags are read while filling, so they only affect the remove button on later setAnchor
 * calls.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.MicAnchor
import com.veldalin.lingmeng.common.bean.beans.PKUser
import com.veldalin.lingmeng.common.bean.beans.ProgramAnchor
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ViewUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.view_invite_anchor.view.*

import org.jetbrains.anko.dip

class InviteAnchorView constructor(context: Context,attrs: AttributeSet?) : RelativeLayout(context,attrs) {
    /**
     * Set only by the lmtype 2 variant and never reset; it makes setProgress a no-op and lets
     * tv_certain follow the accept status.
     */
    private var notarize=false
    //推了多人或PK
    private var mProgress=false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_invite_anchor,this)
        val array= context?.obtainStyledAttributes(attrs,R.styleable.InviteAnchorView)
        val type= array?.getInt(R.styleable.InviteAnchorView_lmtype,1)
        // lmtype defaults to 1, and any value other than 2 keeps the normal layout because
        // feature(false) changes nothing.
        if (type==1) feature(false)
        else if (type==2) feature(true)
        array?.recycle()
    }

    /**
     * @param gameMode 是否只是审批房管
     */
    private fun feature(gameMode:Boolean){
        if (gameMode){
            notarize=true
            constraintLayout.show()
            iv_empty.hide()
            //房管
            sdv.layoutParams?.width= dip(50)
            sdv.layoutParams?.height= dip(50)
            iv_anchor_level.hide()
            ViewUtils.setMargins(sdv,0,dip(8),0,0)
            ViewUtils.setMargins(tv_name,dip(10),dip(7),dip(10),0)
            tv_operate.hide()
            tv_certain.hide()
        }
    }
    var listener: DataChangeListener? = null
    private var mInfo:ProgramAnchor?=null

    fun getAnchor(): ProgramAnchor? {
        return mInfo
    }

    fun setAnchor(info: AnchorBasicInfo, owner: Boolean = false) {
        // AnchorBasicInfo is a ProgramAnchor, so info is stored as it is.
        mInfo=info
        // The avatar is always requested at 58dp, even in the 50dp approval variant.
        ImageUtils.loadImageInPx(sdv,info.headPic,dip(58),dip(58))
        iv_anchor_level.setImageResource(ImageUtils.getAnchorLevelResId(info.anchorLevel))
        // The remove button is hidden for the owner, in the approval variant, or while a multi or
        // PK push is in progress.
        if (owner||notarize||mProgress){
            tv_operate.hide()
        }else{
            tv_operate.show()
        }
        if (info is MicAnchor){
            if (notarize){
                // tv_certain is toggled only in the approval variant; otherwise its visibility is
                // left unchanged.
                if (info.status==BusiConstant.ConnectMicroOperate.Accept){
                    tv_certain.show()
                }else{
                    tv_certain.hide()
                }
            }
            tv_name.text = info.programName
        }else {
            tv_name.text = info.programName
        }
        constraintLayout.show()
        iv_empty.hide()
        listener?.onChange()
    }

     fun setAnchor(info:PKUser){
        // PKUser is also a ProgramAnchor, so info is stored as it is.
        mInfo=info
         ImageUtils.loadImageInPx(sdv,info.headPic,dip(58),dip(58))
         iv_anchor_level.setImageResource(ImageUtils.getAnchorLevelResId(info.anchorLevel))
         // Here creator takes the role of owner in the first overload.
         if (info.creator||notarize||mProgress){
             tv_operate.hide()
         }else{
             tv_operate.show()
         }
         if (notarize){
             if (info.status==BusiConstant.ConnectMicroOperate.Accept){
                 tv_certain.show()
             }else{
                 tv_certain.hide()
             }
         }
        tv_name.text = info.nickname
         constraintLayout.show()
         iv_empty.hide()
        listener?.onChange()
    }

    /**
     * After this, getAnchor returns null until the next setAnchor.
     */
    fun clearAnchor(){
        mInfo=null
        constraintLayout.hide()
        iv_empty.show()
        listener?.onChange()
    }

    fun setProgress(progress:Boolean){
        if (notarize)//房管不受他人是否已推多人影响
            return
        else {
            mProgress = progress
            // Passing false does not show tv_operate again; it reappears only on the next
            // setAnchor call.
            if (progress) tv_operate.hide()
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The click handler is set again on every attach and clears the slot, which also notifies
        // listener.
        tv_operate.onClickNew {
            clearAnchor()
        }
    }
}
