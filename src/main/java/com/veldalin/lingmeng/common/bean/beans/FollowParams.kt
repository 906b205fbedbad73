/*
 * Open, field-less Serializable base class, so any content comes from subclasses.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

open class FollowParams : Serializable
