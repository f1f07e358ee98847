package com.calvetec.gobattery.saver.volt;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;

/**
 * While "forcestop" is set (OverlayShowingService opens the chosen apps' details screens one by
 * one), presses the details screen's "Force stop" button and the "OK" of its confirmation.
 */
public class MyAccessibilityService extends AccessibilityService {
    /**
     * True while the user has this service turned on and it is connected.
     */
    public static boolean isEnabled = false;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        isEnabled = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isEnabled = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!new Pref_DB(this).getBoolean("forcestop")) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (!click(root, "Force stop")) {
            click(root, "OK");
        }
    }

    /**
     * Clicks the first enabled node whose text is the label, ignoring case. False when there is
     * none.
     */
    private boolean click(AccessibilityNodeInfo root, String label) {
        for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(label)) {
            if (node.getText() != null && node.getText().toString().equalsIgnoreCase(label) && node.isEnabled()) {
                // the text may sit in a child of the clickable view
                while (node != null && !node.isClickable()) {
                    node = node.getParent();
                }
                if (node != null) {
                    return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
