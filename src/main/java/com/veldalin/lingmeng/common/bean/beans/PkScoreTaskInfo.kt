package com.veldalin.lingmeng.common.bean.beans

/**
 * PK 分数任务
 */
class PkScoreTaskInfo
