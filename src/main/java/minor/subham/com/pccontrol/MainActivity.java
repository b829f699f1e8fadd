/*
 * Turns the phone into a touchpad and media remote for the connected PC by writing one text line
 * per action to ConnectionService.out. onCreate binds the buttons to this activity's onClick and
 * sets up banner and interstitial ads only while is_seen_home is false. It then checks the PC with
 * TestConnection, finishing the activity if it cannot be reached, and attaches the touch listener.
 * Every send requires ConnectionService.isConnected and a non-null out, so taps and drags after a
 * dropped connection send nothing.
 */
package minor.subham.com.pccontrol;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import minor.subham.com.pccontrol.analytics.AnalyticsEvent;
import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;
import minor.subham.com.pccontrol.utility.TestConnection;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    Button playPauseButton, nextButton, previousButton, mute;
    LinearLayout rclick, lclick;
    TextView mousePad;
    Context context;

    /**
     * Touch state shared across events: initX and initY hold the last reported finger position,
     * and disX and disY hold the latest delta.
     */
    private boolean mouseMoved = false;
    private float initX = 0, initY = 0, disX = 0, disY = 0;

    /**
     * Null when is_seen_home is true; onBackPressed guards its use with the same preference check.
     */
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;

    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        context = this;


        //init Button;

        playPauseButton = findViewById(R.id.playpause);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        rclick = findViewById(R.id.rclick);
        lclick = findViewById(R.id.lclick);
        mute = findViewById(R.id.mute);

        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        rclick.setOnClickListener(this);
        lclick.setOnClickListener(this);
        mute.setOnClickListener(this);

        mousePad = findViewById(R.id.mousePad);
        AdView mAdView = findViewById(R.id.adView);
        TestConnection test = new TestConnection(getApplicationContext());
        if (!PrefManager.getInstance(getApplicationContext()).getBoolean("is_seen_home")) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    beginPlayingGame();
                }
            });

            requestNewInterstitial();
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // On failure the activity finishes and isConnected is cleared, but the rest of onCreate
        // still runs, because finish() does not return early.
        if (test.testConnection()) {
            new AnalyticsEvent(getApplication()).sendEvent("recycler_selected", "mouse_feature");
        } else {
            Toast.makeText(getApplicationContext(), "Unable to reach your PC! Please reconnect!", Toast.LENGTH_LONG).show();
            finish();
            ConnectionService.isConnected = false;
        }
        mousePad.setOnTouchListener(new View.OnTouchListener() {


            public static final int SENSTIVITY = 2;

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                if (ConnectionService.isConnected && ConnectionService.out != null) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            // A touch-down only sets the anchor; nothing is sent until the finger
                            // moves.
                            initX = event.getX();

                            initY = event.getY();

                            mouseMoved = false;

                            break;

                        case MotionEvent.ACTION_MOVE:

                            disX = event.getX() - initX;

                            disY = event.getY() - initY;


                            // The anchor moves to the current point, so each message is the delta
                            // from the previous event. For example, a touch-down at (100, 200)
                            // followed by a move to (103, 198) sends "3.0,-2.0", and a further
                            // move to (103, 201) sends "0.0,3.0".
                            initX = event.getX();

                            initY = event.getY();

                            // send the movement delta as "dx,dy"
                            if (disX != 0 || disY != 0) {
                                // A move with zero change on both axes sends nothing.
                                ConnectionService.out.println(disX+","+disY);
                            }

                        default:
                            break;

                    }
                }
                // Returns true even when disconnected, which consumes the gesture so the pad keeps
                // receiving move events after a touch-down.
                return true;

            }

        });

    }

    private void beginPlayingGame() {
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Each control writes one fixed command line; the play/pause button sends "play". The
        // analytics event is logged only when the line is actually written.
        switch (v.getId()) {

            case R.id.previous:

                if (ConnectionService.isConnected && ConnectionService.out != null) {

                    ConnectionService.out.println("previous");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "previous");
                }
                break;

            case R.id.playpause:

                if (ConnectionService.isConnected && ConnectionService.out != null) {

                    ConnectionService.out.println("play");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "play");
                }
                break;

            case R.id.next:

                if (ConnectionService.isConnected && ConnectionService.out != null) {

                    ConnectionService.out.println("next");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "next");
                }
                break;

            case R.id.mute:

                if (ConnectionService.isConnected && ConnectionService.out != null) {

                    ConnectionService.out.println("mute");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "mute");
                }
                break;

            case R.id.lclick:

                if (ConnectionService.isConnected && ConnectionService.out != null) {
                    ConnectionService.out.println("lclick");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "lclick");
                }
                break;

            case R.id.rclick:

                if (ConnectionService.isConnected && ConnectionService.out != null) {
                    ConnectionService.out.println("rclick");
                    new AnalyticsEvent(getApplication()).sendEvent("button_pressed", "rclick");
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!PrefManager.getInstance(getApplicationContext()).getBoolean("is_seen_home")) {
            // super.onBackPressed() has already finished the activity; the ad is shown on top only
            // if it has loaded, and otherwise the miss is just logged.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
