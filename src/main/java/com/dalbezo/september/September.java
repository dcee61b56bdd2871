/*
 * Static helpers called from a Unity host. They resolve a host name, open the Web activity,
 * measure notch safe insets, hide system bars, read hidden system properties and /proc/cpuinfo,
 * ask the media scanner to index a file and build external storage paths. Overloads that take no
 * Activity get one from unityActivity(), which reads UnityPlayer.currentActivity by reflection;
 * when that is null they return "", false or nothing. ShowWebView stores the page settings in
 * Web.Companion's next data before it calls startActivity, so the settings are in place when the
 * launch intent is sent. GetSafeInsets first tries a probe for the device maker, then falls back
 * to the platform DisplayCutout.
 */
package com.dalbezo.september;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Locale;

public class September {
    public  static String ValidateHost(String host){
        String result = null;
        try {
            final InetAddress[] addresses = InetAddress.getAllByName(host);
            for(InetAddress address : addresses){
                // The loop stops at the first address of either family, so the resolver's order
                // decides the family; IPv4 is not preferred.
                if(address instanceof Inet4Address){
                    result = "0," + address.getHostAddress();
                    break;
                }
                else if(address instanceof Inet6Address){
                    result = "1," + address.getHostAddress();
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e("ValidateHost", ex.getMessage());
        }

        if(null == result)
            Log.e("ValidateHost", "Get host address failed");
        else
            Log.i("ValidateHost", "Get host address:" + result);
        return result;
    }

    /**
     * A null activity returns before anything is stored, so no data is staged.
     */
    public static void ShowWebView(Activity activity, String title, String language, String header, String url, Boolean fill, Boolean hideToolbar, Boolean hideNotch, int orientation){
        if (null == activity)
            return;
        // The settings must be stored before startActivity, because the intent itself carries no
        // extras.
        Web.Companion.getNextData().update(title, language, header, url,fill, hideToolbar, hideNotch, orientation);

        Log.i("WebView", title + " --> " + url);
        Intent intent = new Intent(activity, Web.class);
        // Full-screen launches skip the transition animation.
        if(fill)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * Bit flags: 0x01 fill, 0x02 hideToolbar, 0x04 hideNotch, 0x08 fullscreen, 0x10 landscape. For
     * example, 0x19 gives fill, fullscreen and landscape, so orientation is SCREEN_ORIENTATION_FULL_SENSOR.
     */
    public static void ShowWebView(String title, String language, String header, String url, int flag){
        final int STATE_FILL = 0x0001;
        final int STATE_SHOWTOOLBAR = 0x0002;
        final int STATE_HIDENOTCH = 0x0004;
        final int STATE_FULLSCREEN = 0x0008;
        final int STATE_ORIENTATION = 0x0010;

        boolean fill = (flag & STATE_FILL) != 0;
        boolean hideToolbar = (flag & STATE_SHOWTOOLBAR) != 0;
        boolean hideNotch = (flag & STATE_HIDENOTCH) != 0;

        int orientation;
        boolean fullscreen = (flag & STATE_FULLSCREEN) != 0;
        boolean landscape = (flag & STATE_ORIENTATION) != 0;
        // Traced cases: flag 0 gives SCREEN_ORIENTATION_LOCKED, 0x08 gives SENSOR_PORTRAIT, 0x10
        // gives SENSOR_LANDSCAPE, and 0x18 gives FULL_SENSOR.
        if(fullscreen){
            orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        else{
            orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        }

        // When the Unity activity cannot be found, this passes null and the overload returns
        // without showing anything.
        ShowWebView(unityActivity(), title, language, header, url, fill, hideToolbar, hideNotch, orientation);
    }

    //***********************************************************************************************
    // current active status bar height
    //***********************************************************************************************
    public static int GetStatusBarHeight(){
        final String androidDimens = "android";
        final String statusBarHeightName = "status_bar_height";
        final int defaultStatusBarHeight = 50;
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the system has no such dimen, which the next line treats as
        // height 0.
        int resourceId = resources.getIdentifier(statusBarHeightName, "dimen", androidDimens);

        int statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        // A missing or zero height falls back to 50 pixels, so callers always get a positive
        // value.
        if (statusBarHeight < 1)
            statusBarHeight = defaultStatusBarHeight;

        return statusBarHeight;
    }

    //***********************************************************************************************
    // safe insets for Unity
    //***********************************************************************************************
    public static String GetSafeInsets(){
        return GetSafeInsets(unityActivity());
    }

    /**
     * Returns "" for a null activity and otherwise the "state;top;bottom" string built at the end.
     */
    public static String GetSafeInsets(Activity activity){
        if(null == activity){
            return "";
        }

        final String tag = "GetSafeInsets";
        final String manufacturer = Build.MANUFACTURER;

        Context context = activity.getApplicationContext();
        Point point = new Point();
        WindowManager windowManager = activity.getWindowManager();
        // getRealSize gives the full physical resolution, including the areas under the system
        // bars.
        windowManager.getDefaultDisplay().getRealSize(point);

        Log.i(tag, "Current Device: [" + manufacturer + "], SDK: [" + Build.VERSION.SDK_INT + "], Resolution: [" + point.x + "," + point.y + "]");

        int safeInsetTop = 0;
        int safeInsetBottom = 0;
        int screenWidth = point.x;
        int screenHeight = point.y;

        // isSuccess and safeInsetTop are shared by the maker probe and the cutout fallback below;
        // the fallback runs only if the probe left them unset.
        boolean isSuccess = false;
        ClassLoader loader = activity.getApplicationContext().getClassLoader();
        try {
            // Only the branch matching Build.MANUFACTURER (ignoring case) runs; other makers skip
            // to the cutout fallback with isSuccess false.
            if(manufacturer.equalsIgnoreCase("huawei")){
                Class<?> className = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method hasNotchInScreen = className.getMethod("hasNotchInScreen");
                // The class object is passed as the receiver for a static method call, where the
                // receiver is ignored.
                Object isNotchInScreen = hasNotchInScreen != null ? hasNotchInScreen.invoke(className) : null;
                isSuccess = isNotchInScreen != null && (boolean)isNotchInScreen;
                if (isSuccess) {
                    Method getNotchSize = className.getMethod("getNotchSize");
                    int[] ret = (int[]) getNotchSize.invoke(className);
                    if(null != ret){
                        // Only element 1 of the returned size array becomes the top inset. A
                        // shorter array throws, and the catch resets the inset to 0.
                        safeInsetTop = ret[1];
                    }
                }
            }
            else if(manufacturer.equalsIgnoreCase("oppo")){
                isSuccess = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                if(isSuccess){
                    // This maker exposes only whether a notch exists, so the status bar height
                    // stands in as the top inset.
                    safeInsetTop = GetStatusBarHeight();
                }
            }
            else if(manufacturer.equalsIgnoreCase("vivo")){
                Class<?> className = loader.loadClass("android.util.FtFeature");
                Method hasNotchInScreen = className.getMethod("isFeatureSupport", int.class);
                final int VIVO_NOTCH = 0x00000020;
                Object isNotchInScreen = hasNotchInScreen.invoke(className, VIVO_NOTCH);
                isSuccess = isNotchInScreen != null && (boolean)isNotchInScreen;
                if(isSuccess){
                    safeInsetTop = GetStatusBarHeight();
                }
            }
            else if(manufacturer.equalsIgnoreCase("xiaomi")){
                // GetSystemInt returns 0 both for a missing property and on failure, so both cases
                // count as no notch.
                final int ret = GetSystemInt("ro.miui.notch", context);
                isSuccess = ret == 1;
                if(isSuccess){
                    Resources resources = context.getResources();
                    final String notchHeightName = "notch_height";
                    final String dimen = "dimen";
                    final String android = "android";
                    int resourceId = resources.getIdentifier(notchHeightName, dimen, android);
                    int notchSize = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
                    // If the notch_height dimen is absent or zero, the status bar height is used
                    // instead.
                    if(notchSize <= 0)
                        notchSize = GetStatusBarHeight();
                    safeInsetTop = notchSize;
                }
            }
            else if(manufacturer.equalsIgnoreCase("samsung")){
                Resources resources = context.getResources();
                final String notchConfigName = "config_mainBuiltInDisplayCutout";
                final String string = "string";
                final String android = "android";
                int resourceId = resources.getIdentifier(notchConfigName, string, android);
                String cutoutSpec = resourceId > 0 ? resources.getString(resourceId) : null;
                // A non-empty cutout spec string counts as a notch; the spec itself is not parsed
                // for its size.
                isSuccess = cutoutSpec != null && !cutoutSpec.isEmpty();

                if(isSuccess){
                    safeInsetTop = GetStatusBarHeight();
                }
            }
        }
        catch (Exception ex){
            // String.valueOf guards against a null exception message. Any reflection failure
            // resets both values so that the cutout fallback can run.
            Log.e(tag, String.valueOf(ex.getMessage()));
            isSuccess = false;
            safeInsetTop = 0;
        }

        // DisplayCutout exists only from API 28. It is used when the maker probe failed or gave a
        // top inset under 1 px, and it is the only path that sets the bottom inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(!isSuccess || safeInsetTop < 1){
                Log.i(tag, "Failed to get safe insets from [" + Build.MANUFACTURER + ":" + isSuccess +"], try to get from display cutout");
                try{
                    // getRootWindowInsets returns null while the decor view is not attached; the
                    // resulting exception is caught and zeros the insets.
                    DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    // A null cutout leaves the earlier state as it was, which can be success with
                    // a top inset of 0.
                    if(null != cutout) {
                        isSuccess = true;
                        safeInsetTop = cutout.getSafeInsetTop();
                        safeInsetBottom = cutout.getSafeInsetBottom();
                    }
                }
                catch(Exception ex){
                    Log.e(tag, ex.getMessage());
                    isSuccess = false;
                    safeInsetTop = 0;
                    safeInsetBottom = 0;
                }
            }
        }

        // On failure the result is "0;0;0". On success each inset is divided by the longer screen
        // side and printed with two decimals in Locale.US, so a dot is always the separator.
        // Example: top 80, bottom 0 on a 1080x2400 screen gives "1;0.03;0.00".
        String ret = "0;0;0";
        if(isSuccess){
            // Dividing by the longer side gives the same fractions in portrait and landscape.
            int safeScreenWidth = Math.max(screenWidth, screenHeight);
            ret = "1;" +
                    String.format(Locale.US, "%.2f", (float)safeInsetTop / safeScreenWidth) + ";" +
                    String.format(Locale.US, "%.2f", (float)safeInsetBottom / safeScreenWidth);
        }
        Log.i(tag, "State:" + (isSuccess ? "Success" : "Failed")+ ", SafeInsets: [" + safeInsetTop + "," + safeInsetBottom + "] -> [" + ret + "]");

        return ret;
    }

    //***********************************************************************************************
    // hide system UI
    //***********************************************************************************************
    public static void SetFullScreen() {
        // Does nothing when the Unity activity cannot be found.
        Activity activity = unityActivity();
        HideSystemUI(activity);
    }

    public static void HideSystemUI(Activity activity){
        if (null == activity){
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        HideSystemUI(decorView);
    }

    /**
     * From API 30 the insets controller hides both the status and navigation bars. Older versions
     * use the deprecated visibility flags; IMMERSIVE_STICKY lets a swipe reveal the bars briefly
     * without clearing the flags.
     */
    public static void HideSystemUI(View decorView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsController controller = decorView.getWindowInsetsController();
            if(null != controller)
                controller.hide(WindowInsets.Type.systemBars());
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void HideTitleBar(Activity activity){
        if(null == activity)
            return;

        try {
            // requestFeature throws if the window's content has already been set, so this only
            // works early in the activity's creation; the exception is logged and ignored.
            activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        catch(Exception ex) {
            Log.e("HideTitleBar", ex.getMessage());
        }
    }

    //***********************************************************************************************
    // get system property
    //***********************************************************************************************
    public static int GetSystemInt(String keyword, Context context){
        // Calls the hidden SystemProperties.getInt(key, 0) by reflection. A missing property and
        // any failure both return 0, so callers cannot tell 0 from an error.
        int ret = 0;
        try {
            Class<?> className = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = className.getMethod("getInt", String.class, int.class);
            Object value = getInt.invoke(className, keyword, 0);
            if(null != value)
                ret = (int)value;
        }
        catch (Exception ex){
            Log.e("GetSystemInt", String.valueOf(ex.getMessage()));
        }

        return ret;
    }

    //***********************************************************************************************
    // Get CPU and Hardware
    //***********************************************************************************************
    public static String GetCPUInfo(){
        // Returns the first /proc/cpuinfo line containing "hardware" in any case, plus "|" and
        // Build.HARDWARE. If no line matches, the result starts empty, such as "|" followed by the
        // board name. On an exception the exception message is returned in place of the info.
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String cpuInfo = "";
            String line = "";
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().contains("hardware")) {
                    cpuInfo = line;
                    break;
                }
            }
            br.close();
            fr.close();
            cpuInfo += "|" + Build.HARDWARE;
            return cpuInfo;
        }
        catch(Exception ex){
            String message = ex.getMessage();
            Log.e("GetCPUInfo", message);
            return message;
        }
    }

    //***********************************************************************************************
    // Get unity activity from unity
    //***********************************************************************************************
    private static Activity unityActivity(){
        // Reads the static field UnityPlayer.currentActivity by reflection; the class argument to
        // field.get is ignored for a static field. Returns null when the class or field is absent
        // or cannot be accessed.
        Activity activity = null;
        try
        {
            Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Field field = playerClass.getDeclaredField("currentActivity");
            activity = (Activity)field.get(playerClass);
        }
        catch (ClassNotFoundException e)
        {
            Log.e("September", "Unity class not found!");
        }
        catch(IllegalAccessException | NoSuchFieldException e)
        {
            Log.e("September", e.toString());
        }
        return activity;
    }

    //***********************************************************************************************
    // save image file to album
    //***********************************************************************************************
    public static boolean SaveImageToAlbum(String imagePath){
        // Returns false when there is no Unity activity or the file does not exist. Otherwise it
        // broadcasts a media-scan request for the file at its current path, without copying it,
        // and returns true once the broadcast is sent, not when the scan finishes.
        Activity activity = unityActivity();
        if(null == activity){
            Log.e("September", "Save Image to Photo Library failed, unity activity not found...");
            return false;
        }

        File file = new File(imagePath);
        if(!file.exists()){
            Log.e("September", "Save Image to Photo Library failed, image not found. Path: " + imagePath);
            return false;
        }

        Log.i("September", "Save image to photo library, Path: " + imagePath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        return true;
    }

    //***********************************************************************************************
    // external data path
    //***********************************************************************************************
    private static final String externalPath = ((Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) ?
            Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard") + "/";

    /**
     * externalPath is computed once when the class loads: it is the external storage root if that
     * is mounted, otherwise "/mnt/sdcard", and always ends with "/". For example, dir "Saves"
     * gives that root followed by "Saves".
     */
    public static String GetExternalDataPath(String dir){
        return externalPath + dir;
    }
}
