package com.zalrovex.Liner.ui.onboarding

/**
 *  Action (click liner icon) from fake share intent sheet shown in the OnboardingWebView
 */
class EventOnClickLinerAppFromFakeShareSheet
