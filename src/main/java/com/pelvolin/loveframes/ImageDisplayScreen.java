/*
 * Plays the file named by the starting intent's "imgPath" extra in the layout's GifMovieView.
 */
package com.pelvolin.loveframes;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

/** Shows one saved GIF, given by the intent extra "imgPath". */
public class ImageDisplayScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        GifMovieView gif = (GifMovieView) findViewById(R.id.gif1);
        // new File throws NullPointerException when the extra is absent.
        gif.setMovieResource_String(new File(getIntent().getStringExtra("imgPath")));
    }
}
