/*
 * Property delegate that reconfigures the chat input box each time the text message type is
 * assigned. A real type change first clears the typed text and unchecks the notification switch.
 * Private-message mode then hides the ornament bubble, the danmu strip, the switch, the divider
 * and the fans badge. Any other type shows the switch and the badge and chooses the colorful-text
 * layout from the switch state.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.widgets.live.chatInput.AnIncredibleSimpleSwitchView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatInputBoxViewModeObserver(private val initialValue: MessageProcessor.TextMessageType, initial:MessageProcessor.TextMessageType, private val view: ChatInputBoxView): ObservableProperty<MessageProcessor.TextMessageType>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: MessageProcessor.TextMessageType, newValue: MessageProcessor.TextMessageType) {
        // Only a real change wipes the input. Assigning the same type again keeps the text but
        // still reapplies the visibility rules below.
        if (oldValue != newValue){
            view.findViewById<EditText>(R.id.chatInputText).setText("")
            view.findViewById<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).setCheckedImmediately(false)
        }
        if(MessageProcessor.TextMessageType.PRIVATE_MESSAGE==newValue){
            //私信模式
            view.findViewById<ImageView>(R.id.btn_ornament_bubble).hide()
            view.findViewById<HorizontalScrollView>(R.id.ll_top_danmu).hide()
            view.findViewById<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).hide()
            view.findViewById<View>(R.id.divide_001).hide()
            view.findViewById<SimpleDraweeView>(R.id.sdv_fans).hide()
        } else{
            view.findViewById<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).show()
            view.findViewById<SimpleDraweeView>(R.id.sdv_fans).show()
            //聊天模式
            view.findViewById<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).setEnabled(true)
            // When the switch is checked, the colored danmu strip replaces the ornament bubble
            // button. Otherwise the strip is hidden and the box resets its colorful widgets.
            if(view.findViewById<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).isChecked) {//彩色文字
                view.findViewById<ImageView>(R.id.btn_ornament_bubble).hide()
                view.findViewById<HorizontalScrollView>(R.id.ll_top_danmu).show()
            }else{
                view.findViewById<HorizontalScrollView>(R.id.ll_top_danmu).hide()
                view.resetColorfulViews()
            }
        }
    }

}
