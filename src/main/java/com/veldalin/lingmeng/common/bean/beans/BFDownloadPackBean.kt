/*
 * Pairs a list of SingleBFPack items with description strings, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BFDownloadPackBean(
    var packList: List<SingleBFPack> = arrayListOf(),
    var packDescList: List<String> = arrayListOf()
) :
    Serializable
