package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// DetachingRecyclerView is a RecyclerView subclass that swaps its adapter with null when it
// detaches from a window.

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the adapter on detach unregisters this view from it and recycles the current
        // item views; after reattaching, nothing shows until an adapter is set again.
        swapAdapter(null, true);
    }
}
