/*
 * Keeps a queue of follow-up page names for fragments that hand over to another page. getParameter
 * or updateNextPage fill the queue and set hasNextPage, and checkNextPage offers its head to
 * showNextPage, which subclasses override. The flag clears after one accepted page, so each fill
 * shows at most one.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.FragmentListener;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class NextPageFragment
extends PageFragment {
    protected FragmentListener changeListener;
    private boolean hasNextPage;
    protected int index = 0;
    protected ArrayList<String> nextPages;

    protected void checkNextPage() {
        // The head is removed first so showNextPage gets only the remaining pages; if it declines,
        // the head returns to the front for a later retry. The default showNextPage always
        // declines.
        if (this.hasNextPage && this.nextPages != null && !this.nextPages.isEmpty()) {
            String page = this.nextPages.remove(0);
            if (this.showNextPage(page, this.nextPages)) {
                this.hasNextPage = false;
            } else {
                this.nextPages.add(0, page);
            }
        }
    }

    public FragmentListener getFragmentChangeListener() {
        return this.changeListener;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        this.nextPages = bundle.getStringArrayList("nextPage");
        boolean bl = this.nextPages != null && !this.nextPages.isEmpty();
        this.hasNextPage = bl;
    }

    public void setFragmentChangeListener(FragmentListener fragmentChangeListener) {
        this.changeListener = fragmentChangeListener;
    }

    public void setIndex(int n) {
        this.index = n;
    }

    protected boolean showNextPage(String string2, ArrayList<String> list) {
        return false;
    }

    public abstract void updateData();

    protected void updateNextPage(ArrayList<String> arrayList) {
        this.nextPages = arrayList;
        boolean bl = arrayList != null && !arrayList.isEmpty();
        this.hasNextPage = bl;
        this.checkNextPage();
    }
}
