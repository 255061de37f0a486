/*
 * Contract for view models: set up views, reset state and drop observable subscriptions.
 */
package com.pelvobex.aroma.base

interface BaseViewModel {
    fun initializeViews()
    fun reset()
    fun unSubscribeFromObservable()
}
