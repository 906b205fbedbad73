/*
 * Callback taking an attack flag, weapon type string and shot time.
 */
package com.veldalin.lingmeng.lmcore.widget

interface ShootListener {
    /**
     * @param attack true发射子弹
     */
    fun shoot(attack: Boolean, weaponType: String, shootTime: Long)
}
