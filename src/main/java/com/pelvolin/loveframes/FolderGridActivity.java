/*
 * Lists the GIFs saved in the app's folder as a grid of date-captioned items and opens a tapped
 * one in ImageDisplayScreen. onCreate chooses the folder once: a subfolder on external storage
 * when it is mounted, a private app directory otherwise. onResume rescans that folder on every
 * return to the screen, so newly saved files appear, and getData turns each file name into a
 * caption. Back goes through the interstitial: if it is loaded it is shown and closing it finishes
 * the activity, otherwise the activity finishes at once.
 */
package com.pelvolin.loveframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvolin.loveframes.galleryadapter.GridViewAdapter;
import com.pelvolin.loveframes.galleryadapter.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FolderGridActivity extends Activity {

    /**
     * Captions take the form abbreviated month, day, 12-hour time and AM/PM marker; the formatter
     * is static, so all instances share it.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
    File destination;
    boolean isPresent;

    TextView textTitle;
    private GridView gridView;
    private GridViewAdapter customGridAdapter;
    /**
     * getData replaces this list on each call; the click listener reads it at click time.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

    AdView admob_banner_view;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    private void getData() {
        try {
            // A fresh list on each scan keeps a resume from duplicating entries from the previous
            // one.
            imageItems = new ArrayList<>();
            File[] files = null;
            // If the folder is missing, files stays null, the loop throws, and the outer catch
            // leaves imageItems as the empty list made above.
            if (destination.exists())
                files = destination.listFiles();

            for (int i = 0; i < files.length; i++) {
                // File names must be epoch milliseconds plus an extension, e.g.
                // "1500000000000.gif"; a name without a dot or with a non-numeric stem is skipped.
                try {
                    // The stem is the text before the last dot, so "1500000000000.gif" gives
                    // "1500000000000"; with no dot, lastIndexOf returns -1 and substring throws.
                    String fileName = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                    // The stem is parsed as milliseconds and formatted with sdf.
                    String lastModDate = sdf.format(new Date(Long.parseLong(fileName)));
                    imageItems.add(new ImageItem(lastModDate, files[i].getAbsolutePath()));
                } catch (Exception e) {
                    e.toString();
                }

            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layoutgrid);
            try {
                LoadAd();
                // Only this check decides which of the two folder locations is used.
                isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isPresent) {
                    // Two string resources are joined into the path, with "_gif" appended to the
                    // folder name; mkdirs creates any missing levels.
                    destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name) + "_gif");

                    if (!destination.exists())
                        destination.mkdirs();
                } else
                    destination = getDir(getString(R.string.account_name) + "_" + getString(R.string.folder_name) + "_" + "gif", MODE_PRIVATE);
            } catch (Exception e) {
                e.toString();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void LoadAd() {
        //   banner_ad
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        // addmob interstial
        admob_interstitial = new InterstitialAd(FolderGridActivity.this);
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
                // Closing a shown interstitial ends the screen, so OpenAd does not call finish
                // after show().
                BackScreen();
            }
        });
        admob_interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With no ad ready, the screen finishes straight away, so back leaves either at once or when
     * the ad closes.
     */
    private void OpenAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    protected void BackScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The screen finishes in BackScreen, after the ad if one is shown.
        OpenAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            getData();
            gridView = (GridView) findViewById(R.id.gridView);
            final TextView warningText = (TextView) findViewById(R.id.textWarn);
            if (imageItems.size() > 0) {
                warningText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // Each resume builds a new adapter from the fresh list instead of updating the old
                // one.
                customGridAdapter = new GridViewAdapter(this, R.layout.dashboard_inner, imageItems);
                gridView.setAdapter(customGridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(FolderGridActivity.this, ImageDisplayScreen.class);
                        // position indexes imageItems, the same list given to the adapter during
                        // this resume.
                        intent.putExtra("imgPath", imageItems.get(position).getImagePath());
                        startActivity(intent);
                    }
                });
            } else {
                // An empty or unreadable folder hides the grid and shows the warning text instead,
                // until a later resume finds a GIF.
                gridView.setVisibility(View.GONE);
                warningText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
