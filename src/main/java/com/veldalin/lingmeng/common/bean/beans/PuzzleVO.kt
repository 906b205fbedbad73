package com.veldalin.lingmeng.common.bean.beans

/**
 * follow : false
 * headPic : https://files.example/sample/head.png
 * living : false
 * programId : 1
 * puzzleUrl : https://files.example/sample/puzzle.png
 * anchorId : 1
 */
data class PuzzleVO(
        var follow: Boolean = false,
        var headPic: String = "",
        var living: Boolean = false,
        var programId: Int = 0,
        var puzzleUrl: String = "",
        var anchorId: Int = 0
)
