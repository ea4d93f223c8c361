/*
 * An ActionBarSherlock action provider that builds a share menu from an ActivityChooserModel,
 * which it looks up by context and history file name on each use rather than keeping a copy.
 * onCreateActionView returns a chooser view, and onPrepareSubMenu lists the model's activities up
 * to maxVisibleActivities, adding a see-all submenu when there are more. Clicks go to
 * ShareItemClickListener, which launches the chosen intent and notifies shareListener.
 * setShareIntent and setShareHistoryFileName decide which model and intent later calls use.
 */
package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public class ShareActionProvider extends ActionProvider {
	
	final Context context;

    /**
     * This caps the direct submenu entries: with 6 activities, 4 appear directly and all 6 appear
     * under see-all.
     */
    private int maxVisibleActivities = 4;
    private HistoryChangeObserver historyObserver;

    private final ShareItemClickListener itemClickListener = new ShareItemClickListener();

    ShareListener shareListener;
    
    /**
     * This is the key passed to every ActivityChooserModel.get call, so changing it changes the
     * model that all later lookups use.
     */
    String historyFileName = "share_history.xml";

    public ShareActionProvider(Context context) {
    	super(context);
    	this.context = context;    	
    }

    public final void setShareIntent(Intent intent) {
    	ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
    	dataModel.setIntent(intent);
    }

    public final void setShareHistoryFileName(String historyFileName) {
    	this.historyFileName = historyFileName;
    	// The observer is attached only when shareListener is already set, and only to the model
    	// for the new file name; setting the listener afterwards does not attach it.
    	if (shareListener != null) {
            if (historyObserver == null) {
                historyObserver = new ShareHistoryObserver();
            }
        	ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
        	dataModel.setHistoryObserver(historyObserver);
    	}
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public View onCreateActionView() {
    	
    	ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
		
    	ActivityChooserView view = new ActivityChooserView(context);

    	view.setDataModel(dataModel);
    	
    	TypedValue outValue = new TypedValue();
		// The true argument follows theme references, so outValue.resourceId holds the final
		// drawable resource for the overflow button.
		context.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, outValue, true);
    	view.setExpandActivityOverflowButtonDrawable(context.getResources().getDrawable(outValue.resourceId));

    	view.setProvider(this);

        view.showDefault();
        view.setup();
    	
    	return view;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();

        ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
        PackageManager packageManager = context.getPackageManager();

        final int activityCount = dataModel.getActivityCount();
        final int maxActivityCount = maxVisibleActivities;
        final int activityLimit = Math.min(activityCount, maxActivityCount);
        for (int i = 0; i < activityLimit; i++) {
            ResolveInfo activity = dataModel.getActivity(i);
            subMenu.add(0, i, i, activity.loadLabel(packageManager))
                    .setIcon(activity.loadIcon(packageManager))
                    .setOnMenuItemClickListener(itemClickListener);
        }

        // The see-all entry takes id and order activityLimit, after the direct entries. Its
        // submenu lists every activity again from index 0, so item ids still equal model indices.
        if (activityLimit < activityCount) {
            SubMenu fixedSubMenu = subMenu.addSubMenu(
            		0, activityLimit, activityLimit, context.getString(R.string.activity_chooser_view_see_all));
            for (int i = 0; i < activityCount; i++) {
                ResolveInfo activity = dataModel.getActivity(i);
                fixedSubMenu.add(0, i, i, activity.loadLabel(packageManager))
                                .setIcon(activity.loadIcon(packageManager))
                                .setOnMenuItemClickListener(itemClickListener);
            }
        }
    }
    	
    private class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {

        	ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
        	// Item ids are model indices, which chooseActivity turns into a launch intent; when it
        	// returns null, nothing is started and no listener is called.
        	Intent launchIntent = dataModel.chooseActivity(item.getItemId());
            if (launchIntent != null) {
            	Intent originalIntent = dataModel.getIntent();
                // For ACTION_SEND, FLAG_ACTIVITY_FORWARD_RESULT passes the caller's result target
                // on to the launched activity.
                if (originalIntent != null &&
                        Intent.ACTION_SEND.equals(originalIntent.getAction())) {
                	launchIntent.addFlags(
                            Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                context.startActivity(launchIntent);
        		if (shareListener != null) {
        			shareListener.onShare();
        		}
                // This runs only after startActivity has been called with launchIntent.
                if (originalIntent != null) {
                	originalIntent.removeExtra(Intent.EXTRA_TEXT);
                }
            }
            return true;
        }
    }

    private class ShareHistoryObserver implements HistoryChangeObserver {

		@Override
		public void onHistoryChange() {
            final ActivityChooserModel dataModel = ActivityChooserModel.get(context, historyFileName);
            // An empty model has no default activity to check, so nothing is reported.
            if (dataModel.getActivityCount() > 0) {
                final Intent launchIntent = dataModel.getIntent();
                if (launchIntent != null) {
                    final String action = launchIntent.getAction();                	
                    // A history change on a send or send-multiple intent reports nothing here. Any
                    // other action reports a share only when the default activity is not this
                    // context's own class within this package.
                    if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                    	// Check the default activity
                        ResolveInfo activity = dataModel.getActivity(dataModel.getActivityIndex(dataModel.getDefaultActivity()));
                        if (activity != null && activity.activityInfo != null) {
                        	// The canonical name of the context class is compared with
                        	// activityInfo.name, so a match needs the context to be that activity
                        	// itself.
                        	String shareClassName = context.getClass().getCanonicalName();
                        	String shareClassPackage = context.getPackageName();     	
                        	if (!shareClassName.equals(activity.activityInfo.name) || !shareClassPackage.equals(activity.activityInfo.packageName)) {
                        		if (shareListener != null) {
                        			shareListener.onShare();
                        		}
                        	}
                        }
                    }
                }
            }			
		}    	
    }
    
}
