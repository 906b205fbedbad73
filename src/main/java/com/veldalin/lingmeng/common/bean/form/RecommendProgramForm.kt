/*
 * Session request parameters for recommended programs; programId defaults to null.
 */
package com.veldalin.lingmeng.common.bean.form

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class RecommendProgramForm(var programId: Int? = null) : SessionForm() {
}
