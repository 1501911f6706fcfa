/*
 * Base for menu screens whose rows are a fixed in-memory list. Subclasses add MenuEntityItem rows
 * to mMenuItems, and getEntityItems returns a snapshot of them, all drawn with the text-only row
 * layout. Both constructors defer to NavigationEntity, one of them passing on the entity that
 * follows.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;

import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the menu screens. Subclasses fill mMenuItems with one MenuEntityItem per row (each row
 * carries the entity it opens) before calling super.getEntityItems.
 */
public abstract class MenuEntity extends NavigationEntity<MenuEntityItem> {

    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 3120942716318551062L;

    /**
     * Protected so subclasses can fill it; nothing in this class clears it.
     */
    protected ArrayList<MenuEntityItem> mMenuItems = new ArrayList<>();

    public MenuEntity() {
        super();
    }

    public MenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    /**
     * Returns a copy of the rows: the loader keeps the returned list while the next call clears
     * mMenuItems.
     */
    @Override
    public List<MenuEntityItem> getEntityItems(Context context, Bundle args) {
        return new ArrayList<>(mMenuItems);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_text_only;
    }
}
