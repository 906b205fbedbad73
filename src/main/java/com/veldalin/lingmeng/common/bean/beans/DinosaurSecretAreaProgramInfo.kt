/*
 * Describes one program by id, name and visibility flag, each with a default.
 */
package com.veldalin.lingmeng.common.bean.beans

class DinosaurSecretAreaProgramInfo {
    var programId = 0
    var programName = ""
    var isShow = false
}
