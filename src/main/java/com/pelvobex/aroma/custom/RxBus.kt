/*
 * Process-wide event bus: any caller posts an object, and subscribers receive only events of the
 * class they request, delivered on the Android main thread.
 */
package com.pelvobex.aroma.custom

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.reflect.KClass

object RxBus {

    private val publishSubject = PublishSubject.create<Any>()

    fun post(event:Any) {
        publishSubject.onNext(event)
    }

    /**
     * Filtering is by runtime class, so subtypes of eventType also pass; a PublishSubject keeps no
     * history, so subscribers see only events posted after they subscribe.
     */
    fun <T :Any> toObservable(eventType: KClass<T>): Observable<T> =
        publishSubject.ofType(eventType.java)
            .subscribeOn(Schedulers.io()) // run on a background thread
            .observeOn(AndroidSchedulers.mainThread())
}
