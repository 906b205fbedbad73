/*
 * Each invoke builds a new, empty RxJava CompositeDisposable, so every call returns a distinct
 * container.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.disposables.CompositeDisposable

internal object PlayerViewModelCompositeDisposable : Function0<CompositeDisposable> {
    override fun invoke() = CompositeDisposable()
}
