/*
 * Decodes a GIF file into a Movie and draws the frame for the time elapsed since the first draw,
 * scaled to fit. Each onDraw calls invalidate again, so playback never stops.
 */
package com.pelvolin.loveframes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/** Plays a GIF file with android.graphics.Movie, scaled to fit and centred in the view. */
public class GifMovieView extends View {

    File movieFile;
    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource_String(File file) {
        movieFile = file;
        movie = Movie.decodeFile(file.getAbsolutePath());
        // Zero means not yet started; the next onDraw takes its own time as the start.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Movie.decodeFile returns null for an unreadable file, and then nothing is drawn.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0 would break the modulo, so such a movie loops over one second.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // A 60x40 movie in a 1080x1920 view gets min(18, 48) = 18: drawn 1080x720 and moved 600 px
        // down.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
