package com.zalrovex.Liner.util.urls.detection

/** Finds the URLs in a text (LinkedIn's url-detector). */
typealias UrlDetector = com.linkedin.urls.detection.UrlDetector

typealias UrlDetectorOptions = com.linkedin.urls.detection.UrlDetectorOptions
