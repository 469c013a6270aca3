package com.zalrovex.Liner.ui.onboarding

/**
 *  OnboardingWebView (activity) is now visible or not
 * - param: isVisible: Boolean
 */
class EventOnboardingWebViewVisibilityStatusChange(val isVisible: Boolean)
