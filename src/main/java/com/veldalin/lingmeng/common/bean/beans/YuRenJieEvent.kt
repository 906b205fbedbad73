/*
 * Event carrying one Int, yurenjiettl, which defaults to zero when none is given.
 */
package com.veldalin.lingmeng.common.bean.beans

class YuRenJieEvent (
    var yurenjiettl:Int = 0
)
