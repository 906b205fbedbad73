/*
 * Holds the PK panel guess result text, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * pk小面板竞猜结果
 */
class PkGuessResult {
    var pkGuessResult:String = ""
}
