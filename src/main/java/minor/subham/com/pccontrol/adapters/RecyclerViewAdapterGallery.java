/*
 * Shows local image files in a grid, each with a checkbox, and keeps each item's selection in the
 * shared ItemObjectImage list rather than in the views. onBindViewHolder copies an item's checked
 * flag into its checkbox and loads its file through Glide. A tap on a row flips that item's flag
 * in the list and calls notifyItemChanged, which rebinds the row from the list. The list is stored
 * as passed, so the caller reads selections from the same objects.
 */
package minor.subham.com.pccontrol.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import minor.subham.com.pccontrol.R;
import minor.subham.com.pccontrol.model.ItemObjectImage;
import minor.subham.com.pccontrol.utility.GridRecyclerItem;

public class RecyclerViewAdapterGallery extends RecyclerView.Adapter<RecyclerViewAdapterGallery.RecyclerViewHoldersGallery>{
    /**
     * The checked flags stored here decide what each checkbox shows, because holders are recycled
     * between rows.
     */
    private List<ItemObjectImage> itemList;
    private Context context;


    public RecyclerViewAdapterGallery(Context context, List<ItemObjectImage> itemList) {
        this.itemList = itemList;
        this.context = context;

    }

    @Override
    public RecyclerViewHoldersGallery onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, null);
        return new RecyclerViewHoldersGallery(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHoldersGallery holder, final int position) {
        if( holder instanceof RecyclerViewHoldersGallery) {
            try{
                if(position<= itemList.size()) {
                    // The checkbox is set on every bind, because a recycled holder still shows the
                    // previous item's state.
                    holder.selected.setChecked(itemList.get(position).isChecked());
                    String filename = itemList.get(position).getImage();
                    Uri uri = Uri.fromFile(new File(filename));
                    // The file loads with a thumbnail at 20% size first and without disk caching.
                    // The launcher icon is shown if loading fails.
                    Glide.with(context)
                            .load(uri)
                            .thumbnail(0.2F)
                            .crossFade()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.image);
                }
            }
            catch (Exception e){
                // A failure while binding is only logged, and the row keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    class RecyclerViewHoldersGallery extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        GridRecyclerItem card_item;
        CheckBox selected;
        RecyclerViewHoldersGallery(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = itemView.findViewById(R.id.selected_image);
            card_item = itemView.findViewById(R.id.grid_recycleritem);
            selected = itemView.findViewById(R.id.selected);
        }

        @Override
        public void onClick(View view) {
            // The flag flips in the list, and the rebind from notifyItemChanged then sets the
            // checkbox from the list again.
            int pos=getPosition();
            boolean checked= itemList.get(pos).isChecked();
            if(checked){
                selected.setChecked(false);
                itemList.get(pos).setChecked(false);
            }
            else{
                selected.setChecked(true);
                itemList.get(pos).setChecked(true);
            }
            notifyItemChanged(pos);
        }
    }



}
