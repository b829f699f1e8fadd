/*
 * Builds the feature menu from an ItemObject list, and picks a layout by position. Position 3 and
 * position 7 get their own text layouts, and every other position gets a card. onBindViewHolder
 * attaches a click listener to each row that routes by that fixed position. Depending on the
 * position, a tap opens an activity, shows a toast or opens notification-listener settings. When
 * ConnectionService.isConnected is false and the feature needs a connection, the tap calls
 * DataInterface.callbackNotConnected instead. The order of itemList therefore has to match the
 * position numbers used in the listener.
 */
package minor.subham.com.pccontrol.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import minor.subham.com.pccontrol.Feedback;
import minor.subham.com.pccontrol.MainActivity;
import minor.subham.com.pccontrol.PresentationActivity;
import minor.subham.com.pccontrol.R;
import minor.subham.com.pccontrol.RemoveAdvertisementsActivity;
import minor.subham.com.pccontrol.VlcActivity;
import minor.subham.com.pccontrol.model.ItemObject;
import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.service.NotificationService;

/**
 * Adapter between contents and their recyclerview
 */
public class RecyclerViewAdapterPlacement  extends RecyclerView.Adapter<RecyclerViewHolders> {
    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_TRANSFER_TEXT=1;
    private static final int TYPE_CARD=2;
    private static final int TYPE_OTHER_TEXT=3;
    String enrollment;
    private List<ItemObject> itemList;
    private Context context;
    private Bundle mGAParams;
    /**
     * The host supplies this callback, and it runs whenever a tapped feature needs a connection
     * that is absent.
     */
    DataInterface dt;

    public RecyclerViewAdapterPlacement(Context context, List<ItemObject> itemList, DataInterface dt) {
        this.itemList = itemList;
        this.context = context;
        this.dt=dt;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
       //Creates text view for text option and card item for other option
        RecyclerViewHolders rcv;
        if (viewType == TYPE_TRANSFER_TEXT) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout_file, null);
            rcv = new RecyclerViewHolders(layoutView);
        }
        else if(viewType==TYPE_OTHER_TEXT){
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_other_file, null);
            rcv= new RecyclerViewHolders(layoutView);
        }
        else {
            // TYPE_CARD, and any other code, falls through to the card layout.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_item, null);
            rcv = new RecyclerViewHolders(layoutView);
        }
        return rcv;
    }

    /**
     * Binds layouts to different components which are selected by the user
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        try {
            holder.featureName.setText(itemList.get(position).getName());
            holder.featureIcon.setImageDrawable(itemList.get(position).getImage());

            // The listener captures the position from bind time. For example, tapping position 2
            // while connected opens VlcActivity.
            holder.card_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0, position 1 and position 2 open their activities only when
                    // connected.
                    if (position == 0) {
                        if(ConnectionService.isConnected == true){
                            Intent i1 = new Intent(context, MainActivity.class);
                            context.startActivity(i1);
                        }

                        else
                        {
                            dt.callbackNotConnected();
                        }
                    }
                    if (position == 1) {

                        if(ConnectionService.isConnected == true){
                            Intent i1 = new Intent(context, PresentationActivity.class);
                            context.startActivity(i1);
                        }

                        else {
                            dt.callbackNotConnected();
                        }

                    }

                    // Position 4, position 5 and position 6 only show a placeholder toast, and
                    // even that needs a connection.
                    if (position == 4 || position == 5 || position==6)  {
                        if(ConnectionService.isConnected == true){
                            Toast.makeText(context, "This feature is coming Soon! Till now we have Mouse and VLC feature available!",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            dt.callbackNotConnected();
                        }
                    }

                    if (position == 8) {

                        // The permission check runs before the connection check. Without listener
                        // access, the user is sent to settings even when not connected.
                        if(isPermissionGranted() == false) {
                            Intent mainIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            context.startActivity(mainIntent);
                            Toast.makeText(context, "Find and Allow PC Connect to read notifications", Toast.LENGTH_LONG).show();

                        }
                        else if(ConnectionService.isConnected == true) {
                            Toast.makeText(context, "Relax! We will notify you on your PC once we receive notifications!", Toast.LENGTH_LONG).show();
                        }
                        else {
                            dt.callbackNotConnected();
                        }

                    }

                    if (position == 2) {
                        if(ConnectionService.isConnected == true){
                            Intent i1 = new Intent(context, VlcActivity.class);
                            context.startActivity(i1);

                        }
                        else {
                            dt.callbackNotConnected();
                        }
                    }

                    // Position 9, position 10 and position 11 act without a connection. Position 3
                    // and position 7 are text rows and have no branch here.
                    if (position == 9) {
                        Intent in = new Intent(context, Feedback.class);
                        context.startActivity(in);
                    }

                    if (position == 10) {
                        Intent in = new Intent(context, RemoveAdvertisementsActivity.class);
                        context.startActivity(in);
                    }

                    if (position == 11) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.remote-app.example/info/"));
                        context.startActivity(browserIntent);
                    }

                }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 3 returns TYPE_TRANSFER_TEXT, position 7 returns TYPE_OTHER_TEXT,
        // and position 0 returns TYPE_CARD.
        if (position==3) {
            return TYPE_TRANSFER_TEXT;
        }
        else if(position==7){
            return TYPE_OTHER_TEXT;
        }
        return TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Check whether the user has allowed this app to read
     * notifications or not
     * @return false if not allowed otherwise true
     */
    boolean isPermissionGranted()
    {
        // The secure setting holds a string of the enabled notification-listener components.
        // Access counts as granted when that string contains this app's NotificationService
        // component name in flattened form, and a null setting yields false.
        ComponentName cn = new ComponentName(context, NotificationService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return (flat!=null && flat.contains(cn.flattenToString()));
    }

}
