/*
 * Checks the documents screen and its viewers. The main screen holds two tab fragments, each with
 * a list that is searched by the keyboard's search action. Folder rows open DocumentFolderActivity
 * level by level, PDF rows open DocumentsAndFormsDisplayActivity, and other files go out as
 * ACTION_VIEW intents. The viewer tests call the WebViewClient callbacks by hand, to choose
 * whether a page counts as drawn. Helpers find a tab by its section argument and bind rows into
 * fresh holders, so any row can be read or clicked whether it is on screen or not; the launch a
 * click makes is then taken from the application.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter.DocumentItemAdapter;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsAndFormsActivityTest {

    @Test
    public void tabsListFoldersFirstSearchAndOpenFoldersAndFiles() throws Exception {
        // A stored login is needed before the screen loads its lists.
        loginAsAlice();
        DocumentsAndFormsActivity activity = Robolectric.buildActivity(DocumentsAndFormsActivity.class).setup().get();
        // Both tab fragments must exist and both lists hold their rows, 5 and 2, before anything
        // is read.
        AppTest.waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && names(list(activity, 0)).size() == 5 && names(list(activity, 1)).size() == 2);
        RecyclerView building = list(activity, 0);
        // The folders come before the files.
        assertEquals(List.of("Forms", "Meeting Minutes", "By-laws", "Levy Schedule", "Move-in Checklist"), names(building));
        assertEquals(List.of("Inspections", "Lease Agreement"), names(list(activity, 1)));
        // A folder row labels its count "Inside:" (here "1 item"), while a file row labels its
        // date "Added:".
        assertEquals("Inside:", text(building, 1, R.id.tvtype));
        assertEquals("1 item", text(building, 1, R.id.tvInfo));
        assertEquals("Added:", text(building, 2, R.id.tvtype));

        EditText search = tab(activity, 0).getView().findViewById(R.id.etSearchView);
        search.setText("Lev");
        // The keyboard's search action is simulated to run the search on the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTest.waitUntil(() -> names(list(activity, 0)).equals(List.of("Levy Schedule")));
        search.setText("");
        // An empty query brings back all five rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTest.waitUntil(() -> names(list(activity, 0)).size() == 5);

        // A folder opens DocumentFolderActivity, and a folder inside it opens the next level.
        Intent folder = click(activity, list(activity, 0), 1);
        assertEquals(DocumentFolderActivity.class.getName(), folder.getComponent().getClassName());
        DocumentFolderActivity minutes = Robolectric.buildActivity(DocumentFolderActivity.class, folder).setup().get();
        assertEquals("Meeting Minutes", ((TextView) minutes.findViewById(R.id.nameFolder)).getText().toString());
        RecyclerView inside = minutes.findViewById(R.id.rclDocuments);
        AppTest.waitUntil(() -> names(inside).equals(List.of("2023")));
        // The intent from clicking a folder inside the folder builds the next level.
        DocumentFolderActivity year = Robolectric.buildActivity(DocumentFolderActivity.class, click(minutes, inside, 0)).setup().get();
        AppTest.waitUntil(() -> names(year.findViewById(R.id.rclDocuments)).equals(List.of("AGM Minutes 2023")));

        // A PDF opens the in-app viewer; .xls and .doc go to another app.
        Intent pdf = click(activity, list(activity, 0), 2);
        assertEquals(DocumentsAndFormsDisplayActivity.class.getName(), pdf.getComponent().getClassName());
        DocumentsAndFormsDisplayActivity display = Robolectric.buildActivity(DocumentsAndFormsDisplayActivity.class, pdf).setup().get();
        assertEquals("By-laws", ((TextView) display.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The file URL is percent-encoded into the web viewer address, and that address is the
        // WebView's last loaded URL.
        assertEquals("https://docs.google.com/viewer?url=http%3A%2F%2F127.0.0.1%3A18457%2Fdocuments%2Ffiles%2Fby-laws.pdf",
                shadowOf((WebView) display.findViewById(R.id.webView)).getLastLoadedUrl());
        // Rows 3 and 4 are the .xls and .doc files; each gives an ACTION_VIEW intent whose data
        // ends with the file name.
        for (int row : new int[]{3, 4}) {
            Intent view = click(activity, list(activity, 0), row);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().endsWith(row == 3 ? "levy-schedule.xls" : "move-in-checklist.doc"));
        }
    }

    @Test
    public void theViewerShowsThePageOnlyWhenItWasDrawn() {
        Intent intent = new Intent().putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY, "http://127.0.0.1:18457/documents/files/by-laws.pdf")
                .putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY, "web")
                .putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY, "By-laws");
        // The same flow runs twice, once without and once with a visible-commit callback before
        // the page finishes.
        for (boolean drawn : new boolean[]{false, true}) {
            DocumentsAndFormsDisplayActivity display = Robolectric.buildActivity(DocumentsAndFormsDisplayActivity.class, intent).setup().get();
            WebView web = display.findViewById(R.id.webView);
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (drawn) client.onPageCommitVisible(web, web.getUrl());
            client.onPageFinished(web, web.getUrl());
            TextView loading = display.findViewById(R.id.TxtLoading);
            assertEquals(View.GONE, display.findViewById(R.id.ProgressbarLoading).getVisibility());
            // The page is shown only if it committed a visible frame; otherwise the loading text
            // is shown with a failure message.
            assertEquals(drawn ? View.VISIBLE : View.GONE, web.getVisibility());
            assertEquals(drawn ? View.GONE : View.VISIBLE, loading.getVisibility());
            if (!drawn) assertTrue(loading.getText().toString().startsWith("Loading file is failed."));
        }
    }

    @Test
    public void aListThatCannotBeHadSaysSo() throws Exception {
        loginAsAlice();
        AppTest.startServer().stop(); // no backend from here on
        DocumentsAndFormsActivity activity = Robolectric.buildActivity(DocumentsAndFormsActivity.class).setup().get();
        // The failed list request ends in an alert, whose message is the generic one.
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.AlertMessageGeneric),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aFileOfAnotherKindKeepsNoIconOrActionOfTheRowItsViewShowedBefore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentItemAdapter adapter = new DocumentItemAdapter();
        // An empty URL gives a folder row and a .txt URL gives a file row, for a kind the adapter
        // has no icon or action for.
        adapter.updateModel(List.of(document(""), document("http://127.0.0.1:18457/documents/files/house-rules.txt")));
        // One holder bound twice is what happens when a view is recycled.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(holder, 0); // a folder
        adapter.bindViewHolder(holder, 1); // then the file, in the same view
        holder.itemView.performClick();
        // No launch on click and no icon mean the folder's action and icon did not carry over to
        // the file row.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(((ImageView) holder.itemView.findViewById(R.id.ivType)).getDrawable());
    }

    @Test
    public void aPictureIsShownOnceDrawnToo() {
        // Only the URL extra is given; a picture goes through the same commit-then-finish
        // callbacks.
        DocumentsAndFormsDisplayActivity display = Robolectric.buildActivity(DocumentsAndFormsDisplayActivity.class, new Intent()
                .putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY, "http://127.0.0.1:18457/files/pool-rules.png")).setup().get();
        WebView web = display.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageCommitVisible(web, web.getUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, display.findViewById(R.id.ProgressbarLoading).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static Document document(String url) {
        Document document = new Document();
        document.setName("House Rules");
        document.setUrl(url);
        document.setAdded("2024-04-01");
        return document;
    }

    private static Fragment tab(DocumentsAndFormsActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their section argument as a string; a fragment with no
            // arguments would throw here.
            if (String.valueOf(position).equals(f.getArguments().getString("DocumentTab.SECTION_KEY"))) return f;
        }
        throw new AssertionError("no tab " + position);
    }

    private static RecyclerView list(DocumentsAndFormsActivity activity, int position) {
        return tab(activity, position).getView().findViewById(R.id.rclDocuments);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A missing adapter gives an empty list, so waits can poll before the data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list, i, R.id.tvName));
        }
        return names;
    }

    /** Binds the row into a fresh holder, so rows off screen can be read too. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The item's own view type picks the matching layout for folder and file rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.cardViewDocItem).performClick();
        // Returns the next launch from the application's queue, or null if the click started
        // nothing.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
