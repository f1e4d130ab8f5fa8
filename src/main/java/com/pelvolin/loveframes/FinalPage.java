/*
 * Shows the GIF found at Constant.savedPath in a GifMovieView, with a banner ad and a preloaded
 * interstitial, and offers three button actions: close the screen, open the grid of saved GIFs, or
 * share the GIF. Display and sharing read the same path, so the value of Constant.savedPath when
 * this screen starts decides which file appears and which is shared.
 */
package com.pelvolin.loveframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class FinalPage extends Activity {

    GifMovieView mGif;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_final_page);
            // Ads load first, so if LoadAd throws, the outer catch skips the GIF setup too; a
            // failure in the GIF setup alone is caught by the inner try and leaves the ads in
            // place.
            LoadAd();
            try {
                mGif = (GifMovieView) findViewById(R.id.gif1);
                File imageFile = new File(Constant.savedPath);
                mGif.setMovieResource_String(imageFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAd() {
        //   banner_ad
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        // addmob interstial
        admob_interstitial = new InterstitialAd(FinalPage.this);
        // Uses the same interstitial unit ID constant as FolderGridActivity.
        admob_interstitial.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        admob_interstitial.loadAd(new AdRequest.Builder().build());
    }


    public void onHome(View v) {
        finish();
    }

    public void onFolder(View v) {
        Intent i = new Intent(getApplicationContext(), FolderGridActivity.class);
        startActivity(i);
        // Finishing right after starting the grid means that going back from the grid does not
        // return to this screen.
        finish();
    }

    public void onShare(View v) {
        File file = new File(Constant.savedPath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        // Sends a file URI for the same path shown in onCreate, typed as image/gif, through the
        // system chooser.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share with"));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
