/*
 * Reads an XML stream with an XmlPullParser and turns each d element whose p attribute has at
 * least four fields into a danmaku from the factory. attrs carries one element's fields from its
 * start tag to its text. It is cleared after use and at every end tag, so text outside a d element
 * is ignored. A parse error stops reading, and the items gathered so far are returned.
 */
package com.veldalin.lingmeng.lmcore;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 读取 B 站格式的弹幕文件：每条是 &lt;d p="出现时间(秒),类型,字号,颜色,..."&gt;文字&lt;/d&gt;
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        // A missing source, or one whose data isn't an InputStream, yields an empty list.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        // Without a context, a new factory is created for this parse.
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            String[] attrs = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    // A d tag without p leaves attrs null, so its text is skipped.
                    attrs = p == null ? null : p.split(",");
                } else if (event == XmlPullParser.TEXT && attrs != null && attrs.length >= 4) {
                    // The second field is the danmaku type; when the factory returns null for it,
                    // the element is skipped.
                    BaseDanmaku item = factory.createDanmaku(Integer.parseInt(attrs[1]));
                    if (item != null) {
                        // Seconds to milliseconds: "12.5" becomes 12500.
                        item.setTime((long) (Float.parseFloat(attrs[0]) * 1000));
                        item.textSize = Float.parseFloat(attrs[2]);
                        // OR-ing in 0xFF000000 forces full alpha on the RGB value, e.g. 16777215
                        // becomes 0xFFFFFFFF.
                        item.textColor = (int) (0xFF000000L | Long.parseLong(attrs[3]));
                        item.text = parser.getText();
                        danmakus.addItem(item);
                    }
                    attrs = null;
                } else if (event == XmlPullParser.END_TAG) {
                    attrs = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return danmakus;
    }
}
