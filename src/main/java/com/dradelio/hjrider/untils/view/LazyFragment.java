package com.dradelio.hjrider.untils.view;

import androidx.fragment.app.Fragment;

/**
 * A fragment that loads its data when it becomes visible to the user. The pager adapter
 * reports visibility through setUserVisibleHint; subclasses check in lazyLoad that their views
 * exist, and call it once more from onCreateView.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
