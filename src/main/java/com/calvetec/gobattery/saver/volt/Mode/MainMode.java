/*
 * Shows battery-saving modes in a RecyclerView and, when a row is tapped, applies that mode to the
 * device settings. initializeData builds four fixed rows (Prolong, General, Sleep, My mode), and
 * Custom_Mode appends user-created titles read from Pref_DB. The click listener maps a row's
 * position to ProLongMode, GeneralMode, SleepMode or CustomMode. Each of those shows a
 * confirmation dialog whose Apply button changes Wi-Fi, Bluetooth, brightness, screen timeout,
 * ringer mode, master sync and haptic feedback, and on API 23 and later every row first needs
 * write-settings permission. My mode and custom modes are stored in Pref_DB as a seven-string list
 * keyed by the mode title, written by Edit_CustomMode_Put and read back by index in CustomMode,
 * and after Apply the row index is saved under "mode_selected".
 */
package com.calvetec.gobattery.saver.volt.Mode;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.FloatingActionButton.FloatingActionButton;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.modeModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.List;

public class MainMode extends Fragment {

    RecyclerView mode_rv;
    FloatingActionButton mode_fab;
    /**
     * Row models in display order; the click handler relies on indices 0 to 3 being the four fixed
     * rows from initializeData and on higher indices being custom modes.
     */
    List<modeModel> data;
    Mode_RV_Adaptor adapter;
    /**
     * Minimum vertical scroll in pixels per onScrolled callback before the button is hidden or
     * shown; with 4, a callback with dy = 3 is ignored and dy = 10 hides the button.
     */
    int mScrollOffset = 4;
    /**
     * Set in onCreateView and used by brightness and vibration, so those two calls only work after
     * the view has been created.
     */
    Activity activity;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_main_mode, container, false);

        // Must run before the adapter is built, since it replaces data with a fresh list holding
        // only the four fixed rows; because each onCreateView rebuilds the list, custom rows are
        // not duplicated when the view is recreated.
        initializeData();
        activity = (Activity) v.getContext();
        mode_rv = v.findViewById(R.id.mode_rv);
        mode_fab = v.findViewById(R.id.mode_add_fab);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The seed flag keeps the defaults from being written again on later visits, which would
        // overwrite the user's edits to My mode. The first run stores brightness 30 percent,
        // timeout 15 seconds, vibrate, Wi-Fi, Bluetooth and sync off, and haptic on.
        Pref_DB pref_db = new Pref_DB(activity);
        boolean myModeSeeded = pref_db.getBoolean("mymodebool");
        if (!myModeSeeded) {
            Edit_CustomMode_Put("My mode", "30", "15", "off", "off", "off", "off", "on");
            pref_db.putBoolean("mymodebool", true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mode_rv.setLayoutManager(layoutManager);
        mode_rv.setHasFixedSize(true);
        mode_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) <= mScrollOffset) {
                    return;
                }
                // Positive dy means the user is scrolling toward the end of the list, which hides
                // the button; scrolling back shows it again.
                if (dy > 0) {
                    //Hide
                    mode_fab.hide(true);

                } else {
                    //Show

                    mode_fab.show(true);
                }
            }

        });

        mode_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding passes only msg = add, with no title or position, so Mode_Edit can tell a
                // new mode from an edit.
                Intent intent = new Intent(v.getContext(), Mode_Edit.class);
                intent.putExtra("msg", "add");
                startActivity(intent);
            }
        });

        // Custom_Mode appends rows to data after this point, and the notifyDataSetChanged call
        // further down makes them appear.
        adapter = new Mode_RV_Adaptor(data, activity);
        adapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // findViewById also matches the view it is called on, so when the clicked view is
                // the edit icon the ids are equal and the edit screen opens; when it is the row,
                // the icon is a child with a different id and the mode branches run.
                ImageView imageView = view.findViewById(R.id.mode_editImg);
                if (view.getId() == imageView.getId()) {
                    Intent intent = new Intent(view.getContext(), Mode_Edit.class);
                    intent.putExtra("msg", "edit");
                    // The title is also the Pref_DB key of the mode's settings list, and pos is
                    // the row index.
                    intent.putExtra("title", data.get(position).getTitle());
                    intent.putExtra("pos", position);
                    startActivity(intent);
                } else if (position == 0) {
                    // Below API 23 no runtime check is made and the preset dialog opens directly;
                    // the same permission gate is repeated in every row branch below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ProLongMode();
                    } else {
                        // Settings.System writes need this permission on API 23 and later. Without
                        // it, the dialog only offers to open the system screen and nothing is
                        // applied, so the user must tap the row again after granting.
                        boolean settingsCanWrite = Settings.System.canWrite(getContext());
                        if (!settingsCanWrite) {
                            Log.e("can write:", "error");
                            new AlertDialog.Builder(
                                    new ContextThemeWrapper(view.getContext(), R.style.CustomDialog))
                                    .setTitle("Setting Permission")
                                    .setMessage("You need to enable write setting to use mode")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the write-settings page for this app's own
                                            // package, addressed through a package: URI.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } else {
                            ProLongMode();
                        }
                    }
                } else if (position == 1) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        GeneralMode();
                    } else {
                        boolean settingsCanWrite = Settings.System.canWrite(getContext());
                        if (!settingsCanWrite) {
                            Log.e("can write:", "error");
                            new AlertDialog.Builder(
                                    new ContextThemeWrapper(view.getContext(), R.style.CustomDialog))
                                    .setTitle("Setting Permission")
                                    .setMessage("You need to enable write setting to use mode")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } else {
                            GeneralMode();
                        }
                    }
                } else if (position == 2) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        SleepMode();
                    } else {
                        boolean settingsCanWrite = Settings.System.canWrite(getContext());
                        if (!settingsCanWrite) {
                            Log.e("can write:", "error");
                            new AlertDialog.Builder(
                                    new ContextThemeWrapper(view.getContext(), R.style.CustomDialog))
                                    .setTitle("Setting Permission")
                                    .setMessage("You need to enable write setting to use mode")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } else {
                            SleepMode();
                        }
                    }

                } else if (position == 3) {
                    // My mode and every custom row take the same path: the row title selects the
                    // stored seven-value list, and the position is what gets saved as
                    // mode_selected.
                    String text = data.get(position).getTitle();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        CustomMode(text, position);
                    } else {
                        boolean settingsCanWrite = Settings.System.canWrite(getContext());
                        if (!settingsCanWrite) {
                            Log.e("can write:", "error");
                            new AlertDialog.Builder(
                                    new ContextThemeWrapper(view.getContext(), R.style.CustomDialog)).setTitle("Setting Permission")
                                    .setMessage("You need to enable write setting to use mode")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } else {
                            CustomMode(text, position);
                        }
                    }
                } else if (position > 3) {
                    // Rows past My mode are the ones Custom_Mode appended from the
                    // custom_mode_main title list.
                    String text = data.get(position).getTitle();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        CustomMode(text, position);
                    } else {
                        boolean settingsCanWrite = Settings.System.canWrite(getContext());
                        if (!settingsCanWrite) {
                            Log.e("can write:", "error");
                            new AlertDialog.Builder(
                                    new ContextThemeWrapper(view.getContext(), R.style.CustomDialog)).setTitle("Setting Permission")
                                    .setMessage("You need to enable write setting to use mode")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } else {
                            CustomMode(text, position);
                        }
                    }

                }
            }
        });
        mode_rv.setAdapter(adapter);

        // Runs after setAdapter, so the appended custom rows appear only because of the refresh on
        // the next line.
        Custom_Mode();
        adapter.notifyDataSetChanged();

        return v;
    }

    /**
     * Asks for confirmation before applying the Prolong preset, and Cancel leaves every setting
     * unchanged. The dialog text is fixed, so it has to be kept in step with the calls in Apply by
     * hand.
     */
    public void ProLongMode() {

        // Only this preset's dialog is themed with CustomDialog; the General, Sleep and custom
        // dialogs use the plain context.
        new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), R.style.CustomDialog))
                .setTitle("Prolong")
                .setMessage("Screen Brightness:" + "5" + "% \n" +
                        "Screen Timeout:" + "15" + " secs" + "\n" +
                        "Vibrate:Will be Off" + "\n" +
                        "Wi-Fi:Off" + "\n" +
                        "Bluetooth:Off" + "\n" +
                        "Sync:Off" + "\n" +
                        "Haptic Feedback:Will be Off" + "\n"
                )
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), "Wait", Toast.LENGTH_SHORT).show();

                        // Brightness 5 percent sets the window to 0.05 and the system level to 12
                        // (12.75 truncated), timeout 15 becomes 15000 ms, and vibration(false)
                        // puts the ringer into normal mode.
                        vibration(false);
                        brightness(5, false);
                        timeoutScreen(getContext(), 15);
                        sync(false);
                        wifi(getContext(), false);
                        hapticFeedback(getContext(), false);
                        bluetooth(false);
                        Toast.makeText(getContext(), "Applied", Toast.LENGTH_SHORT).show();
                        Pref_DB pref_db = new Pref_DB(getContext());
                        // Row index 0 is recorded as the active mode, and the list is redrawn so
                        // it can reflect the choice.
                        pref_db.putInt("mode_selected", 0);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Applies the General preset: automatic brightness and a 30 second screen timeout, with the
     * same radios and feedback turned off as in Prolong.
     */
    public void GeneralMode() {

        new AlertDialog.Builder(getContext())
                .setTitle("General")
                .setMessage("Screen Brightness:" + "Auto" + " \n" +
                        "Screen Timeout:" + "30" + " secs" + "\n" +
                        "Vibrate:Will be Off" + "\n" +
                        "Wi-Fi:Off" + "\n" +
                        "Bluetooth:Off" + "\n" +
                        "Sync:Off" + "\n" +
                        "Haptic Feedback:Will be Off" + "\n"
                )
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), "Wait", Toast.LENGTH_SHORT).show();
                        wifi(getContext(), false);
                        bluetooth(false);
                        brightness(5, true);
                        // 30 seconds is stored as 30000 ms.
                        timeoutScreen(getContext(), 30);
                        vibration(false);
                        sync(false);
                        hapticFeedback(getContext(), false);
                        Toast.makeText(getContext(), "Applied", Toast.LENGTH_SHORT).show();
                        Pref_DB pref_db = new Pref_DB(getContext());
                        // Index 1 matches General's row position.
                        pref_db.putInt("mode_selected", 1);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Applies the Sleep preset, which differs from Prolong only in using 10 percent brightness.
     */
    public void SleepMode() {
        new AlertDialog.Builder(getContext())
                .setTitle("Sleep")
                .setMessage("Screen Brightness:" + "10" + "% \n" +
                        "Screen Timeout:" + "15" + " secs" + "\n" +
                        "Vibrate:Will be Off" + "\n" +
                        "Wi-Fi:Off" + "\n" +
                        "Bluetooth:Off" + "\n" +
                        "Sync:Off" + "\n" +
                        "Haptic Feedback:Will be Off" + "\n"
                )
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), "Wait", Toast.LENGTH_SHORT).show();
                        wifi(getContext(), false);
                        bluetooth(false);
                        // 10 percent gives a window brightness of 0.1 and a system level of 25,
                        // truncated from 25.5.
                        brightness(10, false);
                        timeoutScreen(getContext(), 15);
                        vibration(false);
                        sync(false);
                        hapticFeedback(getContext(), false);
                        Toast.makeText(getContext(), "Applied", Toast.LENGTH_SHORT).show();
                        Pref_DB pref_db = new Pref_DB(getContext());
                        // Index 2 matches Sleep's row position.
                        pref_db.putInt("mode_selected", 2);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
    }


    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        super.onPause();
    }

    /**
     * Loads the seven stored values for text_title, turns them into display text and numeric
     * strings, and shows a dialog whose Apply button applies each one; position is the value Apply
     * saves as mode_selected.
     */
    public void CustomMode(final String text_title, final int position) {
        // The list must hold at least seven entries in the order Edit_CustomMode_Put writes them,
        // or the get calls below throw IndexOutOfBoundsException.
        ArrayList<String> modeSettings = CustomMode_Get(text_title);
        String brightnessPercent;
        final String brightnessText;
        String timeoutText;
        final String timeout;

        // Index 0 holds either "auto" or a whole-number percentage. brightnessPercent is parsed
        // only on the manual path, and any non-numeric text there throws NumberFormatException when
        // Apply is tapped.
        if (modeSettings.get(0).equals("auto")) {
            brightnessText = "Auto";
            brightnessPercent = "";
        } else {
            brightnessText = modeSettings.get(0) + "%";
            brightnessPercent = modeSettings.get(0);
        }
        // stored timeout is either seconds or a "<minutes>_1" code
        if (modeSettings.get(1).equals("1_1")) {
            // Only these four codes are translated; for example, 30_1 gives 1800 seconds and the
            // text 30 mins.
            timeout = "60";
            timeoutText = "1 min";
        } else if (modeSettings.get(1).equals("2_1")) {
            timeout = "120";
            timeoutText = "2 mins";
        } else if (modeSettings.get(1).equals("10_1")) {
            timeout = "600";
            timeoutText = "10 mins";
        } else if (modeSettings.get(1).equals("30_1")) {
            timeout = "1800";
            timeoutText = "30 mins";
        } else {
            // Any other value is shown as seconds and must parse as an integer when Apply runs;
            // the seeded value 15 displays as 15 secs and becomes 15000 ms.
            timeout = modeSettings.get(1);
            timeoutText = timeout + " secs";
        }

        // The on/off states are shown exactly as stored. Apply treats only the exact string on as
        // on, so off or any other text turns the feature off.
        final String vibrateState = modeSettings.get(2);
        final String wifiState = modeSettings.get(3);
        final String bluetoothState = modeSettings.get(4);
        final String syncState = modeSettings.get(5);
        final String hapticState = modeSettings.get(6);

        new AlertDialog.Builder(getContext())
                .setTitle(text_title)
                .setMessage("Screen Brightness:" + brightnessText + " \n" +
                        "Screen Timeout:" + timeoutText + " \n" +
                        "Vibrate:" + vibrateState + "\n" +
                        "Wi-Fi:" + wifiState + "\n" +
                        "Bluetooth:" + bluetoothState + "\n" +
                        "Sync:" + syncState + "\n" +
                        "Haptic Feedback:" + hapticState + "\n"
                )
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The steps run in this order inside one click handler, so if a parse
                        // below throws, the rest are skipped and the Wi-Fi and Bluetooth changes
                        // already made stay in place.
                        Toast.makeText(getContext(), "Wait", Toast.LENGTH_SHORT).show();
                        if (wifiState.equals("on"))
                            wifi(getContext(), true);
                        else
                            wifi(getContext(), false);
                        if (bluetoothState.equals("on"))
                            bluetooth(true);
                        else
                            bluetooth(false);
                        if (brightnessText.equals("Auto")) {
                            brightness(30, true);
                        } else brightness(Integer.parseInt(brightnessPercent), false);

                        // timeout holds seconds here, already expanded from a minute code when one
                        // was stored.
                        timeoutScreen(getContext(), Integer.parseInt(timeout));
                        if (vibrateState.equals("on"))
                            vibration(true);
                        else
                            vibration(false);
                        if (syncState.equals("on"))
                            sync(true);
                        else
                            sync(false);
                        if (hapticState.equals("on"))
                            hapticFeedback(getContext(), true);
                        else
                            hapticFeedback(getContext(), false);
                        Toast.makeText(getContext(), "Applied", Toast.LENGTH_SHORT).show();
                        Pref_DB pref_db = new Pref_DB(getContext());
                        // Saves the tapped row's index, so a custom mode shown at row 5 stores 5.
                        pref_db.putInt("mode_selected", position);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * This order fixes the position branches in the click handler and the mode_selected values 0,
     * 1 and 2 that the presets save; reordering the rows would make a tap apply the wrong mode.
     */
    private void initializeData() {

        data = new ArrayList<>();


        data.add(new modeModel("Prolong", "Hold calls and message", R.drawable.smartphone1));
        data.add(new modeModel("General", "Enable calls and message", R.drawable.smartphone2));
        data.add(new modeModel("Sleep", "Hold clock,calls and message", R.drawable.mountains));
        // My mode's settings sit under the title My mode, which is the key the seed in
        // onCreateView writes.
        data.add(new modeModel("My mode", "Save the current settings", R.drawable.user_shape));

    }

    private void MyMode() {

    }


    /**
     * Both branches amount to setWifiEnabled(enable), using the WifiManager from the given
     * context.
     */
    public void wifi(Context context, Boolean enable) {
//* put true to turn on the wifi and false to turn it off

        if (enable) {
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        } else {
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        }
    }

    public void bluetooth(Boolean enable) {
//* put true to turn on the bluetooth and false to turn it off

        if (enable) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // enable and disable return before the radio changes state, so the status toast that
            // follows can still show the old state. A device without Bluetooth has no adapter,
            // and the toast says "Not Supported".
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
            // Runs on both paths, including when there is no adapter, so each call shows exactly
            // one status toast.
            UpdateBluetoothStatus();
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothAdapter.disable();
            }
            UpdateBluetoothStatus();
        }
    }

    /**
     * percent is a percentage and is used only when auto is false.
     */
    public void brightness(int percent, Boolean auto) {
//* put auto as  true to set auto brightness
//* put false to set the brightness to the given percentage

        //*range of brightness is between 0 - 255
        //*percentage need to be change into figure
        //*passed percentage is changed to the equivalent figure of that percentage in the range
        if (auto) {
            // In this branch percent is never read, so the 5 and 30 that callers pass with auto
            // are ignored.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            float windowBrightness;
            // The window attribute changes this activity's screen at once, while the system value
            // set below is device-wide; both are written so the change is visible immediately.
            android.view.WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
            // The mode is set to manual so that the stored level below is the one the system uses.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            // Example for percent = 5: the window gets 5 / 100 = 0.05 on the 0 to 1 scale, and the
            // system setting below gets 5% of 255.
            windowBrightness = percent / 100F;
            // At 100 percent this gives 255 and a window value of 1.0; at 0 percent both are 0.
            double fraction = percent;
            fraction = fraction / 100;
            double systemLevel = fraction * 255;

            Log.e("read", String.valueOf(systemLevel));
            // The cast truncates, so 5 percent stores 12 from 12.75 and 30 percent stores 76 from
            // 76.5.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) systemLevel);
            layout.screenBrightness = windowBrightness;
            activity.getWindow().setAttributes(layout);
        }
    }

    /**
     * timeoutSeconds is in seconds and the setting is in milliseconds, so 15 is stored as 15000
     * and 1800 as 1800000.
     */
    public void timeoutScreen(Context context, int timeoutSeconds) {
//* passed value is multiplied by 1000
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutSeconds * 1000);
    }

    /**
     * Turning vibration off sets the normal ringer mode, so a phone that was silent starts ringing
     * again; turning it on uses vibrate mode, which silences the ringer.
     */
    public void vibration(Boolean enable) {
//* put true to turn vibration on

        if (enable) {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Changes the device-wide master auto-sync switch, which affects every account, not only this
     * app.
     */
    public void sync(Boolean enable) {
//* put true to turn auto sync on and false to turn auto sync off

        if (enable) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * Writes 1 or 0 to the system haptic feedback setting, which needs the same write-settings
     * permission as brightness and timeout.
     */
    public void hapticFeedback(Context context, Boolean enable) {
//* put true to turn haptic feedback on and false to turn it off

        if (enable) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        }
    }

    /**
     * Shows one toast describing the adapter state: Not Supported without an adapter, otherwise
     * Enabled, Enabling or Disabled, checked in that order.
     */
    private void UpdateBluetoothStatus() {
        //Get the Bluetooth Adapter
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            //Device does not support Bluetooth
            Toast.makeText(getContext(), "Not Supported", Toast.LENGTH_SHORT).show();

        } else {
            String status;
            if (bluetoothAdapter.isEnabled()) {
                //BluetoothAdapter is enabled
                status = "Enabled";
                Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();

            } else if (bluetoothAdapter.isDiscovering()) {
                // Reached only when the adapter is not enabled but reports that it is discovering.
                status = "Enabling";
                Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();

            } else {
                //Bluetooth is not enabled or discovering, status is disabled
                status = "Disabled";
                Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends one row per title in the custom_mode_main list, with an empty subtitle and the user
     * icon. These rows take positions 4 and up and are handled by CustomMode, and an empty list
     * adds nothing.
     */
    public void Custom_Mode() {
        Pref_DB pref_db = new Pref_DB(getContext());
        ArrayList<String> customModeTitles = pref_db.getListString("custom_mode_main");
        if (customModeTitles.size() != 0) {
            for (String modeTitle : customModeTitles) {
                if (!modeTitle.equals(null))
                    data.add(new modeModel(modeTitle, "", R.drawable.user_shape));
            }
        }

    }

    /**
     * Returns the settings list stored under the mode title, the same key the edit screen receives
     * as title.
     */
    public ArrayList<String> CustomMode_Get(String title) {
        Pref_DB pref_db = new Pref_DB(getContext());
        return pref_db.getListString(title);
    }

    /**
     * Stores the seven settings under title in the fixed order brightness, timeout, vibrate,
     * Wi-Fi, Bluetooth, sync, haptic, which CustomMode reads by index. It returns the list read
     * back from Pref_DB, and the title is the only key, so two modes with the same title share one
     * list.
     */
    public ArrayList<String> Edit_CustomMode_Put(String title, String brightness, String timeout, String vibrate, String wifi, String bluetooth, String sync, String haptic) {
        Pref_DB pref_db = new Pref_DB(getContext());
        ArrayList<String> modeSettings = new ArrayList<>();
        modeSettings.add(brightness);
        modeSettings.add(timeout);
        modeSettings.add(vibrate);
        modeSettings.add(wifi);
        modeSettings.add(bluetooth);
        modeSettings.add(sync);
        modeSettings.add(haptic);

        pref_db.putListString(title, modeSettings);

        return pref_db.getListString(title);
    }
}
