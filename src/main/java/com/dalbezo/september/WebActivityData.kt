/*
 * Mutable settings for one launch of Web: the page url, title and return texts, a link pattern,
 * animation flags, whether the title acts as return, and an orientation constant. Web reads a copy
 * of the shared instance, so that later update calls on the shared object rewrite all fields
 * without touching a running activity.
 */
package com.dalbezo.september

class WebActivityData(_url:String, _titleText: String, _returnText: String, _urlPattern:String, _noShowAnimation: Boolean, _noHideAnimation: Boolean, _titleAsReturn: Boolean, _orientation:Int)
{
    var url: String = _url
    var titleText: String = _titleText
    var returnText: String = _returnText
    var urlPattern:String = _urlPattern
    /**
     * Private with no getter, so only copy and update read or write it.
     */
    private var noShowAnimation: Boolean = _noShowAnimation
    var noHideAnimation: Boolean = _noHideAnimation
    var titleAsReturn: Boolean = _titleAsReturn
    var orientation:Int = _orientation

    fun copy():WebActivityData
    {
        return WebActivityData(url, titleText, returnText, urlPattern, noShowAnimation, noHideAnimation, titleAsReturn, orientation)
    }

    fun update(_url:String, _titleText: String, _returnText: String, _urlPattern:String, _noShowAnimation: Boolean, _noHideAnimation: Boolean, _titleAsReturn: Boolean, _orientation:Int)
    {
        url = _url
        titleText = _titleText
        returnText = _returnText
        urlPattern = _urlPattern
        noShowAnimation = _noShowAnimation
        noHideAnimation = _noHideAnimation
        titleAsReturn = _titleAsReturn
        orientation = _orientation
    }
}
