package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Describe:表单入参
 */

class PostForm(var postId: Long):Serializable
