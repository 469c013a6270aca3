package com.zalrovex.Liner.ui.account

/**
 * 로그아웃 성공 시 전달
 * **/
class OnLogoutSucceeded
