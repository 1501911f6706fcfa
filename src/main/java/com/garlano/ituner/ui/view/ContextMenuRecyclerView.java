/*
 * Gives long-pressed RecyclerView items a context menu whose info carries the item's adapter
 * position and id. showContextMenuForChild records that info for the pressed item before asking
 * the framework for the menu, and getContextMenuInfo hands the recorded value to the menu being
 * built. The info stays in place until the next long-press replaces it.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose item views can open the context menu of the view registered with
 * registerForContextMenu: the menu info tells the adapter position of the long-pressed item.
 */
public class ContextMenuRecyclerView extends RecyclerView {

    private RecyclerViewContextMenuInfo mContextMenuInfo;

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // Only a direct item view has an adapter position.
        int position = getChildAdapterPosition(originalView);
        // NO_POSITION (-1), for example for an item whose removal is pending, means no menu opens.
        if (position >= 0) {
            // Without an adapter the id is NO_ID (-1).
            long id = getAdapter() != null ? getAdapter().getItemId(position) : NO_ID;
            mContextMenuInfo = new RecyclerViewContextMenuInfo(position, id);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }

    public static class RecyclerViewContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public final int position;
        public final long id;

        public RecyclerViewContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }
}
