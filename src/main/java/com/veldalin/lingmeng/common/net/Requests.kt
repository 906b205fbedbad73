package com.veldalin.lingmeng.common.net

/**
 * The request factory under the name some callers import (common.net.Requests).
 */
typealias Requests = com.veldalin.lingmeng.common.basic.Requests
