/*
 * Reads the first clipboard item as text, pulls out the first URL the LinkedIn detector finds in
 * it, and returns that URL only when Android's WEB_URL pattern accepts it. An empty clipboard, no
 * detected URL or a rejected match all give null.
 */
package com.zalrovex.Liner.util

import android.content.ClipboardManager
import android.content.Context
import android.util.Patterns
import com.linkedin.urls.detection.UrlDetector
import com.linkedin.urls.detection.UrlDetectorOptions

object ClipboardHelper {

    fun readFromClipboard(context: Context) : String? {
        //Gets a handle to the clipboard service.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Gets the clipboard as text.
        if(clipboard.hasPrimaryClip()) {
            val clip = clipboard.primaryClip

            // Get text from clipboard
            val urlData: String = if (clip.getItemAt(0).text != null) clip.getItemAt(0).text.toString() else ""

            val result = extractUrls(urlData)
            return if(result.isNullOrBlank()){
                null
            } else if(Patterns.WEB_URL.matcher(result).matches()){
                result
            } else{
                null
            }
        }
        return null
    }

    fun extractUrls(text: String): String? {
        val urlDetector = UrlDetector(text, UrlDetectorOptions.Default)
        val urls = urlDetector.detect()
        return if(urls.isNotEmpty())
            // Rebuilds the URL from scheme, host, path and query only, so a port or fragment in
            // the copied text is not carried over.
            urls.get(0).scheme + "://"+ urls.get(0).host + urls.get(0).path + urls.get(0).query
        else
            null
    }

}
