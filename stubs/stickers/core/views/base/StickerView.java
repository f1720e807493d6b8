// Stand-in for the sticker-view library (stickers.core.views), written for this project from its callers.
package stickers.core.views.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A movable sticker: a main view, a border and a delete control in the top-right corner. A tap
 * selects it through the listener, a drag moves it, and the delete control removes it from its
 * parent. Rotations turn the main view; shadow values are drawn by a TextView main view.
 */
public abstract class StickerView extends FrameLayout {
    protected StickerListener listener;
    private final View mainView;
    private final TextView deleteControl;
    private final GradientDrawable border = new GradientDrawable();
    private final int touchSlop;
    private boolean controlsVisible, listening = true, dragging;
    private float downX, downY, startX, startY;
    private int xRotate, yRotate, zRotate;
    private int shadowDx, shadowDy, shadowRadius, shadowColor = Color.BLACK;

    protected StickerView(Context context, View mainView, int mainSize) {
        super(context);
        this.mainView = mainView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        addView(mainView, new LayoutParams(mainSize, mainSize));
        border.setColor(Color.TRANSPARENT);
        border.setStroke(Math.round(2 * density), Color.GRAY);
        deleteControl = new TextView(context);
        deleteControl.setText("X");
        deleteControl.setTextColor(Color.WHITE);
        deleteControl.setBackgroundColor(Color.RED);
        deleteControl.setGravity(Gravity.CENTER);
        deleteControl.setContentDescription("delete");
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
                if (listener != null) {
                    listener.onStickerRemoved(StickerView.this);
                }
            }
        });
        int size = Math.round(24 * density);
        addView(deleteControl, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setControlsVisibility(true);
    }

    public View getMainView() {
        return mainView;
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        deleteControl.setVisibility(visible ? VISIBLE : GONE);
        setForeground(visible ? border : null);
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void disableListening() {
        listening = false;
    }

    public void enableListening() {
        listening = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!listening) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.selectSticker(this);
                }
                break;
        }
        return true;
    }

    public int getXRotate() {
        return xRotate;
    }

    public void setXRotate(int rotation) {
        xRotate = rotation;
        mainView.setRotationX(rotation);
    }

    public int getYRotate() {
        return yRotate;
    }

    public void setYRotate(int rotation) {
        yRotate = rotation;
        mainView.setRotationY(rotation);
    }

    public int getZrotate() {
        return zRotate;
    }

    public void setZRotate(int rotation) {
        zRotate = rotation;
        mainView.setRotation(rotation);
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(int dx) {
        shadowDx = dx;
        updateShadow();
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(int dy) {
        shadowDy = dy;
        updateShadow();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        updateShadow();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updateShadow();
    }

    /** Removes any overlay or tint, showing the plain content again. */
    public abstract void clearFilter();

    private void updateShadow() {
        if (mainView instanceof TextView) {
            ((TextView) mainView).setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
}
