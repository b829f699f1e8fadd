/*
 * Shows a three-column grid of feature tiles, sends the PC download link by email to one of the
 * phone's accounts, and handles back presses while a connection is running. onCreate sets a
 * first-run flag, builds the grid and wires the email button. It creates the interstitial ad only
 * while the is_seen_home preference is false. The email button leads to sendEmail, then to
 * getPrimaryEmailId (directly, or after the GET_ACCOUNTS grant in onRequestPermissionsResult),
 * then to sendEmailFinal, which POSTs to a relay and falls back to a mailto chooser. The adapter
 * calls back into callbackNotConnected, which opens either onboarding or the Wi-Fi/hotspot dialog.
 */
package minor.subham.com.pccontrol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import minor.subham.com.pccontrol.adapters.DataInterface;
import minor.subham.com.pccontrol.adapters.RecyclerViewAdapterPlacement;
import minor.subham.com.pccontrol.analytics.AnalyticsEvent;
import minor.subham.com.pccontrol.analytics.AnalyticsScreen;
import minor.subham.com.pccontrol.model.ItemObject;
import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;
import minor.subham.com.pccontrol.utility.Utils;

public class HomeActivity extends BaseActivity implements DataInterface {

    /**
     * Tile list passed to the adapter; getAllItemList refills it in place and then notifies the
     * adapter.
     */
    List<ItemObject> allItems = new ArrayList<>();
    RecyclerView rView;
    Dialog dialog;
    private RecyclerViewAdapterPlacement rcAdapter;
    AlertDialog.Builder alert = null;
    String SERVER_IP;
    int SERVER_PORT;
    private GridLayoutManager lLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in onCreate only while is_seen_home is false, and null otherwise, so each use below
     * sits inside that same preference check.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Matching account names for the email chooser; cleared at the start of each getPrimaryEmailId
     * call.
     */
    List<String> types = new ArrayList<>();
    int count = 0;
    /**
     * An account name must match Android's EMAIL_ADDRESS pattern to be offered in the chooser.
     */
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    /**
     * Progress dialog of the latest sendEmailFinal call; the Volley callbacks dismiss whatever
     * this field holds when they run.
     */
    ProgressDialog pd;
    String version;
    /**
     * Static so the queue outlives this activity; sendEmailFinal builds it lazily from the
     * application context.
     */
    private static RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the stored is_first_time flag is not yet true, the flag is set and the current
        // Firebase instance ID is deleted.
        if(!PrefManager.getInstance(getApplicationContext()).getBoolean("is_first_time")) {
            PrefManager.getInstance(getApplicationContext()).setBoolean("is_first_time", true);
            try {
                // A failure is only printed; the flag was already set above, so the deletion is
                // not retried on a later launch.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_home);
        setupRecyclerView();
        findViewById(R.id.email_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        if (!PrefManager.getInstance(getApplicationContext()).getBoolean("is_seen_home")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // A new ad is requested after every close, so a later back press has a loaded ad to
            // show.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    beginPlayingGame();
                }
            });

            // Preloads the first interstitial so onBackPressed can show it once loading finishes.
            requestNewInterstitial();
        }

        new AnalyticsScreen().sendScreenView(this.getClass().getName());

