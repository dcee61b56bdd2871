/*
 * Shows a web page in its own full-screen activity, configured from the shared static nextData,
 * which has to hold the wanted settings when the activity is created. onCreate hides the title bar
 * and system UI, inflates the layout, then initWebView takes a snapshot of nextData and wires the
 * views and the WebClient from it. The stored orientation is applied again on resume and on
 * configuration changes. Tapping the return button, or the title when titleAsReturn is set,
 * finishes the activity.
 */
package com.dalbezo.september

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class Web : Activity(), View.OnClickListener 
{
    companion object
    {
        // Read only when initWebView runs, so whatever it holds at that moment decides the page,
        // texts and orientation of that launch.
        var nextData:WebActivityData = WebActivityData("", "", "", "", true, false, false, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    private lateinit var data: WebActivityData
    private lateinit var webView: WebView

    private fun initWebView()
    {
        // The copy keeps this instance's settings unchanged if nextData is later updated in place
        // for another launch.
        data = nextData.copy()
        this.requestedOrientation = data.orientation

        val bottomReturn:Button = findViewById(R.id.bottomReturn)
        bottomReturn.setOnClickListener(this)
        bottomReturn.text = data.returnText

        val textView:TextView = findViewById(R.id.textView)
        textView.text = data.titleText

        val textViewParams = textView.layoutParams
        // The title bar is sized to the status bar height.
        textViewParams.height = September.GetStatusBarHeight()
        textView.layoutParams = textViewParams

        if (data.titleAsReturn)
        {
            textView.isClickable = true
            textView.setOnClickListener(this)

            val bottomReturnParams = bottomReturn.layoutParams
            // With zero height the bottom button no longer shows, and the clickable title takes
            // over its role.
            bottomReturnParams.height = 0
            bottomReturn.layoutParams = bottomReturnParams
        }

        val contentLayout = findViewById<LinearLayout>(R.id.content)
        // Expects the WebView to be the second child of the content layout; the cast throws
        // otherwise.
        webView = contentLayout.getChildAt(1) as WebView

        // An empty pattern gives no regex, so WebClient then accepts every link.
        val regex:Regex? = if (data.urlPattern.isNotEmpty()) Regex(data.urlPattern) else null

        webView.webViewClient = WebClient(data.url, regex)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webView.loadUrl(data.url)
    }

    override fun finish()
    {
        super.finish()
        // Passing 0, 0 right after finishing suppresses the closing animation.
        if (data.noHideAnimation)
        {
            this.overridePendingTransition(0, 0)
        }
    }

    override fun onClick(v: View)
    {
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)

        September.HideSystemUI(this.window.decorView)
        this.requestedOrientation = data.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        September.HideTitleBar(this)
        September.HideSystemUI(this.window.decorView)
        setContentView(R.layout.activity_web)
        initWebView()
    }

    override fun onResume()
    {
        super.onResume()
        September.HideSystemUI(this)
        // Reapplied so the stored orientation holds after the activity comes back.
        this.requestedOrientation = data.orientation
    }
}
