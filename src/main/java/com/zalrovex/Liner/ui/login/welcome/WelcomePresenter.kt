/*
 * Keeps the attached view in a nullable field and defines no other behavior.
 */
package com.zalrovex.Liner.ui.login.welcome

class WelcomePresenter: WelcomeContract.Presenter {

    private var view: WelcomeContract.View? = null

    override fun attachView(view: WelcomeContract.View) {
        this.view = view
    }
}
