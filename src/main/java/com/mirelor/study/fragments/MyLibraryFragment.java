/*
 * Hosts a bookshelf screen and an edit screen in one container. It switches between a
 * LibraryFragment tagged "mylibrary" and an EditLibraryFragment tagged "edit" by hiding both and
 * then showing or adding one. Each switch also rewires the host activity's right-hand text button
 * to toggle to the other screen and sets hiddenBack to match. updateTitle and updateEditTitle redo
 * only that button and hiddenBack wiring. onDestroy clears the static instance cache used by
 * newInstance.
 */
package com.mirelor.study.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.study.act.StudyBookLibActivity;

public class MyLibraryFragment extends DNUFragmentBase {

    /**
     * One instance is cached for the process, and until it is destroyed, newInstance returns
     * that same object.
     */
    private static MyLibraryFragment myLibraryFragment = null;

    public static MyLibraryFragment newInstance() {
        // Locks on the class so concurrent callers cannot create two instances.
        synchronized (MyLibraryFragment.class) {
            if (myLibraryFragment == null) {
                myLibraryFragment = new MyLibraryFragment();
            }
        }
        return myLibraryFragment;
    }

    private FrameLayout container;

    /**
     * Looked up by tag before being created, so fragments the FragmentManager already holds are
     * reused rather than added again.
     */
    private LibraryFragment libraryFragment;
    private EditLibraryFragment editLibraryFragment;

    /**
     * 隐藏Fragment
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (libraryFragment != null) {
            transaction.hide(libraryFragment);
        }
        if (editLibraryFragment != null) {
            transaction.hide(editLibraryFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (MyLibraryFragment.class) {
            // Clears the cache only if this object is the cached one, so destroying a different
            // instance leaves the cached one in place.
            if (myLibraryFragment == this) {
                myLibraryFragment = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_librarymain, null);

        this.container = (FrameLayout) view.findViewById(R.id.fragment_librarymain_container);

        showFragment(1);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this fragment is shown again, it switches back to the bookshelf screen and
        // restores its title.
        if (!isHidden()) {// 显示
            showFragment(1);
            updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Chooses the title by which child is visible. libraryFragment has already been set by the
        // showFragment(1) call in onCreateView.
        if (!libraryFragment.isHidden()) {
            updateTitle();
        }else{
            updateEditTitle();
        }
    }

    public void showFragment(int index) {
        // Uses this fragment's own manager, not a child manager, so both screens are added to the
        // same manager that holds this fragment.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (libraryFragment == null) {
            libraryFragment = (LibraryFragment) fm.findFragmentByTag("mylibrary");
        }
        if (editLibraryFragment == null) {
            editLibraryFragment = (EditLibraryFragment) fm.findFragmentByTag("edit");
        }
        final StudyBookLibActivity activity = (StudyBookLibActivity) getActivity();
        // Both screens are hidden first, so an index other than 1 or 2 leaves neither visible.
        hideFragments(transaction);
        switch (index) {
            case 1:// 书架页

                if (libraryFragment != null) {
                    transaction.show(libraryFragment);
                } else {
                    libraryFragment = new LibraryFragment();
                    transaction.add(R.id.fragment_librarymain_container, libraryFragment, "mylibrary");
                }

                // On the bookshelf screen, the right-hand button switches to the edit screen.
                activity.setRightText(getString(R.string.booklib_edit), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFragment(2);
                    }
                });

                activity.hiddenBack(false);

                break;
            case 2:// 编辑页
                if (editLibraryFragment != null) {
                    transaction.show(editLibraryFragment);
                } else {
                    editLibraryFragment = new EditLibraryFragment();
                    transaction.add(R.id.fragment_librarymain_container, editLibraryFragment, "edit");
                }

                // On the edit screen, the right-hand button returns to the bookshelf screen.
                activity.setRightText(getString(R.string.comm_finish), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFragment(1);
                    }
                });

                activity.hiddenBack(true);
                break;

            default:
                break;
        }

        // Every switch is pushed onto the back stack. commitAllowingStateLoss lets the switch be
        // committed even after the activity has saved its state.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void updateEditTitle(){
        final StudyBookLibActivity activity = (StudyBookLibActivity) getActivity();
        activity.setRightText(getString(R.string.comm_finish), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1);
            }
        });

        activity.hiddenBack(true);
    }

    public void updateTitle(){
        final StudyBookLibActivity activity = (StudyBookLibActivity) getActivity();
        activity.setRightText(getString(R.string.booklib_edit), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(2);
            }
        });

        activity.hiddenBack(false);
    }
}
