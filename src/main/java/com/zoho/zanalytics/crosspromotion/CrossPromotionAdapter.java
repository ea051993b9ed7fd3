/*
 * Turns an apps fetch result into one flat list for a RecyclerView, made of section-title strings,
 * app entries or a single status message. buildItems groups apps by category and picks a status
 * message when there are none. The constructor fills the list once, and updateItems rebuilds it
 * and diffs old against new so only the changed rows are notified. getItemViewType maps each
 * entry's runtime class to type 0, 1 or 2, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills the holder, checking whether each app is installed and loading icons
 * through the owning activity's bitmap cache and executor.
 */
package com.zoho.zanalytics.crosspromotion;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.ZennonixCrossPromotion;
import com.zoho.zanalytics.ZennonixCrossPromotionActivity;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class CrossPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list: String entries are section titles, AppItemData entries are apps and
     * ErrorValueObject entries are status messages. Both the view type and the binding step
     * dispatch on the runtime class.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public ZennonixCrossPromotionActivity activity;

    public CrossPromotionAdapter(ZennonixCrossPromotionActivity activity, ZennonixCrossPromotion.AppsFetchResult result) {
        this.activity = activity;
        // buildItems reads strings from activity, so activity must be assigned before this call.
        items.addAll(buildItems(result));
    }

    /**
     * Always returns at least one entry. With apps present, at least one group gets a heading plus
     * its apps; otherwise the list is exactly one ErrorValueObject. Example: categories [0, 2, 0]
     * give [relevant title, app1, app3, other title, app2], keeping input order within each group.
     */
    public final ArrayList<Object> buildItems(ZennonixCrossPromotion.AppsFetchResult result) {
        ArrayList<Object> data = new ArrayList<>();
        ArrayList<AppItemData> appItemData = result.apps;
        if(appItemData != null && appItemData.size() > 0) {
            ArrayList<AppItemData> relevantItems = new ArrayList<>();
            ArrayList<AppItemData> otherItems = new ArrayList<>();
            for(int counter = 0; counter < appItemData.size(); counter++) {
                AppItemData item = appItemData.get(counter);
                // Only category 0 counts as relevant; every other value falls into the other
                // group.
                if(item.category == 0) {
                    relevantItems.add(item);
                } else {
                    otherItems.add(item);
                }
            }

            //relevant items
            if(relevantItems.size() > 0) {
                data.add(activity.getString(R.string.cross_promotion_relevant_apps));
                data.addAll(relevantItems);
            }

            //other items
            if(otherItems.size() > 0) {
                data.add(activity.getString(R.string.cross_promotion_other_apps));
                data.addAll(otherItems);
            }


        } else {
            // A null or empty app list with success still true means there is nothing to show, not
            // a failure.
            if(!result.success) {
                Exception e = result.error;
                // UnknownHostException and CrossPromotionFetchException both show the no-internet
                // message. Any other error, or a null error, shows the generic message.
                if(e != null && (e instanceof UnknownHostException || e instanceof ZennonixCrossPromotion.CrossPromotionFetchException)) {
                    data.add(new ErrorValueObject(activity.getString(R.string.cross_promotion_no_internet_error)));
                } else {
                    data.add(new ErrorValueObject(activity.getString(R.string.cross_promotion_something_went_wrong)));
                }
            } else {
                data.add(new ErrorValueObject(activity.getString(R.string.cross_promotion_no_data)));
            }
        }

        return data;
    }

    /**
     * Wraps a status message so the adapter can tell it apart from a section-title String when
     * choosing a view type.
     */
    public static class ErrorValueObject {
        public String message = "";
        public ErrorValueObject(String message) {
            this.message = message;
        }
    }

    /**
     * Compares the adapter's current items, as the old side, with newItems. items is read live, so
     * the diff must run before items is replaced.
     */
    public class PromoListDiffUtils extends DiffUtil.Callback {
        public ArrayList<Object> newItems;

        public PromoListDiffUtils(ArrayList<Object> newItems) {
            this.newItems = newItems;
        }

        @Override
        public int e() {
            // Size of the adapter's current list, taken as the old side of the diff.
            return items.size();
        }

        @Override
        public int d() {
            // Size of the freshly built list, taken as the new side.
            return newItems.size();
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            // Uses equals. ErrorValueObject does not override it, so a newly built status entry
            // never matches the old one and that row is replaced.
            return items.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            // Uses the same test as the method above, so any pair that matches there is also
            // reported unchanged here.
            return items.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }
    }

    public void updateItems(ZennonixCrossPromotion.AppsFetchResult result) {
        ArrayList<Object> newItems = buildItems(result);
        // The diff reads items while it is still the old list; true also asks DiffUtil to detect
        // moved entries.
        final DiffUtil.DiffResult result_ = DiffUtil.calculateDiff(new PromoListDiffUtils(newItems), true);
        items.clear();
        items.addAll(newItems);
        // Dispatched after the swap, so getItemCount already reflects the new list when the
        // notifications arrive.
        result_.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so that a status row can show. Lists built by
        // buildItems are never empty, so for them this is items.size().
        return items.size() == 0 ? 1: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 covers both the empty list and ErrorValueObject entries; type 1 is for apps and
        // type 0 for titles.
        if(items.size() == 0) { //the no data item
            return 2;
        }
        if(items.get(position) instanceof AppItemData) {
            return 1;
        } else if(items.get(position) instanceof String) {
            return 0;
        }
        // Any class other than AppItemData or String, including ErrorValueObject, gets the status
        // layout.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: //title item
                View titleView = inflater.inflate(R.layout.layout_zennonix_cross_promo_title_item, parent, false);
                return new CrossPromotionTitleItem(titleView);
            case 1: //app item
                View itemView = inflater.inflate(R.layout.layout_zennonix_cross_promo_app_item, parent, false);
                return new CrossPromotionAppItem(itemView, activity);
            case 2: //no data item
                View noDataView = inflater.inflate(R.layout.layout_zennonix_cross_promo_no_data, parent, false);
                return new CrossPromotionNoData(noDataView);
        }
        // Reached only for a view type other than 0, 1 or 2.
        throw new IllegalStateException("Item View Type not found");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CrossPromotionAppItem) {
            CrossPromotionAppItem item = (CrossPromotionAppItem) holder;
            AppItemData data = (AppItemData) items.get(position);
            TextView appName = item.rootView.findViewById(R.id.app_name);
            TextView appDesc = item.rootView.findViewById(R.id.app_desc);
            Button action = item.rootView.findViewById(R.id.action);
            ImageView appIcon = item.rootView.findViewById(R.id.app_icon);
            // The tag is the package name with dots removed and lowercased, e.g. "com.example.App"
            // becomes "comexampleapp". The same key is passed to createImageLoadTask below.
            appIcon.setTag(data.packageName.replace(".", "").toLowerCase());
            appName.setText(data.appName);
            appDesc.setText(data.appDescription);
            String packageName = data.packageName;
            boolean isAppInstalled;
            // getApplicationInfo throws when the package is absent, and any exception here counts
            // as not installed.
            try {
                PackageManager pm = item.rootView.getContext().getPackageManager();
                pm.getApplicationInfo(packageName, 0);
                isAppInstalled = true;
            } catch (Exception e) {
                isAppInstalled = false;
            }
            if(isAppInstalled) {
                action.setText(R.string.cross_promotion_open_app);
                // Stored on the data object so the click listener reads the state from the most
                // recent bind.
                data.isInstalled = true;
            } else {
                action.setText(R.string.cross_promotion_install_app);
                data.isInstalled = false;
            }
            // The activity is held weakly. If it has been collected, icon loading and the click
            // listener are both skipped.
            ZennonixCrossPromotionActivity activityRef = item.activityRef.get();
            if(activityRef != null) {
                // The cache is keyed by icon URL. On a miss, a load task bound to this icon view
                // goes to the promotion executor, and its handler and task are kept on the holder
                // so that detaching the row can cancel them.
                Bitmap b = activityRef.bitmapCache.get(data.iconUrl);
                if(b == null) {
                    item.imageHandler = new CrossPromotionImageFetchHandler(appIcon);
                    item.imageLoadTask = activityRef.createImageLoadTask(data.iconUrl, data.packageName.replace(".", "").toLowerCase(), item.imageHandler);
                    activityRef.promotion.executor.submit(item.imageLoadTask);
                } else {
                    appIcon.setImageBitmap(b);
                }
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the weak reference when clicked instead of keeping the activity
                        // alive inside the listener.
                        ZennonixCrossPromotionActivity activity = item.activityRef.get();
                        if(activity != null) {
                            activity.openAppOrStore(data.appId, data.packageName, data.isInstalled);
                        }
                    }
                });
            }
        } else if(holder instanceof CrossPromotionTitleItem) {
            CrossPromotionTitleItem item = (CrossPromotionTitleItem) holder;
            // Title entries are Strings, so toString gives the title text itself.
            String data = items.get(position).toString();
            TextView title = item.rootView.findViewById(R.id.section_title);
            title.setText(data);
        } else if(holder instanceof CrossPromotionNoData){
            CrossPromotionNoData item = (CrossPromotionNoData) holder;
            ErrorValueObject data = (ErrorValueObject) items.get(position);
            TextView statusTxt = item.rootView.findViewById(R.id.status_txt);
            statusTxt.setText(data.message);
        }
    }
}
