package com.zalrovex.Liner.ui.account

import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

/**
 * 비밀번호 변경 스크린으로 움직일 수 있도록 로그인 상태 정보를 전달
 **/
class OnClickEditPasswordEvent(val logInStatusResponse: LogInStatusResponse)
