/*
 * Lets the user create a new custom power mode or change an existing one, and saves it as a
 * seven-value string list in Pref_DB under the mode's name. The name itself goes into the
 * "custom_mode_main" index list. The launching intent selects the path: a "msg" extra of "add"
 * starts from the defaults set in onCreate, and any other value loads the record named by the
 * "title" extra into the switches and labels. Switch listeners and the brightness and timeout
 * dialogs only update string fields. Nothing reaches storage until the fix button runs
 * modeEdit_btn_click, or the delete menu removes the name from the index.
 */
package com.calvetec.gobattery.saver.volt.Mode;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

/**
 * Edit screen for one mode. Position 3, given by the "pos" extra, is the system mode: its name is
 * locked and it cannot be deleted.
 */
public class Mode_Edit extends AppCompatActivity {

    ImageView backButton, edittxt_clear;
    /**
     * msg holds the "msg" extra that selects the path. timeout holds the pending timeout code:
     * plain seconds such as "15", or minutes with a "_1" suffix such as "10_1".
     */
    String msg, title, timeout;
    Button edit_mode_fix_btn;
    EditText edit_mode_edittxt;
    public ArrayList<String> modeTitles;
    /**
     * Pending values for the record in stored form: each toggle is "on" or "off", and brightness
     * is a percentage string or "auto".
     */
    String vibrateState, wifiState, bluetoothState, syncState, hapticState, brightness;
    TextView brightnessTxt, timeoutTxt, screenTitle;

    RelativeLayout brightdialog, timeoutdialog;
    SwitchCompat vibrateSwitch, wifiSwitch, bluetoothSwitch, syncSwitch, hapticSwitch;
    /**
     * Compared with the stored "mode_selected" value to block deleting the active mode.
     */
    int position;
    /**
     * titleName is the name the mode was opened with; renaming in edit mode is detected by
     * comparing title with it. brightnessvalue holds the brightness dialog's uncommitted choice.
     */
    String titleName, brightnessvalue;
    String alertbox_Brightness;
    /**
     * Window attributes reused by the brightness dialog to preview the level on this screen.
     */
    WindowManager.LayoutParams lp;

