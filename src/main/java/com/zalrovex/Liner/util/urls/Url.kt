package com.zalrovex.Liner.util.urls

/** A URL found in text (LinkedIn's url-detector). */
typealias Url = com.linkedin.urls.Url
