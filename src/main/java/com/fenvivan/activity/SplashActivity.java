/*
 * Shows the splash screen, fetches the merchant's master data, then opens the next screen. A 2500
 * ms delay in onCreate triggers getMasterData, which posts the request as call number 1, and the
 * logo animations play from onWindowFocusChanged. The reply comes back through the
 * ListenerPostData callbacks. On success the data is stored and, after another 1000 ms, the outlet
 * list decides between LandingActivity and LocationSelectionActivity. A non-success reply shows
 * the server message and the update dialog. The chatId and senderId extras read in onCreate are
 * passed to the next screen when a chat id was given.
 */
package com.fenvivan.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvivan.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvivan.asyntask.AsyncPostDataResponseNoProgress;
import com.fenvivan.listener.ListenerPostData;
import com.fenvivan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData {

    /**
     * Set to this activity in onCreate and used for toasts, the request, intents, the dialog and
     * the AppUtils storage calls.
     */
    Context context;

    ImageView imgText1, imgText2, imgTag;
    String senderId,receiverId;
    /**
     * Starts empty, so the check before navigation skips the chat extras when the launch intent
     * carries none; onCreate also resets it to "" when the key is absent.
     */
    String chatId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the window may extend beyond the screen decorations, so the splash
        // fills the whole display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_splash);

        context = this;
        imgText1 = findViewById(R.id.imgText1);
        imgText2 = findViewById(R.id.imgText2);

        imgTag = findViewById(R.id.imgTag);

        // The request is sent 2500 ms after onCreate; navigation then waits for the response plus
        // the 1000 ms delay in onPostRequestSucess.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getMasterData();
            }
        }, 2500);

        // Each missing key falls back to an empty string rather than null; a launch with no extras
        // at all leaves senderId and receiverId null and chatId empty.
        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                if (extra.containsKey("chatId")) {
                    chatId = extra.getString("chatId");
                } else {
                    chatId = "";
                }
                if (extra.containsKey("reciverId")) {
                    receiverId = extra.getString("reciverId");
                } else {
                    receiverId = "";
                }
                if (extra.containsKey("senderId")) {
                    senderId = extra.getString("senderId");
                } else {
                    senderId = "";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMasterData() {
        // Without a network nothing is sent and no callback follows, so the app stays on the
        // splash screen.
        if (AppUtils.isNetworkAvailable(context)) {
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // Form fields: the merchant id from resources, a fixed version code, the key from
                // AppUtils.getFcmRegistrationKey, and fixed device and app type codes.
                nameValuePairs.add(new BasicNameValuePair("vendorid", getString(R.string.merchant_id)));
                nameValuePairs.add(new BasicNameValuePair("versioncode", "10"));
                nameValuePairs.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                nameValuePairs.add(new BasicNameValuePair("device_type", "1"));
                nameValuePairs.add(new BasicNameValuePair("app_type", "2"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileshopfiltertree);
                // The created object is not kept; results arrive through this activity's
                // ListenerPostData methods, tagged with call number 1.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int callNumber, String response) {
        // Only call number 1, the master-data request, is handled; replies with other numbers are
        // ignored.
        if (callNumber == 1) {
            try {
                // The reply must hold a commandResult object; a missing key or invalid JSON lands
                // in the JSONException branch, which reports the message through
                // onPostRequestFailed.
                final JSONObject commandResultObj = new JSONObject(response).getJSONObject("commandResult");

                Log.e("resp", "splash" + response);

                // success is read as an int; any value other than 1 shows the server message and
                // the update dialog.
                if (commandResultObj.getInt("success") == 1) {

                    // The whole data string is stored before the delay, so it stays saved even if
                    // the later navigation step fails.
                    AppUtils.setMasterData(context, commandResultObj.getString("data"));
                    // Navigation waits another 1000 ms; any exception in here is caught and
                    // logged, which leaves the splash on screen with no next activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                                com.localmafiyacore.utils.AppUtils.setMerchantCategoryLevel(context, commandResultObj.getJSONObject(
                                        "data").getString(
                                        "merchantCategoryLevel"));


                                JSONArray jsonArray = commandResultObj.getJSONObject("data").getJSONArray("outletFilterTree");
                                Intent intent;
                                // With several outlets, the stored selection decides: if it has an
                                // outlet_id the landing screen opens, otherwise the location
                                // picker opens with the sliders and vendor info.
                                if (jsonArray.length() > 1) {


                                    // The stored outlet must parse as JSON; if it does not, the
                                    // exception is caught and no screen opens.
                                    if (new JSONObject(AppUtils.getSelectedOutlet(context)).has("outlet_id")) {
                                        String outlet_id = new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id");
                                        // Replaces the stored outlet with the server's entry whose
                                        // outlet_id matches, ignoring case; with no match the old
                                        // stored value stays and the landing screen still opens.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject item = jsonArray.getJSONObject(i);
                                            if (item.getString("outlet_id").equalsIgnoreCase(outlet_id)) {
                                                AppUtils.setSelectedOutlet(context, item.toString());
                                                break;
                                            }
                                        }
                                        intent = new Intent(context, LandingActivity.class);
                                    } else {
                                        intent = new Intent(context, LocationSelectionActivity.class);
                                        intent.putExtra("merchantSliders", commandResultObj.getJSONObject("data").getJSONArray("merchantSliders").toString());
                                        intent.putExtra("vendorInfo", commandResultObj.getJSONObject("data").getJSONObject("vendorInfo").toString());

                                    }
                                } else {

                                    // A single outlet is selected automatically; with an empty
                                    // array getJSONObject(0) throws and the catch leaves the app
                                    // on the splash screen.
                                    intent = new Intent(context, LandingActivity.class);

                                    JSONObject outlet = jsonArray.getJSONObject(0);
                                    AppUtils.setSelectedOutlet(context, outlet.toString());

                                }

                                intent.putExtra("name", getString(R.string.shop_name));
                                // Chat extras go forward only when a non-empty chatId arrived with
                                // the launch intent.
                                if (!chatId.equalsIgnoreCase("")) {
                                    intent.putExtra("chatId", chatId);
                                    intent.putExtra("senderId", senderId);
                                }
                                startActivity(intent);
                                // finish removes the splash from the back stack, so Back on the
                                // next screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1000);
                } else {
                    Toast.makeText(context, commandResultObj.getString("message"), Toast.LENGTH_SHORT).show();
                    updateAppAlert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onPostRequestFailed(callNumber, e.getMessage());

            }

        }

    }

    @Override
    public void onPostRequestFailed(int callNumber, String response) {

        // Only shows the message; no retry is scheduled, so the splash stays visible.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the animations replay whenever the window gets focus back,
        // for example after a dialog closes.
        if (hasFocus) {
            imgText2.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInDown).duration(1600).playOn(imgText2);
            imgText1.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInLeft).duration(1500).playOn(imgText1);
            // The tag image fades in at 1700 ms, around when the 1500 ms and 1600 ms slides
            // finish.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    imgTag.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(imgTag);
                }
            }, 1700);
        }

    }

    /**
     * Asks the user to update. Yes clears the stored user id, sends the logout broadcast and opens
     * the store listing; No closes the dialog and finishes the splash.
     */
    public void updateAppAlert() {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            // set title

            alertDialogBuilder.setTitle("Your App version is depricated. Please update your app");

            alertDialogBuilder
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The user id is cleared before the logout broadcast is sent.
                            AppUtils.setUserId(context, "");
                            Intent intent = new Intent();
                            intent.setAction("com.package.ACTION_LOGOUT");
                            sendBroadcast(intent);
                            try {
                                // The market scheme opens the installed store app; if no activity
                                // handles it, the same listing opens through the Google Play web
                                // page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenvivan")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenvivan")));
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
