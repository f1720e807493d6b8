/*
 * Stores where a touch goes down and, when the finger lifts, calls onBackgroundReset if it moved
 * no further than the touch slop on either axis. A short tap therefore counts, and a drag does
 * not.
 */
package pelnoria.logomakerpro.item;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Set on the drawing space. A tap on the empty canvas (one that no sticker took) reaches
 * onBackgroundReset.
 */
public class ItemTouchListener implements View.OnTouchListener {

    public interface ItemActionListener {
        void onBackgroundReset();
    }

    private final ItemActionListener listener;
    private float downX, downY;

    public ItemTouchListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slop is checked on each axis separately. If the slop were 8 px, a touch that
            // moved 5 px on x and 7 px on y would still count as a tap, but one that moved 9 px on
            // x would not.
            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                listener.onBackgroundReset();
            }
        }
        // Returning true for ACTION_DOWN is what lets the view receive the later ACTION_UP. Every
        // event is consumed here, so the view's own touch handling never runs.
        return true;
    }
}
