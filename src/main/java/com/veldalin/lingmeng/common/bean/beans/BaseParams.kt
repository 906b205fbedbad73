/*
 * Empty open base class that other parameter classes can extend.
 */
package com.veldalin.lingmeng.common.bean.beans

open class BaseParams
