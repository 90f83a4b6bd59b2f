/*
 * Binds a title-bar layout. The constructor looks up the root RelativeLayout and four child views
 * by index and hands the children to the superclass. A TmInfoBean can be supplied as the
 * "leaddata" variable, and mDirtyFlags records whether a rebind is pending: invalidateAll sets it
 * and executeBindings clears it.
 */
package com.dradelio.hjrider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dradelio.hjrider.R;

public class TitleTeamBindingImpl extends TitleTeamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to its slot in the five-element array filled by mapBindings. Slot 0 is the
        // root, and the casts in the private constructor must match the view types at slots 1 to
        // 4.
        sViewsWithIds.put(R.id.rl_left_imageview, 1);
        sViewsWithIds.put(R.id.title_left_imageview, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.title_rightText, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TitleTeamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TitleTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag so that setRootTag can attach this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 is the only id accepted. Any other id leaves the binding unchanged and returns
        // false.
        boolean variableSet = true;
        // variable id of "leaddata"
        if (1 == variableId) {
            setLeaddata((com.dradelio.hjrider.entity.TeamLeadEntity.DataBean.TmInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeaddata(@Nullable com.dradelio.hjrider.entity.TeamLeadEntity.DataBean.TmInfoBean Leaddata) {
        // Only stores the reference. It sets no dirty flag and requests no rebind, and
        // executeBindings writes nothing from it into the views.
        this.mLeaddata = Leaddata;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
