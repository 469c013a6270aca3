/*
 * Wraps one LogInStatusResponse in a read-only property as its whole payload.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

class EventOnReceivedLoginResponse(val loginStatusResponse: LogInStatusResponse)
