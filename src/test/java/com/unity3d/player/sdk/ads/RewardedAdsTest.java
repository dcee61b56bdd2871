/*
 * Checks the reward flows of admob and applovinMax only through the adCallback messages logged
 * under tag Unity, plus admob's static rewardAd. answer() runs the main looper so loads and shows
 * finish, and any message present before it was sent at once.
 */
package com.unity3d.player.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
    // adCallback messages: type REWARD (0) with code SUCCESS (0) or FAILED (1)
    private static final String SUCCESS = "_sdkManager.adCallback({\"type\":0,\"data\":\"{\\\"code\\\":0}\"})";
    private static final String FAILED = "_sdkManager.adCallback({\"type\":0,\"data\":\"{\\\"code\\\":1}\"})";
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages are kept in the order sent, so one assertion checks count and order together.
     */
    private static List<String> sentToGame() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void admobRewardsAndReplacesTheClosedAd() {
        admob.init(game);
        answer();
        // After init and one answer(), an ad waits in the static rewardAd field.
        RewardedAd shown = admob.rewardAd;
        assertNotNull(shown);

        admob.rewardAdShow("revive");
        answer();
        assertEquals(List.of(SUCCESS), sentToGame());
        assertNotNull(admob.rewardAd);
        // Showing used up the ad, and a new one was loaded in its place.
        assertNotSame(shown, admob.rewardAd);
    }

    @Test
    public void admobWithoutAnAdFailsAndLoadsAgain() {
        admob.init(game);
        // With no ad, FAILED comes at once, before any answer(), and the looper run after it
        // leaves an ad for the second show.
        admob.rewardAd = null;
        admob.rewardAdShow("revive");
        assertEquals(List.of(FAILED), sentToGame());
        answer();
        admob.rewardAdShow("revive");
        assertEquals(List.of(FAILED, SUCCESS), sentToGame());
    }

    @Test
    public void aLoadedAdThatFailsToShowAnswersFailedAndLoadsAgain() {
        admob.init(game);
        applovinMax max = applovinMax.GetInstance();
        max.init(game);
        max.initSdk(game);
        answer();
        // Finishing the activity makes both loaded ads fail to show, each answering FAILED at
        // once; admob then loads a replacement.
        game.finish();
        admob.rewardAdShow("revive");
        max.rewardAdShow("revive");
        assertEquals(List.of(FAILED, FAILED), sentToGame());
        answer();
        assertNotNull(admob.rewardAd);
    }

    @Test
    public void applovinLoadsOnceInitialisedAndRewardsAgainAfterTheAdIsHidden() {
        applovinMax max = applovinMax.GetInstance();
        max.init(game);
        max.initSdk(game);
        // The first show comes before the ad has loaded and fails; the third needs the ad loaded
        // again during the second answer().
        max.rewardAdShow("revive");
        answer();
        max.rewardAdShow("revive");
        answer();
        max.rewardAdShow("revive");
        assertEquals(List.of(FAILED, SUCCESS, SUCCESS), sentToGame());
    }
}
