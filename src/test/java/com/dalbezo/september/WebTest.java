/*
 * Checks that September.ShowWebView starts the Web screen with what it was given and that Web
 * applies it: page, title, return text, orientation, animation and which links it follows. The
 * short form packs its options into flag bits; the long form takes an activity, three booleans and
 * an orientation. Each test calls ShowWebView and then openSentPage, which builds Web from the
 * started intent.
 */
package com.dalbezo.september;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static final String PAGE = "https://game.example/notice";
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
    }

    /** Starts the Web screen from the intent that ShowWebView sent, as Android would. */
    private Web openSentPage() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call takes
        // exactly one ShowWebView.
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Web.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(Web.class, sent).setup().get();
    }

    @Test
    public void showWebViewOpensThePageWithItsTitleAndReturnButton() {
        // fill, fullscreen and landscape
        September.ShowWebView(PAGE, "Notice", "Back", "game\\.example", 0x19);
        // 0x19 is 0x10, 0x08 and 0x01 together.
        Web web = openSentPage();

        WebView webView = web.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        TextView title = web.findViewById(R.id.textView);
        assertEquals("Notice", title.getText().toString());
        // The title bar is made as tall as the status bar.
        assertEquals(September.GetStatusBarHeight(), title.getLayoutParams().height);
        Button back = web.findViewById(R.id.bottomReturn);
        assertEquals("Back", back.getText().toString());
        // 10 is ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, what the three flags together give.
        assertEquals(10, web.getRequestedOrientation());

        back.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void flagsPickTheOrientationAndTheAnimation() {
        // fullscreen 0x08, landscape 0x10; fill 0x01 starts the screen without animation
        int[][] flagToOrientation = {{0x08, 7}, {0x10, 6}, {0x00, 14}, {0x19, 10}};
        // Expected orientations are ActivityInfo values: 7 sensor portrait, 6 sensor landscape, 14
        // locked and 10 full sensor.
        for (int[] pair : flagToOrientation) {
            September.ShowWebView(PAGE, "", "", "", pair[0]);
            // The orientation is read from Web.Companion's next data, which ShowWebView fills, so
            // Web need not be built.
            assertEquals(pair[1], Web.Companion.getNextData().getOrientation());
            // Taking the intent here also empties the queue for the next pass.
            int flags = shadowOf(game).getNextStartedActivity().getFlags();
            // Only the fill bit, 0x01, sets FLAG_ACTIVITY_NO_ANIMATION: 0x19 has it, the other
            // three flags do not.
            assertEquals((pair[0] & 0x01) != 0, (flags & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        }

        September.ShowWebView(null, PAGE, "", "", "", false, false, false, 1);
        // The long form with a null activity starts nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void titleAsReturnClosesFromTheTitleAndHidesTheButton() {
        September.ShowWebView(game, PAGE, "Notice", "Back", "", false, true, true, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Web web = openSentPage();

        // The return button is kept but squeezed to zero height.
        assertEquals(0, web.findViewById(R.id.bottomReturn).getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        // the lock holds after a configuration change
        web.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // onConfigurationChanged is called by hand, as on a rotation, and Web puts its locked
        // orientation back there.
        web.onConfigurationChanged(new Configuration(web.getResources().getConfiguration()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());

        web.findViewById(R.id.textView).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webClientFollowsOnlyLinksThatMatchThePattern() {
        September.ShowWebView(PAGE, "Notice", "Back", "^https://game\\.example/", 0x00);
        Web web = openSentPage();
        WebView webView = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();

        // true tells the WebView not to load the link itself; for a link off the pattern nothing
        // else is loaded either.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/ad"));
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // a link to the page shown, in any case, is dropped
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://game.example/NOTICE"));
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // A matching link is loaded by the client itself, so it still answers true and the shadow
        // records the new URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://game.example/event"));
        assertEquals("https://game.example/event", shadow.getLastLoadedUrl());

        // A null URL is left to the WebView: false.
        assertFalse(client.shouldOverrideUrlLoading(webView, (String) null));
    }
}
