/*
 * Extends SessionForm with two non-null fields; offset defaults to 0, result to empty.
 */
package com.veldalin.lingmeng.common.bean.form

class PKHistoryForm(
        /**
         * 开始值
         */
        var offset: Int = 0,
        /**
         * 查询结果
         * 多个使用逗号分割，如果全部传空
         */
        var result: String = ""
) : SessionForm()
