package com.zalrovex.Liner.ui.account

/**
 * 무료 사용자 보드 페이지로 넘어갈 수 있도록 전달
 * **/
class OnClickFreeUserBoard
