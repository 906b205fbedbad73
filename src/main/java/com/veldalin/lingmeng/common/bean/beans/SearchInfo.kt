/*
 * Serializable data class grouping search lists: watchHis defaults to an empty list, while rqRank,
 * guessLike and newAnchor default to null; rqUrl defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SearchInfo(var watchHis: ArrayList<SearchItemInfo> = ArrayList(), var rqRank: ArrayList<SearchItemInfo>? = null, var guessLike: ArrayList<SearchItemInfo>? = null,
                      var newAnchor: ArrayList<SearchItemInfo>? = null, var rqUrl: String = "") : Serializable