        // Sets a permit-all StrictMode policy for the calling (main) thread, so calls on the UI
        // thread that StrictMode would otherwise flag are allowed from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Builds the grid and attaches the adapter with this activity as its DataInterface callback,
     * then fills the tile list; any exception is printed and can leave the grid partly built.
     */
    private void setupRecyclerView() {
        try {
            rView = findViewById(R.id.list_features);
            rcAdapter = new RecyclerViewAdapterPlacement(this, allItems, this);
            lLayout = new GridLayoutManager(this, 3);
            // Positions 3 and 7 take all three spans and sit on their own row; with twelve tiles
            // the rows are 0-2, 3, 4-6, 7, 8-10 and 11.
            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    switch (position) {
                        case 3:
                            return 3;
                        case 7:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });
            rView.setHasFixedSize(false);
            rView.setLayoutManager(lLayout);
            rView.setAdapter(rcAdapter);
            getAllItemList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tile order matters: the span lookup keys on positions 3 and 7, which here are File Transfer
     * and Others.
     */
    private void getAllItemList() {
        allItems.clear();
        allItems.add(new ItemObject("Mouse", getResources().getDrawable(R.drawable.mouse)));//0
        allItems.add(new ItemObject("Presentation", getResources().getDrawable(R.drawable.casinoplayer)));//1
        allItems.add(new ItemObject("VLC", getResources().getDrawable(R.drawable.vlc)));//2
        allItems.add(new ItemObject("File Transfer", getResources().getDrawable(R.drawable.download)));//3
        allItems.add(new ItemObject("Mobile to Mobile", getResources().getDrawable(R.drawable.download)));//4
        allItems.add(new ItemObject("PC to Mobile", getResources().getDrawable(R.drawable.monitor)));//5
        allItems.add(new ItemObject("Mobile to PC", getResources().getDrawable(R.drawable.mobil)));//6
        allItems.add(new ItemObject("Others", getResources().getDrawable(R.drawable.download)));//7
        allItems.add(new ItemObject("Notification", getResources().getDrawable(R.drawable.router)));//8
        allItems.add(new ItemObject("Rate US", getResources().getDrawable(R.drawable.star)));//9
        allItems.add(new ItemObject("Remove Ads", getResources().getDrawable(R.drawable.remove_button)));//10
        allItems.add(new ItemObject("Visit Website", getResources().getDrawable(R.drawable.web)));//11

        // The items are added after setAdapter, so the adapter is told to rebind all of them.
        rcAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a live connection the user chooses between stopping ConnectionService and leaving
        // it running; without one the activity just finishes.
        if (ConnectionService.isConnected) {

            alert = new AlertDialog.Builder(this).setTitle("Terminate Connection?")
                    .setMessage("Are you sure you want to turn off connection?")
                    .setPositiveButton("Terminate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Stopping the service ends the PC connection; the interstitial is
                            // then shown after finish(), and only if it has finished loading.
                            stopService(new Intent(HomeActivity.this, ConnectionService.class));
                            finish();
                            if(!PrefManager.getInstance(getApplicationContext()).getBoolean("is_seen_home")) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }
                            }
                        }
                    })
                    .setNegativeButton("Stay in Background", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Finishes without stopping ConnectionService, so the service is left
                            // running after the screen closes.
                            finish();
                        }
                    });
            alert.show();
        }
        else {
            finish();
        }
    }

    /**
     * Opens onboarding whenever the adapter reports that no PC is connected, or the Wi-Fi/hotspot
     * dialog when the phone has no network address.
     */
    @Override
    public void callbackNotConnected() {
        if (getLocalIpAddress().equals("")) {
            showHotSpotDialog();
        } else {
            showConnectionDialog();
        }
    }

    /**
     * Delegates to Utils.getIPAddress(true); callbackNotConnected relies only on whether the
     * result is empty.
     */
    public String getLocalIpAddress() {
        return Utils.getIPAddress(true);
    }

    /**
     Opens the onboarding screen so the user can connect to a PC.
     */
    private void showConnectionDialog() {

        startActivity(new Intent(HomeActivity.this, OnBoardingActivity.class));
    }
    /**
     * Shows a full-width dialog asking about Wi-Fi. Each answer dismisses it, logs an
     * already_button event with its own label and shows a matching instruction toast; the close
     * icon only dismisses.
     */
    private void showHotSpotDialog() {

        final Dialog dialog = new Dialog(HomeActivity.this, R.style.Dialog);
        dialog.setContentView(R.layout.wifi_or_hotspot_dialog);

        //set up button
        TextView fromPc = dialog.findViewById(R.id.yes_pressed);
        fromPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AnalyticsEvent(getApplication()).sendEvent("already_button", "available_turning_on");
                Toast.makeText(getApplicationContext(), "Please turn on your WIFI and Try Again!", Toast.LENGTH_LONG).show();
            }
        });
        //set up button
        TextView no_Device = dialog.findViewById(R.id.no_pressed);
        no_Device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AnalyticsEvent(getApplication()).sendEvent("already_button", "not_available_at_all");
                Toast.makeText(getApplicationContext(), "Connect both your mobile and PC to Common Hotspot!", Toast.LENGTH_LONG).show();
            }
        });
        ImageView close = dialog.findViewById(R.id.imageView31);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not dismiss it; the buttons, the close icon and the back
        // key still do.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copies the window's current attributes first, so only the width and height change.
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // show dialog
        try {
            // show() can throw if the activity window is no longer valid, for example while it is
            // finishing; the error is printed instead of crashing the app.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginPlayingGame() {
    }

    /**
     * Needs mInterstitialAd to be non-null, which holds only when onCreate created it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * On Android 6.0 and later GET_ACCOUNTS is a runtime permission. If it is not yet granted, it
     * is requested with code 1, and getPrimaryEmailId runs from onRequestPermissionsResult once it
     * is granted. Older versions grant it at install time and go straight on.
     */
    private void sendEmail() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.GET_ACCOUNTS}, 1);
            } else {
                getPrimaryEmailId();
            }
        } else {
            getPrimaryEmailId();
        }
    }
    /**
     * Lists the device accounts whose names match the email pattern and logs a new_email_id event
     * with each name. It then shows them in a chooser, and picking one passes it to
     * sendEmailFinal. With no matching account the chooser shows only its title.
     */
    void getPrimaryEmailId(){

        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();

        types.clear();
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Select Email");
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                types.add(account.name);
                new AnalyticsEvent(getApplication()).sendEvent("new_email_id", account.name);

                count++;
            }
        }
        // Copied into an array because setItems takes an array, and the click handler indexes this
        // final array by which.
        final String[] values = new String[types.size()];
        for ( int i=0 ; i< types.size(); i++ ) {
            values[i] = types.get(i);
        }


        b.setItems(values, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                sendEmailFinal(values[which]);

            }

        });

        b.show();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the GET_ACCOUNTS request from sendEmail; a denial ends the flow with no
        // message.
        if (requestCode == 1) {
            // an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                getPrimaryEmailId();
            }
        }
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Shows a blocking progress dialog and POSTs emailId as a form field to the URL stored under
     * MAIL_RELAY_URL, with a built-in default. A reply body equal to emailId counts as sent and
     * shows the confirmation. Any other body, or any network or HTTP error, opens a mailto chooser
     * with subject and text filled in, so the user can send the mail themselves. Every path
     * dismisses pd first.
     */
    void sendEmailFinal(final String emailId){
        pd = new ProgressDialog(this);

        pd.setTitle("Processing...");
        pd.setMessage("Please wait.");
        // Non-cancelable, so the user cannot start a second request that would replace pd while
        // this request's callbacks still refer to the field.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();


        String url = PrefManager.getInstance(getApplicationContext()).getString(PrefManager.MAIL_RELAY_URL, "http://mail-relay.example/pcconnect/sendEmail.php");
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Exact string match: a trailing newline or extra whitespace in the server
                        // reply sends the user to the mailto fallback.
                        if (response.equals(emailId)) {
                            pd.dismiss();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
                            dialog.setCancelable(false);
                            dialog.setTitle("Just Last step away!");
                            dialog.setMessage("We have just sent you an email! Open your mail "+emailId+" on your PC to continue! Make sure to check your spam folder if in case!");
                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(),"Check your MAIL for instruction",Toast.LENGTH_LONG).show();
                                }
                            });
                            AlertDialog alert = dialog.create();
                            alert.show();

                        } else {
                            pd.dismiss();
                            // Uri.fromParts builds a mailto URI addressed to the chosen account,
                            // and ACTION_SENDTO limits the chooser to apps that handle that
                            // scheme.
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", emailId, null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PC Connect MAIL");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Download the PC Connect from this link");
                            startActivity(Intent.createChooser(emailIntent, null));
                            Toast.makeText(getApplicationContext(), "Please send this mail to your self!", Toast.LENGTH_LONG).show();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", emailId, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PC Connect MAIL");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Download the PC Connect from this link");
                startActivity(Intent.createChooser(emailIntent, null));
                Toast.makeText(getApplicationContext(), "Please send this mail to your self!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emailId", emailId);
                return params;
            }
        };
        // Instantiate the RequestQueue once: every request of the app shares its worker threads.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

}
