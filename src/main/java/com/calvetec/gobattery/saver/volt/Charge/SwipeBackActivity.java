package com.calvetec.gobattery.saver.volt.Charge;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity whose content sits in a SwipeBackLayout, so dragging it away from the drag edge
 * closes the activity.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;
    private SwipeBackLayout.DragEdge dragEdge = SwipeBackLayout.DragEdge.LEFT;

    /** Inflates the layout into a SwipeBackLayout and shows that. */
    @Override
    public void setContentView(int layoutResID) {
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setDragEdge(dragEdge);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        if (swipeBackLayout != null) {
            swipeBackLayout.setDragEdge(dragEdge);
        }
    }
}
