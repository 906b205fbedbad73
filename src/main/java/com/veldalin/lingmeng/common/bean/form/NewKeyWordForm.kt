/*
 * Holds a single searchKey string, which is empty when built without arguments.
 */
package com.veldalin.lingmeng.common.bean.form

class NewKeyWordForm(var searchKey: String = "")
