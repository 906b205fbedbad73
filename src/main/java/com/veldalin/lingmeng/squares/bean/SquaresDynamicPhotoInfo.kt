/*
 * Adds a post id, media kind, picture size and video cover details to the picture library's
 * LocalMedia.
 */
package com.veldalin.lingmeng.squares.bean

import com.luck.picture.lib.entity.LocalMedia

class SquaresDynamicPhotoInfo : LocalMedia() {

    var postId = 0L
    var type: String = ""  //图片视频

     var picSize: String = ""  //图片尺寸

     var videoPic: String = ""  //视频封面

     var videoScale: Float = 0.0f  //视频宽高比例
}
