/*
 * Builds the ordered list of dashboard tiles. The constructor creates one Item per feature from
 * drawable and string resources, then requests the building's settings. Each tile is added only if
 * its flag in Setting's shared static feature list is true. The maintenance tile is always added
 * last. getItem gives access by position and returns null past the end.
 */
package com.melrerex.eastbourne.Data.Menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melrerex.eastbourne.Data.Mapper.Setting.SettingMapper;
import com.melrerex.eastbourne.Data.Model.UserInfo.BuildingInfoCollector;
import com.melrerex.eastbourne.Data.Model.UserInfo.Setting;
import com.melrerex.eastbourne.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DashboardFunctionalList {
    private SettingMapper settingMapper = new SettingMapper();
    /**
     * Tiles in display order, filled only by the constructor.
     */
    List<Item> itemList = new ArrayList<>();

    public DashboardFunctionalList(Context context) {
        Item maintenanceItem = new Item(ItemId.MaintenanceRequest, context.getDrawable(R.drawable.ic_maintenance), context.getString(R.string.dashboard_box_item_maintenance_title));
        Item amenityItem = new Item(ItemId.AmenityBooking, context.getDrawable(R.drawable.ic_calendar), context.getString(R.string.dashboard_box_item_amenity_title));
        Item documentItem = new Item(ItemId.DocumentForm, context.getDrawable(R.drawable.ic_document), context.getString(R.string.dashboard_box_item_document_title));
        Item keyItem = new Item(ItemId.MyKey, context.getDrawable(R.drawable.ic_key), context.getString(R.string.dashboard_box_item_my_keys_title));
        Item parcelItem = new Item(ItemId.MyParcel, context.getDrawable(R.drawable.ic_parcel), context.getString(R.string.dashboard_box_item_my_parcels_title));
        Item noticeItem = new Item(ItemId.NoticeBoard, context.getDrawable(R.drawable.ic_notice), context.getString(R.string.dashboard_box_item_notice_board_title));
        Item businessItem = new Item(ItemId.BusinessDirectory, context.getDrawable(R.drawable.ic_business), context.getString(R.string.dashboard_box_item_business_directory_title));
        Item staffItem = new Item(ItemId.StaffMenber, context.getDrawable(R.drawable.ic_staff), context.getString(R.string.dashboard_box_item_staff_member_title));
        Item myServiceItem = new Item(ItemId.MyService, context.getDrawable(R.drawable.ic_my_service), context.getString(R.string.dashboard_box_item_my_service_title));

        // The flags read below come from Setting's static list, which this call's success handler
        // replaces. The checks read whatever Setting holds at the moment they run.
        getSettingList(context);

        // Each tile reads its own flag at SettingMapper's index: 0 maintenance, 1 booking,
        // 2 library, 3 key, 4 parcel, 5 notice, 6 around, 7 staff. The list must hold at least 8
        // entries or get throws.
        if (Setting.getFeatureList().get(7)) {
            itemList.add(staffItem);
        }
        if (Setting.getFeatureList().get(1)) {
            itemList.add(amenityItem);
        }
        if (Setting.getFeatureList().get(3)) {
            itemList.add(keyItem);
        }
        if (Setting.getFeatureList().get(4)) {
            itemList.add(parcelItem);
        }
        if (Setting.getFeatureList().get(0)) {
            itemList.add(myServiceItem);
        }
        if (Setting.getFeatureList().get(5)) {
            itemList.add(noticeItem);
        }
        if (Setting.getFeatureList().get(2)) {
            itemList.add(documentItem);
        }
        if (Setting.getFeatureList().get(6)) {
            itemList.add(businessItem);
        }
        // Maintenance is always present and always last, so the list has between 1 and 9 items.
        // With all eight flags true the order is staff, amenity, key, parcel, service, notice,
        // document, business, maintenance.
        itemList.add(maintenanceItem);
    }

    /**
     * On success the shared feature list is cleared and refilled in the order the settings arrive,
     * so entry i of the result becomes flag i. On error the handler does nothing, and the previous
     * flags stay in place.
     */
    private void getSettingList(Context context) {
        settingMapper.getSetting(
                context,
                BuildingInfoCollector.getBuildingId(),
                settingList -> {
                    Setting.clearFeatureList();
                    for (int i = 0; i < settingList.size(); i++) {
                        Setting.addToFeatureList(settingList.get(i));
                    }
                },
                error -> {
                });
    }

    /**
     * Returns null instead of throwing when position is at or past the end. With 9 items, position
     * 8 is the maintenance tile and position 9 gives null. A negative position still throws from
     * List.get.
     */
    public Item getItem(int position) {
        return position < itemList.size() ? itemList.get(position) : null;
    }

    /**
     * One dashboard tile: an ItemId constant, its icon and its title. It is a non-static inner
     * class, so each instance is tied to the DashboardFunctionalList that created it.
     */
    public class Item {
        private boolean isEnable;
        int id;
        String title;
        Drawable icon;

        public Item(int id, Drawable icon, String title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }

        public Item(int id, Drawable icon, String title, boolean isEnable) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.isEnable = isEnable;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Integer ids for the nine tile kinds, 0 through 8, stored in Item.id. A tile's id is separate
     * from the flag index that gates it: MyService is 8 but is gated by flag 0.
     */
    public static class ItemId {

        /**
         * Retained only in source, so it leaves no trace in the compiled classes.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemEnumId {
        }

        public static final int MaintenanceRequest = 0;
        public static final int AmenityBooking = 1;
        public static final int DocumentForm = 2;
        public static final int MyKey = 3;
        public static final int MyParcel = 4;
        public static final int NoticeBoard = 5;
        public static final int BusinessDirectory = 6;
        public static final int StaffMenber = 7;
        public static final int MyService = 8;
    }
}
