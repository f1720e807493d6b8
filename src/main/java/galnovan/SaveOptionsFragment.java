/*
 * Builds a bottom panel of save and other actions inside the editor's container and routes every
 * button tap through one onClick. Three buttons call EditorListener.saveImage with different flag
 * pairs. Rate opens the store listing for the package named in a string resource, draft shows a
 * toast, and purchase sets text content through the listener. setEditorListener must run before
 * any tap, since onClick dereferences the listener.
 */
package galnovan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;

public class SaveOptionsFragment extends TransformationFragment implements View.OnClickListener {

    View rootView;
    ViewGroup container;


    /**
     * Every button shares this fragment as its listener, so onClick tells them apart by view id.
     */
    private void setupButtons() {
        View crop=rootView.findViewById(R.id.saveCrop);
        View png=rootView.findViewById(R.id.savepng);
        View jpeg=rootView.findViewById(R.id.savejpeg);
        View draft=rootView.findViewById(R.id.savedraft);
        View rate=rootView.findViewById(R.id.rate);
        View purchase=rootView.findViewById(R.id.purchase);



        jpeg.setOnClickListener(this);



        draft.setOnClickListener(this);
        crop.setOnClickListener(this);
        png.setOnClickListener(this);
        rate.setOnClickListener(this);
        purchase.setOnClickListener(this);


    }


    EditorListener editorListener;
    @Override
    public void setEditorListener(EditorListener listener) {
        editorListener=listener;
    }

    @Override
    public void onClick(View v) {
        // Flag pairs: png alone passes true first, crop alone passes true second, and jpeg passes
        // false for both.
        if(v.getId()==R.id.saveCrop)
        {editorListener.saveImage(false,true);}
        else if(v.getId()==R.id.savejpeg)
        {editorListener.saveImage(false,false);}
        else if(v.getId()==R.id.savepng)
        {editorListener.saveImage(true,false);}
        else if(v.getId()==R.id.savedraft)
        {Toast.makeText(rootView.getContext(),"Comming Soon",Toast.LENGTH_LONG).show();}
        else if(v.getId()==R.id.rate)
        {

            // Builds the listing address from the package-name string resource and hands it to any
            // app that can view it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.my_package)));
            startActivity(browserIntent);
        }
        else if(v.getId()==R.id.purchase)
        {editorListener.setTextContent(" Purchase ALL");}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.save_fragment_layout,container,false);
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height fills the container minus its button holder minus 1sdp. For example, a 1200 px
        // container with a 150 px holder and a 3 px 1sdp yields 1047 px. The container must
        // already be laid out, since an unmeasured view reports height 0.
        layoutParams.height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() -(int) rootView.getResources().getDimension(R.dimen._1sdp);
        // These are FrameLayout params anchored at the bottom centre, so the container is expected
        // to be a FrameLayout.
        layoutParams.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(layoutParams);
        this.container = container;
        setupButtons();
        return rootView;
    }
}
