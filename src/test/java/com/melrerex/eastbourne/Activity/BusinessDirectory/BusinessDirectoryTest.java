/*
 * Robolectric test of the business directory. The category screen's four buttons each open the
 * detail screen with a type key, and the detail screen for trades is then driven end to end: the
 * result count, a search by name, calling, which goes through the CALL_PHONE permission, and the
 * map, which starts only when a maps app can handle geo intents. The helpers build the detail
 * screen for a type, read the result label, and bind a row directly from the adapter.
 */
package com.melrerex.eastbourne.Activity.BusinessDirectory;

import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategory.BusinessDirectoryCategoryActivity;
import com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.BusinessCategoryDetailActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest {
    private static final String MAPS = "com.google.android.apps.maps";

    @Test
    public void categoriesListByTypeSearchByNameCallAndMap() throws Exception {
        loginAsAlice();
        BusinessDirectoryCategoryActivity categories = Robolectric.buildActivity(BusinessDirectoryCategoryActivity.class).setup().get();
        // The buttons and keys are paired by index: shop gives "2", food "0", trade "1" and other
        // "all".
        int[] buttons = {R.id.btnShop, R.id.btnFood, R.id.btnTrade, R.id.btnOther};
        String[] keys = {"2", "0", "1", "all"};
        for (int i = 0; i < buttons.length; i++) {
            categories.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(categories).getNextStartedActivity();
            assertEquals(BusinessCategoryDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(keys[i], next.getStringExtra(BusinessCategoryDetailActivity.BUSINESS_KEY));
        }

        // Type "1" opens the detail screen titled Trades, with two results before searching.
        BusinessCategoryDetailActivity trades = open("1");
        assertEquals("Trades", ((TextView) trades.findViewById(R.id.txtEmail)).getText().toString());
        AppTest.waitUntil(() -> result(trades).equals("2 results"));
        EditText search = trades.findViewById(R.id.etSearchView);
        search.setText("  spark ");
        // The search runs on the IME search action, with the text trimmed first; the label uses
        // the singular for one result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTest.waitUntil(() -> result(trades).equals("1 result"));
        View row = row(trades, 0);
        assertEquals("Bright Spark Electrical", ((TextView) row.findViewById(R.id.txtDrawerUserName)).getText().toString());
        assertEquals("15 Pyrmont Bridge Road, NSW", ((TextView) row.findViewById(R.id.txtDrawerAddress)).getText().toString());

        // Call asks for CALL_PHONE first: refused, it tells so; granted, it dials.
        row.findViewById(R.id.btnCall).performClick();
        // 200 is the request code the activity uses for the permission, and the request itself is
        // seen as a started activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(200, shadowOf(trades).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(trades).getNextStartedActivity().getAction());
        String[] permission = {Manifest.permission.CALL_PHONE};
        // The result is delivered by hand, since the permission dialog never answers in the test.
        trades.onRequestPermissionsResult(200, permission, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(trades.getString(R.string.AlertPermissionGrantFailure), message.getText().toString());
        // The permission is granted in the app as well, so its permission state matches the
        // granted result reported next.
        shadowOf(trades.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        trades.onRequestPermissionsResult(200, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(trades).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0422444555", call.getDataString());

        // Map goes to the maps app with the address, and only when that app is there.
        row.findViewById(R.id.btnMap).performClick();
        // No installed app handles geo intents yet, so the map tap starts nothing.
        assertNull(shadowOf(trades).getNextStartedActivity());
        // A maps activity with a VIEW/DEFAULT filter for the geo scheme is registered, so the map
        // intent now resolves.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        ComponentName maps = new ComponentName(MAPS, MAPS + ".Maps");
        shadowOf(trades.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(trades.getPackageManager()).addIntentFilterForActivity(maps, geo);
        row.findViewById(R.id.btnMap).performClick();
        Intent map = shadowOf(trades).getNextStartedActivity();
        assertEquals(MAPS, map.getPackage());
        // The address is URL-encoded into the q parameter of a geo:0,0 URI, with spaces as %20 and
        // the comma as %2C.
        assertEquals("geo:0,0?q=15%20Pyrmont%20Bridge%20Road%2C%20NSW", map.getDataString());
    }

    private static BusinessCategoryDetailActivity open(String type) {
        Intent intent = new Intent().putExtra(BusinessCategoryDetailActivity.BUSINESS_KEY, type);
        return Robolectric.buildActivity(BusinessCategoryDetailActivity.class, intent).setup().get();
    }

    private static String result(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtResult)).getText().toString();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rclBusiness);
        // A fresh view holder of type 0 is bound at the position, so a row can be read whether or
        // not the list has laid it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
