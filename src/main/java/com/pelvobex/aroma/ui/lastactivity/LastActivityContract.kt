/*
 * Empty interfaces for the last-activity presenter, interactor and router roles.
 */
package com.pelvobex.aroma.ui.lastactivity

class LastActivityContract {

    interface Presenter {
    }

    interface Interactor {
    }


    interface Router {
    }

}
