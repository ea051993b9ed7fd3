/*
 * Shows personal accounts from a cursor as cards, plus one trailing "load more" footer.
 * getItemViewType returns -1 for the position equal to the cursor count (the footer) and the
 * fragment's layoutManager value for the others, and onCreateViewHolder picks the layout from
 * that. onBindViewHolder parses each account's JSON data into field rows, masks password fields,
 * and stores account tags on the favourite icon. AccountsOnClickListener reads those tags to start
 * a MarkAsFavoriteTask. The footer shows what setLoadMoreProgress and setLoadMoreCount last set.
 * The fragment is cast to PersonalAccountsFragment throughout, so it must be one.
 */
package com.calvodex.pmp.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountsFragment;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.tasks.MarkAsFavoriteTask;
import com.calvodex.pmp.android.util.JSONUtility;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPersonalAccountsAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {


    AlertDialog longClickDialog = null;
    private PMPUtility pmpUtility = PMPUtility.INSTANCE;
    private BaseFragment accountsFragment = null;
    /**
     * When true, the footer shows its progress view in place of the "load more" text.
     */
    private boolean loadMoreProgress = false;
    /**
     * Whether the footer's "load more" layout accepts clicks. Set from setLoadMoreCount's isShown
     * argument.
     */
    private boolean isClickable = false;
    /**
     * Shown in the footer text as actual_count of total_count.
     */
    private int actual_count, total_count;
    /**
     * Maps a JSON key to a list whose item 0 is the label shown and item 1 is the field type. A
     * type of "Password" makes the field masked.
     */
    private HashMap<String, ArrayList<String>> customFields = new HashMap<>();
    /**
     * Passed to every MarkAsFavoriteTask this adapter starts, so the caller learns each task's
     * result.
     */
    private AsyncTaskListener<Object, Object, Object> asyncTaskListener = null;
    /**
     * The fragment's activity taken at construction. The password reveal code casts it to Home.
     */
    private Context mContext;

    public CustomPersonalAccountsAdapter(BaseFragment fragment, Cursor c, String category_name, HashMap<String, ArrayList<String>> customFields) {
        super(fragment.getActivity(), c, false);
        accountsFragment = fragment;
        // A null map keeps the empty default, so key lookups during binding never hit null.
        if (customFields != null)
            this.customFields = customFields;
        mContext = accountsFragment.getActivity();
    }


    @Override
    public int getItemViewType(int position) {
        // For example, with a cursor count of 20, positions 0 to 19 are cards and position 20 is
        // the footer type -1. Card types follow the fragment's current layoutManager.
        return position == getCursor().getCount() ? -1 : ((PersonalAccountsFragment) accountsFragment).layoutManager;
    }

    public void setLoadMoreProgress(boolean loadMoreProgress) {
        this.loadMoreProgress = loadMoreProgress;
    }

    /**
     * Only isShown and the two counts are kept. They take effect the next time the footer is
     * bound.
     */
    public void setLoadMoreCount(boolean isShownFullData, int actual_count, int total_count, boolean isShown) {
        this.isClickable = isShown;
        this.actual_count = actual_count;
        this.total_count = total_count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType != -1) {
            int resource = R.layout.layout_personal_account_listitem;

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(resource, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
            vh = new FooterViewHolder(v);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).accountDataLayout.removeAllViews();
            // One flag per masked field on this card, in the order the fields are added. Each
            // field's reveal handler uses its index in this list.
            ArrayList<Boolean> mPassIsShown = new ArrayList<>();
            final String accountId = cursor.getString(cursor.getColumnIndex("pa_account_id"));
            final String categoryId = cursor.getString(cursor.getColumnIndex("pa_category_id"));
            String isFavPassword = cursor.getString(cursor.getColumnIndex("pa_is_fav"));
            String data = cursor.getString(cursor.getColumnIndex("pa_account_data"));
            String data_tag = cursor.getString(cursor.getColumnIndex("pa_tags"));
            if(data_tag==null||data_tag.equals(""))
                data_tag="-";
            int count;
            float text_size, label_size;
            // layoutManager 0 shows two fields per card with the card_view sizes. Any other value
            // shows one field with the smaller grid sizes.
            if (((PersonalAccountsFragment) accountsFragment).layoutManager == 0) {
                count = 2;
                text_size = mContext.getResources().getDimension(R.dimen.card_view_text);
                label_size = mContext.getResources().getDimension(R.dimen.card_view_label);
            } else {
                count = 1;
                text_size = mContext.getResources().getDimension(R.dimen.card_view_text_grid);
                label_size = mContext.getResources().getDimension(R.dimen.card_view_label_grid);
            }
            ((ViewHolder) viewHolder).personalAccountTags.setText(data_tag);
            try {

                int dataSize = 0;
                // Malformed JSON is caught below, and the card is then left with only its tags and
                // favourite state.
                JSONObject jObject = new JSONObject(data);
                HashMap<String, String> jsonData = JSONUtility.INSTANCE.convertJsonObjectToHashMap(jObject);
                Set<String> keys = jsonData.keySet();
                String displayName;
                String fieldType = null;

                // HashMap key order is unspecified, so which fields fill the one or two slots does
                // not follow the order in the stored JSON.
                for (String key : keys) {
                    displayName = key;
                    if (mContext == null)
                        break;
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = vi.inflate(R.layout.layout_personal_account_dataitem, null);
                    TextView columnName = (TextView) v.findViewById(R.id.columnName);
                    TextView columnValue = (TextView) v.findViewById(R.id.columnValue);
                    ImageView copyImage = (ImageView) v.findViewById(R.id.account_personal_copy);
                    ImageView showPassword = (ImageView) v.findViewById(R.id.pass_show);
                    if (customFields != null && customFields.containsKey(displayName)) {
                        columnName.setText(customFields.get(displayName).get(0));
                        fieldType = customFields.get(displayName).get(1);
                    } else {
                        columnName.setText(displayName);
                        fieldType = null;
                    }
                    final String value = jsonData.get(displayName);

                    // An empty value is shown as "-". Its copy and reveal icons are hidden, since
                    // there is nothing to copy or show.
                    columnValue.setText(value.length() != 0 ? value : "-");
                    if (value.length() == 0){
                        copyImage.setVisibility(View.GONE);
                        showPassword.setVisibility(View.GONE);
                    }
                    columnName.setTextSize(TypedValue.COMPLEX_UNIT_PX, label_size);
                    columnValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
                    columnName.setTextColor(mContext.getResources().getColor(pmpUtility.fetchAccentColor()));

                    // Each copy button holds its own field's raw value, so copying still gives the
                    // real text while the display is masked.
                    copyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pmpUtility.personalPassCopyToClipBoard(value);
                        }
                    });
                    // Masks a non-empty field when its key is PASSWORD, in any case, or when its
                    // custom type is Password. The mask is a fixed four asterisks, whatever the
                    // length.
                    if (value.length() != 0 && (displayName.equalsIgnoreCase("PASSWORD") || fieldType != null && fieldType.equalsIgnoreCase("Password"))) {
                        mPassIsShown.add(false);
                        v.findViewById(R.id.pass_show).setVisibility(View.VISIBLE);
                        columnValue.setText("****");

                        if (mContext != null && accountsFragment.isAdded())
                            ((Home) (mContext)).showOrHidePassword(columnValue, mPassIsShown.size() - 1, value, mPassIsShown, accountsFragment, showPassword);
                    } else {
                        v.findViewById(R.id.pass_show).setVisibility(View.GONE);
                    }
                    ((ViewHolder) viewHolder).accountDataLayout.addView(v);
                    dataSize++;
                    // Stops after count rows, so a card shows at most one or two fields, whatever
                    // the size of the account data.
                    if (dataSize == count)
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shared-element transitions exist from API 21, and each name is given a prefix per
            // view so every card and its parts get their own names.
            if (Build.VERSION.SDK_INT >= 21) {

                ((ViewHolder) viewHolder).cardView.setTransitionName("card" + getPosition());
                ((ViewHolder) viewHolder).tagLayout.setTransitionName("tag" + getPosition());
                ((ViewHolder) viewHolder).accountDataLayout.setTransitionName("data" + getPosition());
                ((ViewHolder) viewHolder).favPasswordImage.setTransitionName("fav" + getPosition());
                ((ViewHolder) viewHolder).moreDetailsLayout.setTransitionName("more" + getPosition());
            }
            ((ViewHolder) viewHolder).favPasswordImage.setSelected(isFavPassword.equalsIgnoreCase("true"));
            // pa_is_fav is compared with "true" ignoring case. The same string is stored as a tag,
            // together with the account and category ids, for the favourite click handler.
            accountsFragment.setFavView(((ViewHolder) viewHolder).favPasswordImage, accountsFragment, isFavPassword.equalsIgnoreCase("true"));
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.favoritePassword, isFavPassword);
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.tag_account_id, accountId);
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.tag_category_id, categoryId);
        } else {
            // Switching between VISIBLE and INVISIBLE keeps the footer's height the same, whether
            // it shows progress or text.
            if (loadMoreProgress) {
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.INVISIBLE);
            } else {
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.INVISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreText.setText(String.format(PMPDelegate.dINSTANCE.
                        getString(R.string.resource_count_msg), actual_count, total_count));
                ((FooterViewHolder) viewHolder).loadMoreLayout.setClickable(isClickable);
            }

        }

    }

    public void setFavoriteTaskListener(AsyncTaskListener<Object, Object, Object> asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    public void setPersonalCategoryCustomField(HashMap<String, ArrayList<String>> customFieldMap) {
        customFields = customFieldMap;
    }

    /**
     * Toggles the text view between "****" and the real value, using flag mIndex in mPassIsShown.
     * When revealed and passwordDisplayTimeOut is non-zero, it posts a task that masks it again
     * after that many milliseconds. The re-mask happens only if the fragment is still added and
     * visible and the flag still reads shown.
     */
    public void setPasswordTextView(final TextView valueTextView, final int mIndex,
                                    final String value, final ArrayList<Boolean> mPassIsShown, final BaseFragment fragment) {
        valueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPassIsShown != null && mPassIsShown.get(mIndex)) {
                    mPassIsShown.set(mIndex, false);
                    valueTextView.setText("****");
                } else if (mPassIsShown != null) {

                    mPassIsShown.set(mIndex, true);
                    valueTextView.setSelected(true);
                    valueTextView.setText(value);
                    int passShowTimeout = pmpUtility.passwordDisplayTimeOut;
                    if (passShowTimeout != 0) {

                        // Mask the password again once the display timeout elapses
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment.isAdded() && fragment.isVisible())
                                    if (mPassIsShown != null && mPassIsShown.get(mIndex)) {
                                        mPassIsShown.set(mIndex, false);
                                        valueTextView.setText("****");
                                    }
                            }
                        }, passShowTimeout);


                    }

                }
            }
        });

    }

    /**
     * One instance per card. It only responds to the favourite icon and keeps the tapped view so a
     * retry can repeat the request.
     */
    class AccountsOnClickListener implements View.OnClickListener {

        View favView = null;
        /**
         * Given as the action of the no-network message, so tapping it runs the favourite toggle
         * again on the stored view.
         */
        View.OnClickListener snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favView != null) {
                    markAsFavorite(favView);
                }
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.favPasswordImage:
                    markAsFavorite(v);
                // The favourite case falls through to default, which only breaks, so the
                // fall-through changes nothing.
                default:
                    break;
            }
        }

        private void markAsFavorite(View v) {
            // Ignores taps while the fragment reports a task running, so two toggles do not
            // overlap.
            if (!((PersonalAccountsFragment) accountsFragment).isTaskRunning()) {
                String accountId = (String) v.getTag(R.id.tag_account_id);
                String categoryId = (String) v.getTag(R.id.tag_category_id);
                String fav = (String) v.getTag(R.id.favoritePassword);

                if (accountId != null) {
                    // If the mode and network check fails, online mode with no connection shows a
                    // message with a retry action. Any other failure shows the message that the
                    // operation is not available offline.
                    if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                            this.favView = v;
                            pmpUtility.showNoNetworkMessage(accountsFragment.getView(), snackInterface);

                        } else {
                            pmpUtility.showOperationNAInOfflineMsg();

                        }
                    } else {
                        boolean isFavorited;
                        // The new state is the opposite of the stored tag. For example, a tag of
                        // "TRUE" or "true" leads to unfavouriting, and anything else leads to
                        // favouriting.
                        if (!fav.equalsIgnoreCase("true")) {
                            isFavorited = true;

                        } else {
                            isFavorited = false;


                        }
                        // The icon is switched before the task runs, so the change shows at once.
                        // The task gets the view and the intended state.
                        v.setSelected(isFavorited);
                        MarkAsFavoriteTask markAsFavoriteTask = new MarkAsFavoriteTask(accountsFragment, v, isFavorited);
                        markAsFavoriteTask.setAsyncTaskListener(asyncTaskListener);
                        // The task is given the category id and then the account id, as read from
                        // the icon's tags.
                        PMPUtility.INSTANCE.executeAsyncTask(markAsFavoriteTask, new String[]{categoryId, accountId});
                        markAsFavoriteTask.animateFav(v);
                    }


                }
            }

        }
    }
    /**
     * Card click reports getAdapterPosition() and the clicked view to the fragment. Each holder's
     * favourite icon gets its own AccountsOnClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView favPasswordImage = null;
        View frontView = null;
        TextView personalAccountTags = null;
        CardView cardView = null;
        LinearLayout accountDataLayout = null;
        View moreDetailsLayout = null;
        View tagLayout = null;

        public ViewHolder(View view) {
            super(view);
            favPasswordImage = (ImageView) view.findViewById(R.id.favPasswordImage);
            favPasswordImage.setOnClickListener(new AccountsOnClickListener());
            accountDataLayout = (LinearLayout) view.findViewById(R.id.accountsData);
            frontView = view.findViewById(R.id.front);
            personalAccountTags = (TextView) view.findViewById(R.id.tagValue);
            tagLayout = view.findViewById(R.id.tag_layout);
            cardView = (CardView) view.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            moreDetailsLayout = view.findViewById(R.id.moreDetails);
        }

        @Override
        public void onClick(View view) {
            ((PersonalAccountsFragment) accountsFragment).onItemClicked(getAdapterPosition(), view);
        }
    }

    /**
     * Holds the footer's "load more" layout, progress view and count text, which onBindViewHolder
     * toggles.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View loadMoreLayout, loadMoreProgress;
        TextView loadMoreText;

        FooterViewHolder(View view) {
            super(view);
            this.loadMoreLayout = (View) view.findViewById(R.id.loadMoreLayout);
            this.loadMoreProgress = (View) view.findViewById(R.id.loadMoreProgress);
            loadMoreText = (TextView) view.findViewById(R.id.loadMore);
        }
    }

}
