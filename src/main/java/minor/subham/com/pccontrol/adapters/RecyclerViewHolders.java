package minor.subham.com.pccontrol.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import minor.subham.com.pccontrol.R;

/**
 * Used for click listeners on items of RecyclerViewAdapterPlacement class
 */
class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView featureName;
    /**
     * badge is never assigned here, so it stays null.
     */
    ImageView featureIcon,badge;
    RelativeLayout card_item;


    RecyclerViewHolders(View itemView) {
        super(itemView);
        // Registered so the item is clickable; the real handling is on card_item in the adapter.
        itemView.setOnClickListener(this);
        featureName = itemView.findViewById(R.id.country_name);
        featureIcon = itemView.findViewById(R.id.country_photo);
        card_item = itemView.findViewById(R.id.card_item);
    }

    @Override
    public void onClick(View view) {
        //No action here; item clicks are handled by the adapter
    }
}
