/*
 * Holds the integer type codes and one folder name for the beauty drawer. The codes are grouped by
 * thousands, so each range marks one kind of option.
 */
package com.veldalin.lingmeng.common

/**
 * description ：美颜抽屉Constants
 */
object BeautyConstants {
    /**
     * A folder name string; every other constant here is an integer type code.
     */
    const val FolderSticker = "sticker2"
    /**
     * Ranges by kind: 1000s are drawer tabs, 2000s shape presets, 3000s filter categories, 4000s
     * single filters, 5000s stickers, and 6000 the empty sticker. Filter codes fill 4000 to 4014
     * with no gaps, but they are not declared in numeric order (4000 is the fourth filter listed).
     */
    const val TYPE_ALL = 1000
    const val TYPE_BASIC = 1001

    //美型
    const val TYPE_BEAUTY_TYPE = 1002

    //滤镜
    const val TYPE_FILTER = 1003
    //美容
    const val TYPE_PLASTIC = 1004

    //调整
    const val TYPE_ADJUST = 1005
    //贴纸
    const val TYPE_STICKER = 1006

    //自然美型
    const val TYPE_NATURAL = 2000
    //女神范
    const val TYPE_GODDESS = 2001
    //男神范
    const val TYPE_MALE_GOD = 2002
    //同龄人
    const val TYPE_YOUNG = 2003

    //人像
    const val TYPE_PORTRAIT = 3000
    //风景
    const val TYPE_SCENERY = 3001
    //静物
    const val TYPE_STILL_LIFE = 3002
    //美食
    const val TYPE_FOOD = 3003

    //自然：丽人粉嫩
    const val TYPE_FILTER_PORTRAIT_FAMILLE_ROSE = 4001
    //自然：婴白柔光
    const val TYPE_FILTER_STYLE_BABY_WHITE = 4002
    //自然：美人
    const val TYPE_FILTER_STYLE_BEAUTY = 4003
    //自然：怡情
    const val TYPE_FILTER_MODE_COMFORT = 4000
    //自然：日落
    const val TYPE_FILTER_STYLE_SUNSET = 4005
    //自然：宁静
    const val TYPE_FILTER_STYLE_TRANQUILITY = 4006
    //风景：风铃
    const val TYPE_FILTER_STYLE_WIND_BELL = 4007
    //风景：自然
    const val TYPE_FILTER_MODE_NATURE = 4004
    //静物：白茶
    const val TYPE_FILTER_STYLE_WHITE_TEA = 4009
    //静物：偲绥
    const val TYPE_FILTER_STYLE_SHEN_SUI = 4013
    //静物：雪糕
    const val TYPE_FILTER_MODE_ICE_CREAM = 4008
    //静物：蛋撞
    const val TYPE_FILTER_STYLE_DANZHUANG = 4010
    //美食：女神
    const val TYPE_FILTER_STYLE_NVSHEN = 4011
    //美食：拿铁
    const val TYPE_FILTER_STYLE_LATTE = 4012
    //美食：米桃粉
    const val TYPE_FILTER_STYLE_MITAOFEN = 4014

    /**
     * 贴纸类型
     */
    const val TYPE_EMPTY = 6000
    /**
     * Sticker codes fill 5000 to 5015 with none skipped, though they are not declared in numeric
     * order (5003 comes first). The next free sticker code is 5016, and TYPE_EMPTY at 6000 stays
     * outside this range.
     */
    const val TYPE_STICKER_LINECAT= 5003
    const val TYPE_STICKER_ARALE= 5000
    const val TYPE_STICKER_BEER= 5001
    const val TYPE_STICKER_RONMAN= 5002
    const val TYPE_STICKER_SEA = 5004
    const val TYPE_STICKER_REDENVELOPES= 5005
    const val TYPE_STICKER_EMO= 5006
    const val TYPE_STICKER_THREEGLASSES= 5007
    const val TYPE_STICKER_MOUSE= 5008
    const val TYPE_STICKER_YUANBAOYU= 5009
    const val TYPE_STICKER_BUNNY= 5010
    const val TYPE_STICKER_LUJIAO= 5011
    const val TYPE_STICKER_FURY_RABBIT= 5012
    const val TYPE_STICKER_AI_XIN= 5013
    const val TYPE_STICKER_GLASSES_THREE= 5014
    const val TYPE_STICKER_CAT= 5015
}
