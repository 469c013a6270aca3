package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.highlight_model.HighlightData
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.removeDoubleQuotations
import kotlinx.android.synthetic.main.fragment_highlight_webview.*
import org.json.JSONObject
import kotlin.text.contains

/**
 * A class for highlighted web view that inherits from topDynamicFragment
 */
class HighlightingWebViewFragment : topDynamicFragment(), HighlightingWebViewContract.View {

  /**
   * onCreate
   */
  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)
    setPresenter(HighlightingWebViewPresenter())
    presenter?.setView(this)

    // Receive Arguments
    this.arguments?.let {
      highlightData = it.getSerializable("highlightData") as HighlightData?
      highlightData?.let {
        // Both fields start from the same argument URL; the page-load callbacks later overwrite
        // them with the WebView's current URL.
        highlightData?.savedUrl = highlightData?.url
      }
    }
  }

  /**
   * onCreateView
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    val rootView = inflater.inflate(R.layout.fragment_highlight_webview, container, false)

    // Set WebView
    webView = rootView.findViewById(R.id.webview_highlighting)

    initHighlight(react = true, on = true, load = false)

    webViewUrl = highlightData?.url

    val mSetting = webView?.settings
    mSetting?.javaScriptEnabled = true

    webView?.loadUrl(webViewUrl)
    webView?.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("LDB21", "onPageFinished")
        previousUrl = ""
        updateNavButton()
        webView?.evaluateJavascript(getCanonicalURL, object : ValueCallback<String> {
          override fun onReceiveValue(value: String?) {
            getCanonicalURL = value?.removeDoubleQuotations()
          }
        })
        // Starts the injection chain. Each script is evaluated only from the previous one's
        // callback, so liner jQuery, lighter, tap detection and selection load in that order.
        webView?.evaluateJavascript(linerJquery, LinerJqueryInjectedCallback(view) )
      }

      override fun onPageCommitVisible(view: WebView?, url: String?) {
        updateNavButton()
      }
    }
    webView?.webChromeClient = object : WebChromeClient() {
      override fun onReceivedTitle(view: WebView?, title: String?) {
        webTitle = title
      }

      override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progressBar.progress = newProgress
        // Any value below 100 shows the bar again, so a new navigation brings it back.
        if (newProgress == 100) {
          progressBar.visibility = View.GONE
        } else {
          progressBar.visibility = View.VISIBLE
        }
      }
    }

    // Initialize navigation button
    disableNavButton()

    // Setting event for button
    prev.setOnClickListener(View.OnClickListener { webView?.goBack() })
    next.setOnClickListener(View.OnClickListener { webView?.goForward() })

    Log.d("Handler", "handler not called")

    // The first URL check runs 10 ms after the view is built.
    periodicHandler.postDelayed(checkURLChangeByTimer, 10)
    return rootView
  }

  /**
   * disable navigation
   */
  fun disableNavButton() {
    // Initialize navigation button
    prev.isEnabled = false
    next.isEnabled = false
  }

  /**
   * update navigation
   */
  fun updateNavButton() {
    // With no WebView, both buttons stay disabled.
    prev.isEnabled = webView?.canGoBack() ?: false
    next.isEnabled = webView?.canGoForward() ?: false
  }

  /**
   * onViewCreated
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Retries highlight setup if onCreateView did not assign a WebView.
    if (webView == null) {
      initHighlight(true, on = true, load = false)
    }
    presenter?.getHighlightCount(highlightData?.pageId)
  }

  /**
   * showHighlightCount
   */
  override fun showHighlightCount(count: String) {
    headerTitle.text = "$count"
  }

  /**
   * EvaluateJavascriptCallback class
   */
  private class EvaluateJavascriptCallback : ValueCallback<String> {
    override fun onReceiveValue(receivedValue: String?) {
      receivedValue.apply {
        this?.logs("VALUE JS: ")
      }
      // A null result is logged as a failed injection of liner_jquery.js.
      if (null == receivedValue) {
        "Error while injecting liner_jquery.js".logs("onReceiveValue: ")
      }
    }
  }

  /**
   * < Java Script related CallBack functions >
   */
  private inner class LinerJqueryInjectedCallback(private val view: WebView?) : ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
      Log.d("LDB21", "liner jquery injected")
      // The view can be gone by the time this asynchronous callback runs; returning here stops the
      // rest of the chain.
      if (webview_highlighting == null) return
      webview_highlighting.evaluateJavascript(lighterString, LighterJsInjectedCallback(view))
    }
  }

  private inner class LighterJsInjectedCallback(private val view: WebView?) : ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
      Log.d("LDB21", "lighter js injected")
      if (webview_highlighting == null) return
      webview_highlighting.evaluateJavascript(detectLighterTapString, LighterTapDetectionCallback(view))
    }
  }

  private inner class LighterTapDetectionCallback(private val view: WebView?) : ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
      Log.d("LDB21", "lighter tap detection script injected")
      if (webview_highlighting == null) return
      webview_highlighting.evaluateJavascript(enableSelection, object : ValueCallback<String> {
        override fun onReceiveValue(s: String?) {
          Log.d("LDB21", "selection enabled")
        }
      })

        webview_highlighting.evaluateJavascript(documentTitle, object: ValueCallback<String> {
          override fun onReceiveValue(title: String?) {
            getHighlightData().title = title?.removeDoubleQuotations()
          }
        })
        // url and savedUrl are set at once from the view, while title, host and image arrive later
        // through their own callbacks.
        getHighlightData().url = view?.getUrl()
        getHighlightData().savedUrl = view?.getUrl()
        if (webview_highlighting == null) return
        webview_highlighting.evaluateJavascript(locationHostString, object: ValueCallback<String> {
          override fun onReceiveValue(host: String?) {
            getHighlightData().host = host?.removeDoubleQuotations()
          }
        })

        if (webview_highlighting == null) return
        webview_highlighting.evaluateJavascript(openGraphScriptFacebook, object : ValueCallback<String> {
          override fun onReceiveValue(ogImage: String?) {
            getHighlightData().imageUrl = ogImage?.removeDoubleQuotations()
            // When the Facebook Open Graph script gives null or an empty string, the Twitter
            // script runs, and its result replaces imageUrl.
            if((ogImage == null) or (ogImage == "")) {
              webview_highlighting.evaluateJavascript(openGraphScriptTwitter, object : ValueCallback<String> {
                override fun onReceiveValue(ogImage: String?) {
                  getHighlightData().imageUrl = ogImage?.removeDoubleQuotations()
                }
              })
            }
          }
        })

      // This runs right after the scripts are queued, so only url and pageId are certain to be set
      // here. The title, host and imageUrl may still be pending.
      presenter?.getPageInfo(getHighlightData().url, getHighlightData().pageId)
    }
  }

  /**
   * Detects a change of the page URL and redirects AMP pages to their canonical URL
   */
   private val checkURLChangeByTimer = Runnable {
       // Seeds lastURL on the first check, so the initial page is not counted as a URL change.
       if(lastURL == "" && webview_highlighting != null && webview_highlighting.url != null) {
         lastURL = webview_highlighting.url
       }
       if(webview_highlighting != null && webview_highlighting.url != null && (lastURL != webview_highlighting.url)) {
         Log.d("LDB21", "url change detected")
         Log.d("LDB21", "before - " + lastURL)
         Log.d("LDB21", "after - " + webview_highlighting.url)
         lastURL = webview_highlighting.url
         // Any URL containing "/amp" counts as an AMP page and is sent to its canonical URL.
         if(lastURL.contains("/amp")) {
           Log.d("LDB21", "canonical page")
           webview_highlighting.evaluateJavascript(getCanonicalURL, object: ValueCallback<String>{
             override fun onReceiveValue(canonicalURL: String?) {
               var retCanonicalURL = canonicalURL?.removeDoubleQuotations()
               if (retCanonicalURL != null) {
                 Log.d("LDB21", "get canonical url called")
                 Log.d("LDB21", "canonical url - " + retCanonicalURL)
                 // JSONObject.quote makes the URL a valid JavaScript string literal, so quotes or
                 // backslashes in it cannot end the string early. For example, a"b becomes "a\"b".
                 val replaceCanonicalURLString = "window.location.replace(" + JSONObject.quote(retCanonicalURL) + ");"
                 // location.replace swaps the current history entry, so Back skips the AMP page.
                 webview_highlighting.evaluateJavascript(replaceCanonicalURLString, object : ValueCallback<String> {
                   override fun onReceiveValue(value: String?) {
                     Log.d("LDB21", "url replaced")
                   }
                 })
               } else {
                 Log.d("LDB21", "get canonical url is null")
               }
             }
           })
         } else {
           Log.d("LDB21", "not amp page")
         }


       }
   }

  /**
   * Class for OnClickHighlightCancel
   */
  private object OnClickHighlightCancel : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
      App.logAction(category = AnalyticsConst.COMMENT, action = AnalyticsConst.CANCEL_BTN)
    }
  }

}
