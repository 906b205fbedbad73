// Stand-in for the Aliyun player ErrorCode: the failure kinds this player reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN
}
