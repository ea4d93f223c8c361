/*
 * A zoomable image view for a photo pager that reports each scale change to a PhotoPagerInterface
 * as onZoomIn or onZoomOut. It passes horizontal-scroll checks and scroll start and end events on
 * to that interface's imageView. The interface is held only weakly, so once it has been collected
 * every callback does nothing and canScrollHorizontally returns false. Nothing is reported until
 * setInterface has been called; that call also registers this view with the interface and pushes
 * the current zoom state at once.
 */
package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class PhotoPagerImageView extends ImageViewTouch {

	private WeakReference photoPagerInterfaceRef = null;

	public PhotoPagerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any scale above 1 counts as zoomed; a scale of exactly 1 or below counts as zoomed out.
	 */
	private boolean isZoomed() {
		return currentScale > 1;
	}

	
	private PhotoPagerInterface getPhotoImagePagerInterface() {
		PhotoPagerInterface photoPagerInterface = (photoPagerInterfaceRef == null ? null : (PhotoPagerInterface) photoPagerInterfaceRef.get());
		return photoPagerInterface;
	}

    /**
     * This runs on every scale change, so the interface can get repeated onZoomIn or onZoomOut
     * calls for a state that has not changed.
     */
    @Override
    protected final void onScaleChanged(float scale) {
        super.onScaleChanged(scale);

        if (isZoomed()) {
        	PhotoPagerInterface photoPagerInterface = getPhotoImagePagerInterface();
        	if (photoPagerInterface != null) {
        		photoPagerInterface.onZoomIn();
        	}
        } else {
        	PhotoPagerInterface photoPagerInterface = getPhotoImagePagerInterface();
        	if (photoPagerInterface != null) {
        		photoPagerInterface.onZoomOut();
        	}
        }
        
    }
    
    @Override
    protected final boolean canScrollHorizontally() {
    	PhotoPagerInterface photoPagerInterface = getPhotoImagePagerInterface();
    	if (photoPagerInterface != null && photoPagerInterface.imageView != null) {
    		return photoPagerInterface.imageView.canScrollHorizontally();
    	} else {
    		return false;
    	}
    }
    
    @Override
    protected final void onScrollStart() {
    	PhotoPagerInterface photoPagerInterface = getPhotoImagePagerInterface();
    	if (photoPagerInterface != null && photoPagerInterface.imageView != null) {
    		photoPagerInterface.imageView.onScrollStart();
    	}
    }

    @Override
    protected final void onScrollEnd() {
    	PhotoPagerInterface photoPagerInterface = getPhotoImagePagerInterface();
    	if (photoPagerInterface != null && photoPagerInterface.imageView != null) {
    		photoPagerInterface.imageView.onScrollEnd();
    	}
    }

    // Hand ourselves to the interface and report the current zoom state
    public void setInterface(PhotoPagerInterface photoPagerInterface) {
    	// Clearing the reference first means that passing null detaches any earlier interface.
    	photoPagerInterfaceRef = null;
    	if (photoPagerInterface != null) {
    		photoPagerInterfaceRef = new WeakReference<PhotoPagerInterface>(photoPagerInterface);	// Hold only a weak reference to the interface
    		photoPagerInterface.setImageView(this);
    		if (isZoomed()) {
    			photoPagerInterface.onZoomIn();
    		} else {
    			photoPagerInterface.onZoomOut();
    		}
    	}
    }

}
