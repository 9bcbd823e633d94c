package com.prividex.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills RViewHolder's four views from the inflated row. Each id must be in rv_item.
 */
public class RVAdapter$RViewHolder_ViewBinding implements Unbinder {
    private RVAdapter.RViewHolder target;

    @UiThread
    public RVAdapter$RViewHolder_ViewBinding(RVAdapter.RViewHolder target, View source) {
        this.target = target;

        target.countryImg = Utils.findRequiredViewAsType(source, R.id.countryImg, "field 'countryImg'", ImageView.class);
        target.coinName = Utils.findRequiredViewAsType(source, R.id.coinName, "field 'coinName'", TextView.class);
        target.countryName = Utils.findRequiredViewAsType(source, R.id.countryName, "field 'countryName'", TextView.class);
        target.coinNum = Utils.findRequiredViewAsType(source, R.id.coinNum, "field 'coinNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RVAdapter.RViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countryImg = null;
        target.coinName = null;
        target.countryName = null;
        target.coinNum = null;
    }
}
