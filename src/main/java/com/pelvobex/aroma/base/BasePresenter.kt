/*
 * Lifecycle contract for presenters: start and stop hooks that implementers define.
 */
package com.pelvobex.aroma.base

/**
 * Base Presenter.
 *
 */
interface BasePresenter {

    fun start()
    fun stop()
}
