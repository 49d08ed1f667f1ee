/*
 * Supplies the two pages of the documents ViewPager. Each page is a DocumentTabFrament whose
 * section argument is the page index as a string, "0" or "1". The fragment parses that string as
 * the document type it requests, and tab titles come from string resources.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentTabFrament;
import com.melrerex.eastbourne.R;

public class DocumentTabPaperAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public DocumentTabPaperAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentTabFrament.createInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.documents_forms_title_tab_management);
        } else if (position == 1) {
            return context.getString(R.string.documents_forms_title_tab_myl);
        }
        // Any position other than 0 or 1 falls back to the base PagerAdapter title, which is null.
        return super.getPageTitle(position);
    }
}
