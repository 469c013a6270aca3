package com.zalrovex.Liner.ui.onboarding

/**
 *  Onboarding web view destroyed by user or program
 */
class EventOnDestroyOnboardingWebView
