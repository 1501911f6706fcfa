package com.garlano.mytuner.dataprovider.db.objects;

/**
 * An item that can be stored as a favourite, recent or disabled entry.
 */
public interface UserSelectable extends NavigationEntityItem {

    /**
     * One of the UserSelectedEntity.TYPE_* codes.
     */
    int getSelectedEntityType();
}
