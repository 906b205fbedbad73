/*
 * Action with an empty body that does nothing when run.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.functions.Action

val StartRelaxationCountDownAction = Action {
}
