/*
 * Turns raw touch events into four swipe callbacks. Each touch goes through onTouch into a
 * GestureDetector, and its inner listener compares where a fling started and ended, then calls one
 * of the onSwipe hooks. The hooks are empty, so a fling has no effect unless a subclass overrides
 * the matching one.
 */
package com.example.mycoins;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private boolean avers;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
 //Обработчик жестов для определения скроллингов пальца - быстрых перелистываний
     private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes the view keep sending the rest of the gesture;
            // returning false here would mean onFling never runs.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                // Example: moving from (100,200) to (350,240) at velocityX 800 gives diffX 250 and
                // diffY 40, so the horizontal branch wins and onSwipeRight runs. Equal distances
                // go to the vertical branch.
                float diffX = e2.getX() - e1.getX();
                //Если скролл в горизонтальной плоскости
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    //Если длина скролла превысила определенный порог и скорость скролла тоже превысила порог
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    //Если скролл был вправо
                    if (diffX > 0) {
                            onSwipeRight();         // то вызвать обработчик скролла вправо
                        } else {
                            onSwipeLeft();          // вызвать обработчик скролла влево
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffY > 0) {
                                onSwipeBottom();
                            } else {
                            onSwipeTop();
                            }
                      result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
                // result stays false for a fling that is too short or too slow. This includes a
                // mostly horizontal fling that misses the horizontal thresholds, since the
                // vertical test is then skipped. A caught exception also returns false.
                return result;
        }

    }
}
