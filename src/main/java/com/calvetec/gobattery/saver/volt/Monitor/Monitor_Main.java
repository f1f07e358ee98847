/*
 * Fragment that shows Custom_Save.Monitor_all_app_running through MonitorAdaptor. The fragment's
 * data and the adapter hold that same list object, so clearData empties the shared static list as
 * well as the screen. onResume rebinds every row, which gives fresh random usage figures, and sets
 * the adapter again.
 */
package com.calvetec.gobattery.saver.volt.Monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.FontUtils;
import com.calvetec.gobattery.saver.volt.Model.monitorModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Monitor_Main extends Fragment {
    TextView txt1;
    MonitorAdaptor adapter;
    RecyclerView rv_monitor_main;
    ArrayList<monitorModel> data = new ArrayList<>();
    ArrayList<monitorModel> dataFiltered = new ArrayList<>();
    ArrayList<monitorModel> dataFiltered1 = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_monitor__main, container, false);


        data = Custom_Save.Monitor_all_app_running;
        dataFiltered1 = data;

        rv_monitor_main = (RecyclerView) view.findViewById(R.id.rv_monitor_main);

        txt1 = (TextView) view.findViewById(R.id.monitor_txt1);
        txt1.setTypeface(FontUtils.getFonts(getContext(), "Roboto-Regular.ttf"));

        rv_monitor_main.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MonitorAdaptor(getContext(), data);

        rv_monitor_main.setAdapter(adapter);

        return view;
    }


    public void clearData() {

        // Size is read once before the loop because each remove(0) shrinks the list; with 3 items
        // the loop removes index 0 three times, then reports 3 items removed starting at 0.
        int size = this.data.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                this.data.remove(0);
            }

            // adapter is only assigned in onCreateView, so clearData must be called after the view
            // has been created.
            this.adapter.notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // Setting the same adapter again makes the list drop its current rows and lay them out
        // anew.
        rv_monitor_main.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
