/*
 * A GestureDetector sees each touch the list receives before its rows do, and it decides between a
 * tap and a long press. Taps are reported from onInterceptTouchEvent and long presses from the
 * detector's own callback. Both find the row under the event's coordinates and pass its adapter
 * position on.
 */
package com.eltavia.odiajatra.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Turns a single tap on a row of the list into ClickListener.onClick and a long press into
 * onLongClick, each with the row's view and adapter position.
 */
public class SupreRecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public SupreRecyclerTouchListener(Context context, final SuperRecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent answer true for the ACTION_UP
                // that ends a tap, and that answer is what triggers onClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView list = recyclerView.getRecyclerView();
                View child = list.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, list.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first, so a touch on empty space between rows is never fed to the
        // detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the rows and the list's own scrolling still
        // get every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
