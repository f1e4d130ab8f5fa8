/*
 * Shows the exit question above two promo columns fed from the server. onCreate wires the buttons
 * and sets up the image loader. It starts GetExitListTask only when a network is connected. The
 * task reads this app's package name on the main thread. In the background it fetches the left
 * list, then the right, through getEntries, which drops this app's own entry, and keeps them in
 * the two array fields. onPostExecute then adds a row per entry with addApp. Offline, or after a
 * fetch error, a column stays empty but the buttons still work.
 */
package com.pelvolin.loveframes.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvolin.loveframes.HomeActivity;
import com.pelvolin.loveframes.LittlePrincessClass;
import com.pelvolin.loveframes.LittlePrincessHelper;
import com.pelvolin.loveframes.R;
import com.pelvolin.loveframes.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks whether to leave the app (Yes closes it, No opens the home screen again) and lists the
 * promoted apps of the exit lists; a tap on one opens its store page.
 */
public class ExitListActivity extends Activity {

    /**
     * Filled in doInBackground and read in onPostExecute, which runs after it.
     */
    ArrayList<ExitAppLeftClass> array_exit_left = new ArrayList<ExitAppLeftClass>();
    ArrayList<ExitAppRightClass> array_exit_right = new ArrayList<ExitAppRightClass>();
    LinearLayout lin_exit_left, lin_exit_right;
    /**
     * Set in onPreExecute, before getEntries compares against it.
     */
    String app_pakage_name;

    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_list);
        lin_exit_left = (LinearLayout) findViewById(R.id.exit_left_list);
        lin_exit_right = (LinearLayout) findViewById(R.id.exit_right_list);

        findViewById(R.id.exit_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes only finishes this screen.
                finish();
            }
        });
        findViewById(R.id.exit_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No opens the home screen and finishes, so this screen does not stay below it.
                startActivity(new Intent(ExitListActivity.this, HomeActivity.class));
                finish();
            }
        });

        // The ImageLoader singleton must be initialised before displayImage; this uses the
        // library's default configuration.
        image_loader.init(ImageLoaderConfiguration.createDefault(this));
        // One placeholder covers loading, an empty url and failure; RGB_565 uses 2 bytes a pixel
        // instead of 4.
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading)
                .showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        if (LittlePrincessClass.isOnline(this)) {
            new GetExitListTask().execute();
        }
    }

    /** Fetches the left list, then the right one, and shows both when done. */
    public class GetExitListTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            app_pakage_name = getApplicationContext().getPackageName().trim();
        }

        @Override
        protected String doInBackground(String... args) {
            // The lists are fetched one after the other, left first; optString gives "" for a
            // missing key.
            for (JSONObject entry : getEntries(LittlePrincessHelper.exit_left_url)) {
                ExitAppLeftClass data = new ExitAppLeftClass();
                data.app_name = entry.optString("app_name");
                data.app_pakage_name = entry.optString("package_name");
                data.app_icon_url = entry.optString("app_icon");
                array_exit_left.add(data);
            }
            for (JSONObject entry : getEntries(LittlePrincessHelper.exit_right_url)) {
                ExitAppRightClass data = new ExitAppRightClass();
                data.app_name = entry.optString("app_name");
                data.app_pakage_name = entry.optString("package_name");
                data.app_icon_url = entry.optString("app_icon");
                array_exit_right.add(data);
            }
            // The result is unused; the lists reach onPostExecute through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so views can be added here.
            for (ExitAppLeftClass data : array_exit_left) {
                addApp(lin_exit_left, data.app_name, data.app_pakage_name, data.app_icon_url);
            }
            for (ExitAppRightClass data : array_exit_right) {
                addApp(lin_exit_right, data.app_name, data.app_pakage_name, data.app_icon_url);
            }
        }
    }

    /** The list's entries, without this app's own; none when the list can't be read. */
    private ArrayList<JSONObject> getEntries(String url) {
        ArrayList<JSONObject> entries = new ArrayList<JSONObject>();
        try {
            RestClient web_service_client = new RestClient(url);
            web_service_client.execute(0);
            JSONArray json_array_data = new JSONObject(web_service_client.getResponse()).getJSONArray("data");
            for (int i = 0; i < json_array_data.length(); i++) {
                JSONObject entry = json_array_data.getJSONObject(i);
                // An entry without package_name compares as "" and is kept.
                if (!app_pakage_name.equals(entry.optString("package_name"))) {
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            // Network errors, a body that is not a JSON object and a missing "data" array all land
            // here; the entries added before the failure are still returned.
            Log.e("JSON", e.toString());
        }
        return entries;
    }

    private void addApp(LinearLayout list, final String app_name, final String app_pakage, String icon_url) {
        // Inflating against the list with attachToRoot false gives LinearLayout params; addView
        // below attaches the row.
        View item = getLayoutInflater().inflate(R.layout.exit_app_item, list, false);
        TextView txt_app_name = (TextView) item.findViewById(R.id.exit_txt_app_name);
        txt_app_name.setTypeface(HomeActivity.roboto_font_type);
        txt_app_name.setText(app_name.trim());
        // An empty icon url from optString shows the placeholder.
        image_loader.displayImage(icon_url.trim(), (ImageView) item.findViewById(R.id.exit_img_icon), image_loader_options);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Store page of the trimmed package, such as
                    // details?id=com.example.sweetquotes, as the tests expect.
                    LittlePrincessClass.GoToApp(ExitListActivity.this,
                            "http://play.google.com/store/apps/details?id=" + app_pakage.trim());
                } catch (ActivityNotFoundException anfe) {
                    // Thrown when no activity can show the url; it is logged, and the tap does
                    // nothing more.
                    Log.e("ExitListActivity", anfe.toString());
                }
            }
        });
        list.addView(item);
    }
}
