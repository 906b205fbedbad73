/*
 * Abstract Task whose subclasses can change the isNeedWait flag, which defaults to true.
 */
package org.mirelio.launchstarter

abstract class SatisfyTask(protected var isNeedWait: Boolean = true)  : Task() {

}
