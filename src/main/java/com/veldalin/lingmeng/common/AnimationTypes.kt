package com.veldalin.lingmeng.common

/**
 * The kind of an entry animation; the beans start with NONE.
 */
enum class AnimationTypes {
    NONE
}
