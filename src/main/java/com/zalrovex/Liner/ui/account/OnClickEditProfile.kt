package com.zalrovex.Liner.ui.account

import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

/**
 * 사용자 정보 수정 스크린으로 움직일 수 있도록 로그인 상태 정보를 전달
 **/
class OnClickEditProfile(val logInStatusResponse: LogInStatusResponse)
