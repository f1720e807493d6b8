/*
 * Shows the editor's layers in a draggable list. Each row is backed by a Pair of unique id and
 * name, and a parallel list of sticker views at the same indexes supplies the row icon. Image
 * stickers show their own bitmap, and text stickers show a round grey badge holding up to two
 * leading characters. The row checkbox locks or unlocks the layer through the EditorListener,
 * which must be set before any checkbox is tapped.
 */
package galnovan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.editor.EditorListener;

import com.amulyakhare.textdrawable.TextDrawable;
import com.woxthebox.draglistview.DragItemAdapter;
import stickers.core.views.ImageSticker;
import stickers.core.views.TextSticker;

import java.util.ArrayList;

public class LayerListAdapter extends DragItemAdapter<Pair<Long,String>,LayerListAdapter.LayerViewHolder> {
    private EditorListener listener;

    public void setListener(EditorListener editorListener) {
        this.listener=editorListener;
    }


    public class LayerViewHolder extends DragItemAdapter.ViewHolder
    {



        /**
         * Child 1 of the row is the icon and, through the id given in onCreateViewHolder, also the
         * drag handle; child 2 is the lock checkbox. The final false tells the drag library not to
         * start drags on a long press of the whole item.
         */
        LayerViewHolder(View itemView, int grabHandleId) {
            super(itemView, grabHandleId, false);
            ViewGroup layoutWrapper=(ViewGroup) itemView;

            icon=(ImageView) layoutWrapper.getChildAt(1);
            checkBox=(CheckBox) layoutWrapper.getChildAt(2);
        }

        @Override
        public void onItemClicked(View view) {

        }

        /**
         * Returning true consumes the long click, so no other handler receives it.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        ImageView icon;
        CheckBox checkBox;

    }

    private ArrayList<Pair<Long,String>> names;
    private ArrayList views;

    /**
     * names is kept here for id lookups and is also given to the base class as its item list.
     * views must line up with it index for index.
     */
    public LayerListAdapter (ArrayList<Pair<Long,String>> names, ArrayList<View> views)
    {
        this.names=names;
        this.views=views;
        setItemList(names);
    }


    /**
     * The Long in each pair must be unique, because the drag library uses it to tell rows apart.
     */
    @Override
    public long getUniqueItemId(int position) {
        return names.get(position).first;
    }


    @Override
    public void onBindViewHolder(final LayerViewHolder holder, final int position) {
        super.onBindViewHolder(holder,position);
        // The listener captures the bind-time position and reads the box after the click has
        // toggled it: checked calls lockLayer, and unchecked calls unlockLayer.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.checkBox.isChecked()){
                    listener.lockLayer(position);
                }
                else if(!holder.checkBox.isChecked()) {
                    listener.unlockLayer(position);
                }
            }
        });

        if( views.get(position) instanceof ImageSticker) {

            // Expects the image sticker's main view to be an ImageView holding a BitmapDrawable,
            // and reads the bitmap straight from that drawable.
            Bitmap image = ((BitmapDrawable) ((ImageView) ((ImageSticker) views.get(position)).getMainView()).getDrawable()).getBitmap();
            holder.icon.setImageBitmap(image);
        }

        else if(views.get(position) instanceof TextSticker)
        {
            // Text layers show up to the first two characters of their text as the icon
            String name=((TextSticker)views.get(position)).getMainView().getText().toString();
            TextDrawable.IShapeBuilder builder = TextDrawable.builder();
            TextDrawable icon = null;
            // Example: "Hello" gives a badge reading "He", and "A" gives "A".
            if (name.length() >= 2)
            { icon = builder.buildRound(name.substring(0,2), Color.DKGRAY); }
            else
            { icon = builder.buildRound( name, Color.DKGRAY); }
            holder.icon.setImageDrawable(icon);

        }


    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layers_list_model, parent, false);
        // A fresh view id per row lets each holder find its own handle by id.
        int grabHandle = View.generateViewId();
        ViewGroup layoutWrapper = (ViewGroup) view;
        layoutWrapper.getChildAt(1).setId(grabHandle);

        return new LayerViewHolder(view, grabHandle);
    }

}
