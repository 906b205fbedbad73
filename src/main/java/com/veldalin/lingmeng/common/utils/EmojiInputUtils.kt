/*
 * Edits an EditText whose emoji are stored as bracketed codes such as [abc]. insertInputEmoji
 * passes content through EmojiUtil.emoji2Text, clears any selection and inserts the result at the
 * cursor. deleteInputEmoji acts as a backspace. It deletes a selection if there is one. Otherwise
 * it removes one character before the cursor, or the whole code when a code listed in
 * EmojiUtil.EmojiTextArray ends at the cursor. It then rebuilds the text and sets the cursor at
 * the deletion point.
 */
package com.veldalin.lingmeng.common.utils

import android.text.Selection
import android.widget.EditText

import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil

import java.util.regex.Pattern

object EmojiInputUtils {
    fun insertInputEmoji(editText: EditText, content: String) {
        val charSequence = EmojiUtil.emoji2Text(content)
        val start = Selection.getSelectionStart(editText.text);
        val end=Selection.getSelectionEnd(editText.text)
        if (start!=end){
            //将输入框中选中部分清空
            editText.text.replace(start,end,"")
        }
        //插入输入框中的 emoji 表情
        val index=Selection.getSelectionEnd(editText.text)
        editText.text.insert(index, charSequence)
    }

    fun deleteInputEmoji(editText: EditText) {
        //用户删除的逻辑
        val start = Selection.getSelectionStart(editText.text)
        val end = Selection.getSelectionEnd(editText.text)
        // With the cursor at position 0, there is nothing before it to delete.
        if(start ==0 && end==0){
            return
        }
        if (editText.text.isEmpty()){
            return
        }
        if (start != end) {
            // min and max handle a backward selection, where start is greater than end.
            editText.text.delete(minOf(start, end), maxOf(start, end))
            Selection.setSelection(editText.text, minOf(start, end))
            return
        }
        var content:CharSequence=""
        //光标后保留的内容
        var deleteContent="";
        //取光标后的内容
        if (end != editText.text.length) {
            content = editText.text.subSequence(end, editText.text.length)
            deleteContent=content.toString()
        }

        //判断末尾一个字符是不是 emoji，是 emoji 要特殊处理
        var lastIndex = end-1;

            //[] 内可以是中文或数字字母
            if (Regex("\\[[a-zA-Z0-9\u4E00-\u9FA5]+]").containsMatchIn(editText.text)) {
                val lastStr = editText.text[lastIndex].toString()
                //判断是否是 '[emoji]' 的结尾
                if (lastStr == "]") {
                    val before = editText.text.subSequence(0, end).toString()
                    //分离尾部的 emoji
                    val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4E00-\u9FA5]+]")
                    val matcher = pattern.matcher(before)
                    // Every match is checked, but only one ending exactly at the cursor moves
                    // lastIndex. For "hi[smile]" with end=9, lastIndex becomes 2 if [smile] is in
                    // EmojiTextArray.
                    while (matcher.find()) {
                        if (matcher.end() == before.length) {
                            val emoji = matcher.group()
                            if (EmojiUtil.EmojiTextArray.contains(emoji)) {
                                lastIndex = matcher.start()
                            }
                        }
                    }
                }

                val content=editText.text.subSequence(0, lastIndex).toString()+deleteContent
                if (Regex("\\[[a-zA-Z0-9\u4E00-\u9FA5]+]").containsMatchIn(content)){
                    // Remaining codes go through EmojiUtil.message2emoji before being set; text
                    // with no code is set as is.
                    editText.setText(EmojiUtil.message2emoji(content))
                }else{
                    editText.setText(content)
                }
            }else {
                //直接截取到最后一个字符 +【删除取下来的尾部】
                editText.setText(editText.text.subSequence(0, lastIndex).toString()+deleteContent)
            }

        //将光标移到删除位置
        Selection.setSelection(editText.text,lastIndex)
    }
}
