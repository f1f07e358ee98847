/*
 * Lists apps with a title, an icon, and a usage figure shown both as a progress bar and as percent
 * text, plus a button that opens the app's system details screen. The figure is not measured:
 * valueP draws a new random number on each bind. The list passed to the constructor is kept by
 * reference, so the add, remove and clear methods change the caller's list as well.
 */
package com.calvetec.gobattery.saver.volt.Monitor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.FontUtils;
import com.calvetec.gobattery.saver.volt.Model.monitorModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.Random;

public class MonitorAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context context;
    ArrayList<monitorModel> data;
    boolean chkmain;

    public MonitorAdaptor(Context c, ArrayList<monitorModel> data) {
        context = c;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_monitor_main, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {


        // The row is kept out of the recycle pool, so each position binds onto its own freshly
        // inflated view.
        baseHolder.setIsRecyclable(false);

        final monitorModel model = data.get(position);

        chkmain = Custom_Save.monitor_chktxt;
        // Because the number is drawn per bind, a row shows a new value whenever it is rebound,
        // for example after notifyDataSetChanged.
        int usagePercent = valueP();

        ViewHolder holder = (ViewHolder) baseHolder;

        holder.title.setText(model.getTitle());
        holder.title.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
        holder.icon.setImageDrawable(model.getIcon1());
        holder.progress.setProgress(usagePercent);
        holder.progresstxt.setText(String.valueOf(usagePercent) + "%");

        holder.btn.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Uses the row's own entry, which stays right when items shift. The "package:"
                    // URI opens the row app's details screen.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + model.getPackagename()));

                    // NEW_TASK lets the screen start from any Context; NO_HISTORY and
                    // EXCLUDE_FROM_RECENTS keep it off the back stack and out of the recents list
                    // once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the full application list when no activity handles the details
                    // screen; this call sits outside the try, so an exception from it goes up to
                    // the caller.
                    v.getContext().startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                }
            }
        });
    }


    /**
     * Position must be between 0 and size - 1, or the list throws IndexOutOfBoundsException.
     */
    public void removeItemAtPosition(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the later rows.
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Sends no change notice, so the caller has to notify the adapter before the list redraws.
     */
    public void clearItems() {
        data.clear();
    }

    public void addItem(int position, monitorModel item) {
        data.add(position, item);
        // Position must be between 0 and size, or the list throws IndexOutOfBoundsException.
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // Random usage percentage from 5 to 14
    public int valueP() {
        Random random = new Random();
        int range = 10;
        return random.nextInt(range) + 5;
    }


    /**
     * Runs the same three steps as removeItemAtPosition.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Inner class holding the views of one custom_monitor_main row, looked up once when the holder
     * is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, progresstxt;
        ImageView icon;
        ProgressBar progress;
        Button btn;
        LinearLayout main_lay;


        public ViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.monitor_main_icon_Text);
            progresstxt = (TextView) view.findViewById(R.id.monitor_main_icon_progress_txt);
            progress = (ProgressBar) view.findViewById(R.id.monitor_main_icon_progress);
            icon = (ImageView) view.findViewById(R.id.monitor_main_icon_photo);
            btn = (Button) view.findViewById(R.id.monitor_main_viewbtn);
            main_lay = (LinearLayout)view.findViewById(R.id.monitor_main_custom_lay);

        }


    }



}
