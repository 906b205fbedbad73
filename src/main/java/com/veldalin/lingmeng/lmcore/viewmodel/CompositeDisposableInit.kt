/*
 * Creates a new, empty RxJava CompositeDisposable on each call, holding no disposables yet.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableInit : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
