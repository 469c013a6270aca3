/*
 * Contract through which a presenter receives its view of type V.
 */
package com.zalrovex.Liner.base

interface BasePresenter<V> {
     fun attachView(view: V)
}
