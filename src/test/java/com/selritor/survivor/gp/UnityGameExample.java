/*
 * Walks one session through every bridge call in order: the two web pages, the device helpers,
 * then the store and both ad networks. After each call whose reply comes later, answer() runs the
 * queued main-looper work so the reply lands before the next step. The help page's Web activity
 * stays in web and is reused for the title-bar check. Nothing is asserted; results are only
 * printed.
 */
package com.selritor.survivor.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalbezo.september.R;
import com.dalbezo.september.September;
import com.dalbezo.september.Web;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.sdk.ads.admob;
import com.unity3d.player.sdk.ads.applovinMax;
import com.unity3d.player.sdk.googleplay.googlePlaySdk;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part and no more. It builds the game's activity, calls each job the way the game's
 * scripts do, lets the main looper run where the services answer later, and prints what came back, with
 * every message that reached the game through UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private static void print(String job, Object answer) {
        System.out.println(job + " -> " + answer);
    }

    private static void answer() {
        // idle runs every task already posted to the main looper, where the store stub posts its
        // replies and the ad loads finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTheGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any call, since helpers such as SaveImageToAlbum read the activity from here.
        UnityPlayer.currentActivity = game;

        print("ValidateHost(localhost)", September.ValidateHost("localhost"));

        // 0x19 asks for fill, fullscreen and landscape, as in WebTest.
        September.ShowWebView("https://www.example.com/notice", "Notice", "Back", "example\\.com", 0x19);
        Intent sent = shadowOf(game).getNextStartedActivity();
        Web web = Robolectric.buildActivity(Web.class, sent).setup().get();
        TextView title = web.findViewById(R.id.textView);
        Button back = web.findViewById(R.id.bottomReturn);
        WebView page = web.findViewById(R.id.webView);
        print("ShowWebView(flag 0x19)", sent.getComponent().getShortClassName() + " page " + shadowOf(page).getLastLoadedUrl()
                + ", title '" + title.getText() + "' " + title.getLayoutParams().height + "px, return '" + back.getText()
                + "', orientation " + web.getRequestedOrientation());
        back.performClick();
        print("Web return button closes it", web.isFinishing());

        // Orientation 1 is SCREEN_ORIENTATION_PORTRAIT; with the last boolean true the title
        // closes the page.
        September.ShowWebView(game, "https://www.example.com/help", "Help", "Close", "", false, false, true, 1);
        web = Robolectric.buildActivity(Web.class, shadowOf(game).getNextStartedActivity()).setup().get();
        web.findViewById(R.id.textView).performClick();
        print("ShowWebView(activity, title as return) closed by its title", web.isFinishing());

        print("GetStatusBarHeight()", September.GetStatusBarHeight());
        print("GetSafeInsets()", September.GetSafeInsets());
        September.SetFullScreen();
        // true here means some system bar is still requested visible after the call.
        print("SetFullScreen(): system bars still shown", (game.getWindow().getDecorView().getWindowInsetsController()
                .getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) != 0);
        // web now holds the help page, so this reads that screen's window, not the game's.
        print("HideTitleBar(Web): no title", web.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        print("GetSystemInt(ro.build.version.sdk)", September.GetSystemInt("ro.build.version.sdk", game));
        print("GetCPUInfo()", September.GetCPUInfo());
        File shot = File.createTempFile("screenshot", ".png");
        shot.deleteOnExit();
        print("SaveImageToAlbum(" + shot.getName() + ")", September.SaveImageToAlbum(shot.getPath()));
        print("GetExternalDataPath(saves)", September.GetExternalDataPath("saves"));

        googlePlaySdk store = googlePlaySdk.getInstance();
        // init starts the connection and product query; answer() lets both replies arrive before
        // pay.
        store.init(game, 1);
        answer();
        // The store stub answers every purchase as cancelled, so this ends in a failed
        // rechargeCallback.
        store.pay(game, 10, "com.selritor.survivor.gp.60", 1, "sign");
        answer();

        admob.init(game);
        answer();
        admob.rewardAdShow("revive");
        answer();

        applovinMax max = applovinMax.GetInstance();
        max.init(game);
        // The AppLovin reward needs both init calls and an answer() before showing; a show before
        // that answer is reported failed.
        max.initSdk(game);
        answer();
        max.rewardAdShow("revive");
        answer();

        // Each UnitySendMessage shows up in the log under tag Unity as object.method(argument), in
        // the order sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            print("game received", item.msg);
        }
    }
}
