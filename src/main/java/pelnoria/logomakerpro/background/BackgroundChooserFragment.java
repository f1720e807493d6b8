/*
 * Shows two large buttons that fill the space above the editor's button bar and let the user
 * choose between editing the foreground overlay and editing the background. onCreateView inflates
 * the layout, sizes the root, stores the container and then calls setupChoiceButtons.
 * setupChoiceButtons needs both rootView and container to be set, because it reads their sizes. A
 * click on either button asks the controller to open the matching fragment, so setEditorListener
 * must be called before the user can tap.
 */
package pelnoria.logomakerpro.background;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.BitmapUtils;

/**
 * Holds the controller, the inflated root and the parent container from onCreateView, so later
 * click handling and sizing can reach them.
 */
public class BackgroundChooserFragment extends TransformationFragment implements View.OnClickListener {

    EditorListener controller;
    View rootView;
    ViewGroup container;

    @Override
    public void setEditorListener(EditorListener theController) {
        controller = theController;
    }

    private void setupChoiceButtons() {

        View btnForeground = rootView.findViewById(R.id.forground);
        View btnBackground = rootView.findViewById(R.id.background);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnForeground.getLayoutParams();
        // The free height is the container height minus the button bar and 25 dp. For example,
        // with a 1000 px container, a 200 px bar and 25 dp equal to 75 px, 725 px is left, so each
        // button is 362 px tall after integer division.
        int containerHeight = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - BitmapUtils.dpToPx(25, getContext());
        // the two choice buttons share the free height
        int chooserButtonHeight = containerHeight / 2;
        // Each button is half the container width minus 40 px, so a 1080 px container gives 500 px
        // per button; only the foreground button also gets a 20 px left margin.
        layoutParams.width = container.getWidth() / 2 - 40;
        layoutParams.height = chooserButtonHeight;
        layoutParams.setMargins(20, 0, 0, 0);
        btnForeground.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) btnBackground.getLayoutParams();
        layoutParams.width = container.getWidth() / 2 - 40;
        layoutParams.height = chooserButtonHeight;
        btnBackground.setLayoutParams(layoutParams);

        btnForeground.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and a view has only one id, so at most one fragment
        // opens per click.
        if (v.getId() == R.id.forground) {
            controller.openFragment(new ForegroundFragment());
        }
        if (v.getId() == R.id.background) {
            controller.openFragment(new BackgroundListFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_choser_fragment, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root height is the container height minus the bar height and one _1sdp dimension
        // truncated to int, and it sits bottom-centred in a FrameLayout parent.
        int root = container.getHeight();
        int toolbar = container.findViewById(R.id.container_buttons_holder).getHeight();
        float margin = rootView.getResources().getDimension(R.dimen._1sdp);
        layoutParams.height = root - (toolbar + (int) margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);
        // The container must be stored before setupChoiceButtons runs, because that method
        // measures it.
        this.container = container;
        setupChoiceButtons();
        return rootView;
    }

}
