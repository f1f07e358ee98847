/*
 * Callback for Mode_RV_Adaptor taps, given the tapped view and its adapter position.
 */
package com.calvetec.gobattery.saver.volt.Mode;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
