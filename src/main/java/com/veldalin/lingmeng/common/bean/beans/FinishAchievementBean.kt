/*
 * Carries an achievement's name and picture, both starting as empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class FinishAchievementBean : Serializable {

    var achievementName: String = ""
    var achievementPic: String = ""

    constructor()
}
