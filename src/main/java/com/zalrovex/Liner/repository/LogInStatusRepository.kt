/*
 * Calls checkLogInStatus on App.displayService through bind, then subscribes with empty success
 * and error handlers.
 */
package com.zalrovex.Liner.repository

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind

class LogInStatusRepository {

    private fun refresh() {
        App.displayService.checkLogInStatus().bind()
            .subscribe ({

            }, {

            })
    }
}
