/*
 * Shows one of two views from other_details_layout inside SentimentActivity. When the is_trace
 * flag is true it shows the log text in traceText; otherwise it lists diagnosticInfos through a
 * DiagnosticAdapter in diagnosticList. Whichever view is shown, the other is set to GONE. Both
 * inverted theme colours are resolved each time the view is created but are applied only when
 * ShakeForFeedbackEngine.invertedColors is true.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

public class OtherDetailsFragment extends Fragment {

    RecyclerView recyclerView;
    DiagnosticAdapter adapter;
    int textColor;
    int backgroundColor;
    TextView textView;

    static OtherDetailsFragment newInstance(Bundle bundle) {
        OtherDetailsFragment dFragment = new OtherDetailsFragment();
        dFragment.m(bundle);
        return dFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        OtherDetailsLayoutBinding binding = (OtherDetailsLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.other_details_layout, container, false);
        // The inverted background and text colours are resolved up front so either branch below
        // can use them.
        TypedValue typedValue = new TypedValue();
        e().getTheme().resolveAttribute(R.attr.invertedBackgroundColor, typedValue, true);
        backgroundColor = typedValue.data;
        TypedValue typedValue1 = new TypedValue();
        e().getTheme().resolveAttribute(R.attr.invertedTextColor, typedValue1, true);
        textColor = typedValue1.data;

        if(ShakeForFeedbackEngine.invertedColors){
            binding.rootLayout.setBackgroundColor(backgroundColor);
        }

        // The trace page shows plain text, otherwise the diagnostic list is shown
        if (j().getBoolean("is_trace", false)){
            textView = binding.traceText;
            recyclerView = binding.diagnosticList;
            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // Shows SentimentActivity.deviceInfo, the log text the activity takes from
            // Utils.getLogText() when it is constructed.
            textView.setText(((SentimentActivity)e()).deviceInfo);
            if(ShakeForFeedbackEngine.invertedColors){
                textView.setTextColor(textColor);
            }
            return binding.getRoot();
        }

        textView = binding.traceText;
        recyclerView = binding.diagnosticList;
        textView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(e()));

        // The adapter is handed the activity's diagnosticInfos list itself, so its rows come from
        // whatever Utils.getDiagnosticInfo() returned when the activity was built.
        adapter = new DiagnosticAdapter(((SentimentActivity) e()).diagnosticInfos, e());
        // setInvertedMode runs before setAdapter because DiagnosticAdapter unboxes invertedMode
        // when it binds rows.
        adapter.setInvertedMode(ShakeForFeedbackEngine.invertedColors ? true : false);
        recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }


}
