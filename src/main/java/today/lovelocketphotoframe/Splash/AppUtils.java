/*
 * Holds app-wide static state: the save folder name, the path of the last saved image that
 * Activity2 reads, the emoji list, and helpers that create ads and load them.
 */
package today.lovelocketphotoframe.Splash;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import today.lovelocketphotoframe.R;

public class AppUtils {
    public static String folderName = "Photo Frames";
    /**
     * This stays null until a picture is saved, and whatever sets it must do so before Activity2
     * starts.
     */
    public static String savedImagePath = null;
    public static int[] emojiResources = {R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3,
            R.drawable.emoji4, R.drawable.emoji5, R.drawable.emoji6};
    public static InterstitialAd interstitialAd = null;
    public static String interstitialAdId = "interstitial";

    public static void showAdMobInterstitial(Activity activity, String adUnitId) {
        // Each call replaces the interstitial kept in the static field.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd();
    }

    public static void showAdMobBanner(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity);
        // The banner is added to the container before loading starts.
        container.addView(adView);
        adView.loadAd();
    }
}
