/*
 * Moves or zooms the view it is attached to by changing its translation and scale from the touch
 * stream. lastX and lastY keep the dragging finger's last screen position, and lastSpan keeps the
 * last distance between fingers. Each event updates them for the next one.
 */
package com.pelvolin.loveframes;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags the view; two fingers pinch to zoom it. */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates are used because view-relative ones shift as the view itself
            // moves.
            lastX = event.getRawX();
            lastY = event.getRawY();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpan = span(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1) {
                float span = span(event);
                // lastSpan is 0 at first, or when two fingers land on one point, so this guards
                // the division; a span going from 100 to 150 takes scale 1 to 1.5.
                if (lastSpan > 0) {
                    float scale = view.getScaleX() * span / lastSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                lastSpan = span;
            } else {
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger that stays starts a new drag from where it is.
            int stays = event.getActionIndex() == 0 ? 1 : 0;
            // getRawX minus getX is the offset from view to screen, applied to the position of the
            // finger that stays.
            lastX = event.getX(stays) + event.getRawX() - event.getX();
            lastY = event.getY(stays) + event.getRawY() - event.getY();
            break;
        default:
            break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
