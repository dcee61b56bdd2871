/*
 * Keeps link navigation inside the WebView and filters it: every link click is consumed, allowed
 * urls are loaded in the same view, and the rest are logged and dropped. currentUrl starts as the
 * first loaded page and then tracks the last accepted link.
 */
package com.dalbezo.september

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebClient(_url:String, _urlPattern:Regex?) : WebViewClient()
{
    var urlPattern:Regex? = _urlPattern    
    var currentUrl:String = _url
    
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?):Boolean
    {
        if (view == null || url == null)
            return false

        // The comparison ignores case; a click on the current page is consumed without reloading.
        if (currentUrl.equals(url, ignoreCase=true))
            return true
        
        // Without a pattern every url is accepted
        val checkPattern = urlPattern == null || urlPattern!!.containsMatchIn(url)

        if (checkPattern)
        {
            Log.i("WebView", "Loading url <$url>")
            currentUrl = url
            view.loadUrl(url)
        }
        else
        {
            Log.i("WebView", "Pattern check failed, ignoring url <$url>")
        }

        // True in both branches, so the click is always handled here and never passed on.
        return true 
    }
}
