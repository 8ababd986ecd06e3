/*
 * Switches among a fixed list of fragments in one container by showing one and hiding the rest,
 * instead of replacing them. The constructor adds every fragment hidden, then shows index 0;
 * selectFragment later changes which one is visible.
 */
package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentPager {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int containerId;
    private int currentIndex;

    public FragmentPager(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> list) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = list;
        attachFragments();
    }

    private void attachFragments() {
        Iterator<Fragment> it = fragments.iterator();
        while (it.hasNext()) {
            Fragment next = it.next();
            fragmentManager.beginTransaction().add(containerId, next).hide(next)
                    .commitAllowingStateLoss();
        }
        selectFragment(0);
    }

    /**
     * Uses one commit per fragment; an index outside the list hides all of them and is still
     * stored as currentIndex.
     */
    public void selectFragment(int i) {
        for (int i2 = 0; i2 < this.fragments.size(); i2++) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            Fragment fragment = this.fragments.get(i2);
            if (i2 == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentIndex = i;
    }
}
