/*
 * Checks September's static device helpers under Robolectric. Each test starts a plain activity
 * and makes it UnityPlayer.currentActivity, which helpers such as SaveImageToAlbum and the
 * no-argument GetSafeInsets work from. One test clears it to see that path fail. The answers are
 * strings or numbers the game parses, so exact formats are pinned down.
 */
package com.dalbezo.september;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SeptemberTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void validateHostGivesTheFamilyOfTheFirstAddressOrNull() {
        // The answer is the address family, 0 for IPv4 and 1 for IPv6, then a comma and the
        // address as Java prints it, with ::1 written out in full.
        assertEquals("0,127.0.0.1", September.ValidateHost("127.0.0.1"));
        assertEquals("1,0:0:0:0:0:0:0:1", September.ValidateHost("::1"));
        // The reserved .invalid domain never resolves, so this takes the null path.
        assertNull(September.ValidateHost("no-such-host.invalid"));
    }

    @Test
    public void statusBarHeightIsTheSystemOne() {
        assertEquals(24, September.GetStatusBarHeight());
    }

    @Test
    public void safeInsetsWithoutActivityOrNotchAndFromAVendorBranch() {
        // A null activity gives the empty string, while a device with no notch gives 0;0;0 with no
        // decimals.
        assertEquals("", September.GetSafeInsets(null));
        assertEquals("0;0;0", September.GetSafeInsets());

        ShadowBuild.setManufacturer("OPPO");
        // With both the OPPO maker and its feature set, the leading field turns to 1; 24 / 470 is
        // about 0.051, so the expected string is 1;0.05;0.00.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // the top inset is the status bar's height over the long side of the 320x470 screen
        assertEquals(String.format(Locale.US, "1;%.2f;0.00", 24f / 470), September.GetSafeInsets());
    }

    @Test
    public void setFullScreenHidesTheSystemBars() {
        WindowInsetsController controller = activity.getWindow().getDecorView().getWindowInsetsController();
        // Navigation bars start out requested visible, so the zero checked below comes from
        // SetFullScreen and not from the starting state.
        assertNotEquals(0, controller.getRequestedVisibleTypes() & WindowInsets.Type.navigationBars());
        September.SetFullScreen();
        assertEquals(0, controller.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
    }

    /** A screen whose theme has a title bar, hidden before its content is set. */
    public static class TitledActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The action bar theme gives the window a title; HideTitleBar runs before
            // super.onCreate and setContentView, while the window still takes feature requests.
            setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
            September.HideTitleBar(this);
            super.onCreate(savedInstanceState);
            setContentView(new View(this));
        }
    }

    @Test
    public void hideTitleBarBeforeContentIsSet() {
        Activity titled = Robolectric.buildActivity(TitledActivity.class).setup().get();
        assertTrue(titled.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(titled.getActionBar());
        // once the content is set the window refuses the feature: the error is only logged
        September.HideTitleBar(titled);
    }

    @Test
    public void systemIntReadsAPropertyAndGivesZeroWhenMissing() {
        // ro.build.version.sdk holds the API level, so it must match SDK_INT.
        assertEquals(Build.VERSION.SDK_INT, September.GetSystemInt("ro.build.version.sdk", activity));
        assertEquals(0, September.GetSystemInt("ro.no.such.property", activity));
    }

    @Test
    public void cpuInfoEndsWithTheHardware() {
        // Only the tail is checked: a bar followed by Build.HARDWARE.
        assertTrue(September.GetCPUInfo().endsWith("|" + Build.HARDWARE));
    }

    @Test
    public void saveImageToAlbumAsksTheMediaScanner() throws Exception {
        File image = File.createTempFile("shot", ".png");
        assertTrue(September.SaveImageToAlbum(image.getPath()));
        // Success is judged only by the media scanner broadcast that names the file's URI, not by
        // where the image ends up.
        List<Intent> sent = shadowOf(activity).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(Uri.fromFile(image), sent.get(0).getData());

        // A path with no file gives false, and so does a real file once no current activity is
        // set.
        assertFalse(September.SaveImageToAlbum(image.getPath() + ".missing"));
        UnityPlayer.currentActivity = null;
        assertFalse(September.SaveImageToAlbum(image.getPath()));
    }

    @Test
    public void externalDataPathAddsTheFolder() {
        // Robolectric's external storage is not mounted
        assertEquals("/mnt/sdcard/saves", September.GetExternalDataPath("saves"));
    }
}