    private InterstitialAd interstitialAd1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode__edit);

        // The interstitial must be created before loadFBInterstitial1, which does nothing while
        // the field is null.
        initFBInterstitial1(this);
        loadFBInterstitial1();

        // Banner is added to its container before loading; load errors are only logged under the
        // "banner" tag.
        AdView adView = new AdView(this, getString(R.string.fb_banner3),AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner",""+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        adView.loadAd();

        // Defaults for a new mode. Edit mode overwrites all of these from the stored record
        // further down.
        title = "";
        brightnessvalue = "";
        msg = "";
        titleName = "";
        timeout = "15";
        brightness = "30";
        vibrateState = "off";
        wifiState = "off";
        bluetoothState = "off";
        syncState = "off";
        hapticState = "off";
        alertbox_Brightness = "";

        backButton = findViewById(R.id.back);
        edit_mode_edittxt = findViewById(R.id.edit_mode_edittxt);
        edit_mode_fix_btn = findViewById(R.id.edit_mode_fix_btn);
        edittxt_clear = findViewById(R.id.edit_mode_edittxt_clear);
        vibrateSwitch = findViewById(R.id.mode_edit_switch);
        wifiSwitch = findViewById(R.id.mode_edit_switch1);
        bluetoothSwitch = findViewById(R.id.mode_edit_switch2);
        syncSwitch = findViewById(R.id.mode_edit_switch3);
        hapticSwitch = findViewById(R.id.mode_edit_switch4);
        screenTitle = findViewById(R.id.txte);

        brightnessTxt = findViewById(R.id.edit_mode_brighttxt);
        timeoutTxt = findViewById(R.id.edit_mode_timeouttxt);

        brightdialog = findViewById(R.id.edit_mode_brightLay);
        timeoutdialog = findViewById(R.id.edit_mode_timeoutLay);

        // The clear icon starts hidden; the text watcher shows it once the field has text.
        edittxt_clear.setVisibility(View.GONE);
        modeTitles = new ArrayList<String>();

        edit_mode_fix_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is saved, and the screen possibly finished, before any interstitial
                // that has already loaded is shown.
                modeEdit_btn_click();
                showFBInterstitial1();
            }
        });

        edittxt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides this icon and empties title.
                edit_mode_edittxt.setText("");
                edit_mode_edittxt.setHint("");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; pending changes live only in fields.
                finish();

            }
        });

        brightdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Edit_Mode_Dialog_Seek(Mode_Edit.this);

            }
        });
        timeoutdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edit_mode_dialog_listview(Mode_Edit.this);

            }
        });


        // Each switch listener turns the checked state into the "on"/"off" form used in the stored
        // record. Calls to setChecked during the edit-mode load also fire these listeners.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    vibrateState = "on";

                } else {
                    vibrateState = "off";
                }
            }
        });

        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wifiState = "on";
                } else {
                    wifiState = "off";
                }
            }
        });

        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    bluetoothState = "on";
                } else {
                    bluetoothState = "off";
                }
            }
        });

        syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    syncState = "on";
                } else {
                    syncState = "off";
                }
            }
        });

        hapticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    hapticState = "on";
                } else {
                    hapticState = "off";
                }
            }
        });

        edit_mode_edittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {
                    edittxt_clear.setVisibility(View.GONE);
                } else {

                    edittxt_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // title always mirrors the field text, so modeEdit_btn_click and the delete dialog
                // both read the name currently in the box.
                title = "";

                title = edit_mode_edittxt.getText().toString();

            }
        });

        // The launching intent must carry these extras, because msg is dereferenced right away.
        Bundle bundle = getIntent().getExtras();
        msg = bundle.getString("msg");
        titleName = bundle.getString("title");
        position = bundle.getInt("pos");

        if (msg.equals("add")) {
            screenTitle.setText("Add mode");
        } else {
            title = titleName;
            // setText fires the watcher, which sets title again and makes the clear icon visible.
            edit_mode_edittxt.setText(title);

            // Disabling comes after setText, so INVISIBLE overrides the watcher's VISIBLE while
            // keeping the icon's layout space.
            if (position == 3) {
                edit_mode_edittxt.setEnabled(false);
                edittxt_clear.setVisibility(View.INVISIBLE);
            }

            // Indexes 0 to 6 are read directly, so a record stored under this name must have all
            // seven entries, in the order written by the Put methods.
            ArrayList<String> data = Edit_CustomMode_Get(title);

            if (data.get(0).equals("auto")) {
                brightnessTxt.setText("Auto");
                brightness = "auto";
            } else {
                brightnessTxt.setText(data.get(0) + "%");
                brightness = data.get(0);
            }

            // A "_1" suffix marks minutes, so "2_1" is shown as "2 min". Any other value is taken
            // as seconds, so "30" is shown as "30secs".
            if (data.get(1).equals("1_1")) {
                timeoutTxt.setText("1 min");
                timeout = "1_1";
            } else if (data.get(1).equals("2_1")) {
                timeoutTxt.setText("2 min");
                timeout = "2_1";
            } else if (data.get(1).equals("10_1")) {
                timeoutTxt.setText("10 min");
                timeout = "10_1";
            } else if (data.get(1).equals("30_1")) {
                timeoutTxt.setText("30 min");
                timeout = "30_1";
            } else {
                timeoutTxt.setText(data.get(1) + "secs");
                timeout = data.get(1);
            }

            if (data.get(2).equals("on")) {
                vibrateSwitch.setChecked(true);
                vibrateState = "on";
            } else {
                vibrateSwitch.setChecked(false);
                vibrateState = "off";
            }
            if (data.get(3).equals("on")) {
                wifiSwitch.setChecked(true);
                wifiState = "on";
            } else {
                wifiSwitch.setChecked(false);
                wifiState = "off";
            }
            if (data.get(4).equals("on")) {
                bluetoothSwitch.setChecked(true);
                bluetoothState = "on";
            } else {
                bluetoothSwitch.setChecked(false);
                bluetoothState = "off";
            }
            if (data.get(5).equals("on")) {
                syncSwitch.setChecked(true);
                syncState = "on";
            } else {
                syncSwitch.setChecked(false);
                syncState = "off";
            }
            if (data.get(6).equals("on")) {
                hapticSwitch.setChecked(true);
                hapticState = "on";
            } else {
                hapticSwitch.setChecked(false);
                hapticState = "off";
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds the delete action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.edit_mode_menu, menu);
        return true;
    }

    /**
     * Builds the interstitial and reloads it after each dismissal, so a later press of the fix
     * button can show a fresh ad.
     */
    private void initFBInterstitial1(Context context) {

        interstitialAd1 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb3));

        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Asks for the next ad as soon as the current one closes.
                loadFBInterstitial1();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Requests an ad only when none is loaded yet, which avoids reloading a ready ad.
     */
    private void loadFBInterstitial1() {
        if (interstitialAd1 != null) {
            if (!interstitialAd1.isAdLoaded())
                interstitialAd1.loadAd();
        }
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the press continues with no ad.
     */
    public void showFBInterstitial1() {
        if (interstitialAd1 != null) {
            if (interstitialAd1.isAdLoaded()) {

                interstitialAd1.show();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_delete) {

            Pref_DB prefs = new Pref_DB(this);
            // The active mode is identified by position, not by name.
            int selectedMode = prefs.getInt("mode_selected");

            if (position == selectedMode) {
                Toast.makeText(Mode_Edit.this, "Cannot delete active mode", Toast.LENGTH_LONG).show();
            } else if (position == 3) {
                Toast.makeText(Mode_Edit.this, "Cannot delete System Mode", Toast.LENGTH_LONG).show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialog));
                alertDialogBuilder.setTitle("Delete");
                alertDialogBuilder
                        .setMessage("Are you sure you want delete")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the name is taken out of the "custom_mode_main" index; the
                                // screen closes once the updated list is written back.
                                Pref_DB prefDB =  new Pref_DB(Mode_Edit.this);
                                ArrayList<String> data = new ArrayList<>();
                                data = prefDB.getListString("custom_mode_main");
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).equals(title)) {
                                        data.remove(i);
                                    }

                                }
                                prefDB.putListString("custom_mode_main", data);

                                dialog.dismiss();
                                finish();


                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // the dialog closes on its own and nothing else happens
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }


        }
        // Every item, delete included, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when the system reports an active network that is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Membership is tested on the second argument, but the first one is appended. The only caller
     * passes the field text and the title field, which the watcher keeps equal. A duplicate shows
     * a toast, changes nothing and returns false.
     */
    public boolean Add_Custom_Mode_Main(String titleToAdd, String nameToCheck) {

        Pref_DB prefDB = new Pref_DB(Mode_Edit.this);
        // Replaces the field with a fresh copy of the stored index before checking and appending.
        modeTitles = prefDB.getListString("custom_mode_main");

        if (modeTitles.contains(nameToCheck)) {
            Toast.makeText(getApplicationContext(), nameToCheck + ": Already Exist", Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (modeTitles.size() == 0) {

                modeTitles.add(titleToAdd);
                prefDB.putListString("custom_mode_main", modeTitles);
            } else {
                modeTitles.add(titleToAdd);

                prefDB.putListString("custom_mode_main", modeTitles);
            }

        }
        return true;
    }


    /**
     * Reads the record stored under a mode name. In this file it is used to fill the screen in
     * edit mode.
     */
    public ArrayList<String> Edit_CustomMode_Get(String key) {
        Pref_DB prefDB = new Pref_DB(Mode_Edit.this);

        return prefDB.getListString(key);
    }


    /**
     * Writes the seven values as one list under the mode's name, always in the fixed order
     * brightness, timeout, vibrate, wifi, bluetooth, sync, haptic. It then returns the list as
     * read back from storage.
     */
    public ArrayList<String> Edit_CustomMode_Put(String key, String brightness, String timeout, String vibrate, String wifi, String bluetooth, String sync, String haptic) {
        ArrayList<String> data = new ArrayList<>();
        Pref_DB prefDB = new Pref_DB(Mode_Edit.this);
        data.add(brightness);
        data.add(timeout);
        data.add(vibrate);
        data.add(wifi);
        data.add(bluetooth);
        data.add(sync);
        data.add(haptic);
        prefDB.putListString(key, data);

        data = prefDB.getListString(key);

        return data;
    }


    /**
     * Writes a default record under the key and returns it as read back. The defaults are 100
     * percent brightness, 15 seconds, vibrate off, wifi on, bluetooth off, sync off and haptic on.
     */
    public ArrayList<String> Add_CustomMode_Get(String key) {
        //Brightness, timeout, vibrate, wifi, bluetooth, sync, haptic

        ArrayList<String> data = new ArrayList<>();
        Pref_DB prefDB = new Pref_DB(Mode_Edit.this);


        //add data
        data.add("100");
        data.add("15");
        data.add("off");
        data.add("on");
        data.add("off");
        data.add("off");
        data.add("on");

        //put data into pref
        prefDB.putListString(key, data);

        //get and return data
        data = prefDB.getListString(key);

        return data;
    }

    /**
     * Same write-then-read-back as Edit_CustomMode_Put, with the same order of values; the add
     * path of modeEdit_btn_click uses this one.
     */
    public ArrayList<String> Add_CustomMode_Put(String key, String brightness, String timeout, String vibrate, String wifi, String bluetooth, String sync, String haptic) {
        ArrayList<String> data = new ArrayList<>();
        Pref_DB prefDB = new Pref_DB(Mode_Edit.this);
        data.add(brightness);
        data.add(timeout);
        data.add(vibrate);
        data.add(wifi);
        data.add(bluetooth);
        data.add(sync);
        data.add(haptic);
        prefDB.putListString(key, data);

        data = prefDB.getListString(key);

        return data;
    }


    /**
     * Picks a brightness percentage or auto. The chosen value is kept in brightness and shown in
     * brightnessTxt only when Ok is pressed.
     */
    public void Edit_Mode_Dialog_Seek(Context context) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setTitle("Brightness");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 30);

        final TextView autoLabel = new TextView(context);
        //Creating a Switch
        final SwitchCompat switchButton = new SwitchCompat(context);
        autoLabel.setText("Auto");
        autoLabel.setPadding(50, 50, 50, 50);


        final SeekBar seekbar = new SeekBar(context);
        // The bar always opens at 30, whatever was chosen before. Pressing Ok without moving it,
        // with Auto off, saves "30".
        seekbar.setProgress(30);
        brightnessvalue = String.valueOf(seekbar.getProgress());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move updates the pending value and previews it on this activity's window.
                brightnessvalue = String.valueOf(progress);
                alertbox_Brightness = String.valueOf(progress);

                lp = getWindow().getAttributes();
                // The window expects 0.0 to 1.0, so the percentage is divided by 100. For
                // example, a progress of 20 gives 0.2.
                lp.screenBrightness = progress / 100.0f;
                getWindow().setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // the seek bar is disabled while "Auto" is switched on
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean b) {
                if (b) {
                    seekbar.setEnabled(false);
                }
                else {
                    seekbar.setEnabled(true);
                }
            }
        });
        // The label and switch sit side by side in one row under the seek bar; the margins apply
        // to the outer vertical layout.
        LinearLayout autoRow = new LinearLayout(context);
        autoRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        layout.addView(seekbar);
        autoRow.addView(autoLabel);
        autoRow.addView(switchButton);
        layout.addView(autoRow);

        builder.setView(layout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Auto takes priority: when checked, the seek value is ignored and "auto" is
                // stored.
                if (switchButton.isChecked()) {
                    brightnessTxt.setText("Auto");
                    brightness = "auto";
                } else {
                    brightnessTxt.setText(brightnessvalue + "%");
                    brightness = String.valueOf(brightnessvalue);
                }
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Cancel leaves brightness and its label as they were.
                dialog.dismiss();
            }


        });


        builder.show();
    }


    /**
     * Offers six fixed timeouts. The tapped row index picks both the label and the stored code.
     */
    public void edit_mode_dialog_listview(Context context) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                new String[]{"15 secs", "30 secs", "1 min", "2 mins", "10 mins", "30 mins"});


        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(this);
        builderSingle.setTitle("Screen Timeout");


        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Rows 0 and 1 store plain seconds. Rows 2 to 5 store minutes with the "_1"
                // suffix; for example, row 4 stores "10_1" and shows "10 mins".
                switch (i) {
                    case 0:
                        timeoutTxt.setText("15 secs");
                        timeout = "15";

                        dialog.cancel();
                        break;
                    case 1:
                        timeoutTxt.setText("30 secs");
                        timeout = "30";

                        dialog.cancel();
                        break;
                    case 2:

                        timeoutTxt.setText("1 min");
                        timeout = "1_1";

                        dialog.cancel();
                        break;
                    case 3:
                        timeoutTxt.setText("2 mins");
                        timeout = "2_1";

                        dialog.cancel();
                        break;
                    case 4:
                        timeoutTxt.setText("10 mins");
                        timeout = "10_1";
                        dialog.cancel();
                        break;
                    case 5:
                        timeoutTxt.setText("30 mins");
                        timeout = "30_1";
                        dialog.cancel();
                        break;

                }
            }
        });
        builderSingle.create().show();
    }


    /**
     * The record is keyed by title, which always holds the current text of the name field. So the
     * saved key is whatever name is in the box when the button is pressed, and an edited mode's
     * new name replaces its old one in the index.
     */
    public void modeEdit_btn_click() {

        String modeName = edit_mode_edittxt.getText().toString();

        // An empty name blocks both saving and finishing.
        if (TextUtils.isEmpty(modeName)) {
            edittxt_clear.setVisibility(View.GONE);
            edit_mode_edittxt.setError("Mode name is empty");

            Toast.makeText(this, "Mode name is empty", Toast.LENGTH_SHORT).show();
        } else if (msg.equals("add")) {

            // The name is added to the "custom_mode_main" index before the record itself is
            // written; an existing name keeps its record and the screen stays open.
            if (Add_Custom_Mode_Main(title, modeName)) {
                Add_CustomMode_Put(title, brightness,
                        timeout, vibrateState, wifiState, bluetoothState, syncState, hapticState);
                finish();
            }
        } else {
            // A changed name takes the old one's place in the "custom_mode_main" index; a name
            // that another mode has keeps that mode's record and the screen stays open.
            if (!title.equals(titleName)) {
                // The index is read fresh so the duplicate check sees names saved by other
                // screens.
                Pref_DB prefDB = new Pref_DB(Mode_Edit.this);
                modeTitles = prefDB.getListString("custom_mode_main");
                if (modeTitles.contains(title)) {
                    Toast.makeText(getApplicationContext(), title + ": Already Exist", Toast.LENGTH_LONG).show();
                    return;
                }
                // The old name must still be in the index, because its position is where the new
                // name goes.
                modeTitles.set(modeTitles.indexOf(titleName), title);
                prefDB.putListString("custom_mode_main", modeTitles);
            }
            // The record is written under the current name, whether or not it was renamed.
            Edit_CustomMode_Put(title, brightness,
                    timeout, vibrateState, wifiState, bluetoothState, syncState, hapticState);

            finish();


        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }


}
