/*
 * Callback that InterestAdapter invokes after each accepted hobby toggle.
 */
package com.veldalin.lingmeng.lmapp.adapter

/**
 * list的条目发生改变监听
 */
interface IListChangeListener {
    fun onChange()
}
