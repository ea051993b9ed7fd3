/*
 * Maps layout resource ids to their generated binding classes. The static initialiser fills
 * layoutIdMap with each layout's resource id and an internal code from 1 to 13. b looks up that
 * code, reads the root view's tag and builds the binding class whose tag matches; feedback_layout
 * and report_bug_layout each choose between a landscape class and a default class by tag. Ids
 * missing from the map give null, while a known id with a missing or unexpected tag throws. a
 * supplies one extra mapper from the base adapters library, and c, for arrays of views, never
 * builds a binding.
 */
package com.zoho.zanalytics;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.e_2;

import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBindingImpl;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBindingImpl;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSwitchBindingImpl;
import com.zoho.zanalytics.databinding.FeedbackLayoutBindingImpl;
import com.zoho.zanalytics.databinding.FeedbackLayoutBindingLandImpl;
import com.zoho.zanalytics.databinding.JanalyticsFeedbackDialogBindingImpl;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ReportBugLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ReportBugLayoutBindingLandImpl;
import com.zoho.zanalytics.databinding.ReportDialogBindingImpl;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBindingImpl;
import com.zoho.zanalytics.databinding.SupportDialogBindingImpl;
import com.zoho.zanalytics.databinding.SupportLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ZanalyticsUserConsentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides a, b and c of the superclass; all lookup state is static and is filled once when the
 * class loads.
 */
public class DataBinderMapperImpl extends d_2
{

    /**
     * Internal codes used as switch cases in b. They start at 1 because SparseIntArray.get returns
     * 0 for a missing key, and b reads 0 as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYZANALYTICSSETTINGS = 1;
    private static final int LAYOUT_EMAILPROMPTDIALOGFORSEND = 2;
    private static final int LAYOUT_EMAILPROMPTDIALOGFORSWITCH = 3;
    private static final int LAYOUT_FEEDBACKLAYOUT = 4;
    private static final int LAYOUT_JANALYTICSFEEDBACKDIALOG = 5;
    private static final int LAYOUT_OTHERDETAILSLAYOUT = 6;
    private static final int LAYOUT_REPORTBUGLAYOUT = 7;
    private static final int LAYOUT_REPORTDIALOG = 8;
    private static final int LAYOUT_SINGLEATTACHMENT = 9;
    private static final int LAYOUT_SINGLEDIAGNOSTICINFO = 10;
    private static final int LAYOUT_SUPPORTDIALOG = 11;
    private static final int LAYOUT_SUPPORTLAYOUT = 12;
    private static final int LAYOUT_ZANALYTICSUSERCONSENT = 13;
    /**
     * Maps each resource id to its internal code; it holds 13 entries, filled in the static
     * initialiser and only read afterwards.
     */
    public static final SparseIntArray layoutIdMap;

    public DataBinderMapperImpl()
    {
    }

    @Override
    public List<d_2> a()
    {
        // Capacity 1 matches the single mapper added. The base adapters mapper has the same simple
        // name as this class, hence its fully qualified name.
        ArrayList<d_2> arraylist = new ArrayList<>(1);
        arraylist.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arraylist;
    }

    @Override
    public ViewDataBinding b(e_2 bindingComponent, View view, int i)
    {
        // For example, an id that was never put into the map yields 0, skips the whole block, and
        // the method returns null.
        int layoutType = layoutIdMap.get(i);
        if (layoutType > 0)
        {
            Object tag = view.getTag();
            // Every known layout needs a tag on its root view. A null tag is rejected before the
            // switch, so each case only has to compare strings.
            if (tag == null)
                throw new RuntimeException("view must have a tag");
            switch (layoutType)
            {
                // Not reached with the current map, since it holds only codes 1 to 13; it would
                // fall through to the null return.
                default:
                    break;

                // Each case accepts only the exact tag string for its layout and throws otherwise,
                // so a view inflated from another layout under this id fails at once.
                case 1:
                    if ("layout/activity_zanalytics_settings_0".equals(tag))
                        return new ActivityZanalyticsSettingsBindingImpl(bindingComponent, view);
                    // The message names the expected layout and echoes the received tag, so the
                    // wrongly inflated view can be identified.
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for activity_zanalytics_settings is invalid. Received: ").append(tag).toString());

                case 2:
                    if ("layout/email_prompt_dialog_for_send_0".equals(tag))
                        return new EmailPromptDialogForSendBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for email_prompt_dialog_for_send is invalid. Received: ").append(tag).toString());

                case 3:
                    if ("layout/email_prompt_dialog_for_switch_0".equals(tag))
                        return new EmailPromptDialogForSwitchBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for email_prompt_dialog_for_switch is invalid. Received: ").append(tag).toString());

                // The landscape and default tags share one layout code, and the tag alone picks
                // FeedbackLayoutBindingLandImpl or FeedbackLayoutBindingImpl.
                case 4:
                    if ("layout-land/feedback_layout_0".equals(tag))
                        return new FeedbackLayoutBindingLandImpl(bindingComponent, view);
                    if ("layout/feedback_layout_0".equals(tag))
                        return new FeedbackLayoutBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for feedback_layout is invalid. Received: ").append(tag).toString());

                case 5:
                    if ("layout/janalytics_feedback_dialog_0".equals(tag))
                        return new JanalyticsFeedbackDialogBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for janalytics_feedback_dialog is invalid. Received: ").append(tag).toString());

                case 6:
                    if ("layout/other_details_layout_0".equals(tag))
                        return new OtherDetailsLayoutBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for other_details_layout is invalid. Received: ").append(tag).toString());

                // Same two-variant choice as case 4, checking the default tag before the landscape
                // one; the order does not matter because the two tags differ.
                case 7:
                    if ("layout/report_bug_layout_0".equals(tag))
                        return new ReportBugLayoutBindingImpl(bindingComponent, view);
                    if ("layout-land/report_bug_layout_0".equals(tag))
                        return new ReportBugLayoutBindingLandImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for report_bug_layout is invalid. Received: ").append(tag).toString());

                case 8:
                    if ("layout/report_dialog_0".equals(tag))
                        return new ReportDialogBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for report_dialog is invalid. Received: ").append(tag).toString());

                case 9:
                    if ("layout/single_attachment_0".equals(tag))
                        return new SingleAttachmentBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for single_attachment is invalid. Received: ").append(tag).toString());

                case 10:
                    if ("layout/single_diagnostic_info_0".equals(tag))
                        return new SingleDiagnosticInfoBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for single_diagnostic_info is invalid. Received: ").append(tag).toString());

                case 11:
                    if ("layout/support_dialog_0".equals(tag))
                        return new SupportDialogBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for support_dialog is invalid. Received: ").append(tag).toString());

                case 12:
                    if ("layout/support_layout_0".equals(tag))
                        return new SupportLayoutBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for support_layout is invalid. Received: ").append(tag).toString());

                case 13:
                    if ("layout/zanalytics_user_consent_0".equals(tag))
                        return new ZanalyticsUserConsentBindingImpl(bindingComponent, view);
                    throw new IllegalArgumentException((new StringBuilder()).append("The tag for zanalytics_user_consent is invalid. Received: ").append(tag).toString());
            }
        }
        // Also reached from the default case of the switch.
        return null;
    }

    @Override
    public ViewDataBinding c(e_2 bindingComponent, View views[], int i)
    {
        // Returns null when there are no views, when the layout is unknown, or when the first view
        // has a tag. The only other outcome is the exception, so a known layout whose first view
        // lacks a tag fails here.
        if (views == null || views.length == 0 || layoutIdMap.get(i) <= 0 || views[0].getTag() != null)

            return null;
        else
            throw new RuntimeException("view must have a tag");
    }

    static 
    {
        // Initial capacity 13, one slot per layout put below.
        layoutIdMap = new SparseIntArray(13);
        layoutIdMap.put(com.calvodex.pmp.R.layout.activity_zanalytics_settings, LAYOUT_ACTIVITYZANALYTICSSETTINGS);
        layoutIdMap.put(com.calvodex.pmp.R.layout.email_prompt_dialog_for_send, LAYOUT_EMAILPROMPTDIALOGFORSEND);
        layoutIdMap.put(com.calvodex.pmp.R.layout.email_prompt_dialog_for_switch, LAYOUT_EMAILPROMPTDIALOGFORSWITCH);
        layoutIdMap.put(com.calvodex.pmp.R.layout.feedback_layout, LAYOUT_FEEDBACKLAYOUT);
        layoutIdMap.put(com.calvodex.pmp.R.layout.janalytics_feedback_dialog, LAYOUT_JANALYTICSFEEDBACKDIALOG);
        layoutIdMap.put(com.calvodex.pmp.R.layout.other_details_layout, LAYOUT_OTHERDETAILSLAYOUT);
        layoutIdMap.put(com.calvodex.pmp.R.layout.report_bug_layout, LAYOUT_REPORTBUGLAYOUT);
        layoutIdMap.put(com.calvodex.pmp.R.layout.report_dialog, LAYOUT_REPORTDIALOG);
        layoutIdMap.put(com.calvodex.pmp.R.layout.single_attachment, LAYOUT_SINGLEATTACHMENT);
        layoutIdMap.put(com.calvodex.pmp.R.layout.single_diagnostic_info, LAYOUT_SINGLEDIAGNOSTICINFO);
        layoutIdMap.put(com.calvodex.pmp.R.layout.support_dialog, LAYOUT_SUPPORTDIALOG);
        layoutIdMap.put(com.calvodex.pmp.R.layout.support_layout, LAYOUT_SUPPORTLAYOUT);
        layoutIdMap.put(com.calvodex.pmp.R.layout.zanalytics_user_consent, LAYOUT_ZANALYTICSUSERCONSENT);

    }

    /**
     * Builds a map from each layout tag string to its resource id when the class loads; the
     * private constructor prevents instances.
     */
    public static class InnerLayoutIdLookup
    {
        static
        {
            // Capacity 15 fits the 15 entries: 13 layouts, two of which also have a landscape tag.
            HashMap<String, Integer> map = new HashMap<>(15);
            map.put("layout/activity_zanalytics_settings_0", com.calvodex.pmp.R.layout.activity_zanalytics_settings);
            map.put("layout/email_prompt_dialog_for_send_0", com.calvodex.pmp.R.layout.email_prompt_dialog_for_send);
            map.put("layout/email_prompt_dialog_for_switch_0", com.calvodex.pmp.R.layout.email_prompt_dialog_for_switch);
            // feedback_layout has two tags, so its id is boxed once and put under both;
            // report_bug_layout below does the same.
            Integer feedbackLayout = com.calvodex.pmp.R.layout.feedback_layout;
            map.put("layout-land/feedback_layout_0", feedbackLayout);
            map.put("layout/feedback_layout_0", feedbackLayout);
            map.put("layout/janalytics_feedback_dialog_0", com.calvodex.pmp.R.layout.janalytics_feedback_dialog);
            map.put("layout/other_details_layout_0", com.calvodex.pmp.R.layout.other_details_layout);
            Integer reportBugLayout = com.calvodex.pmp.R.layout.report_bug_layout;
            map.put("layout/report_bug_layout_0", reportBugLayout);
            map.put("layout-land/report_bug_layout_0", reportBugLayout);
            map.put("layout/report_dialog_0", com.calvodex.pmp.R.layout.report_dialog);
            map.put("layout/single_attachment_0", com.calvodex.pmp.R.layout.single_attachment);
            map.put("layout/single_diagnostic_info_0", com.calvodex.pmp.R.layout.single_diagnostic_info);
            map.put("layout/support_dialog_0", com.calvodex.pmp.R.layout.support_dialog);
            map.put("layout/support_layout_0", com.calvodex.pmp.R.layout.support_layout);
            map.put("layout/zanalytics_user_consent_0", com.calvodex.pmp.R.layout.zanalytics_user_consent);
        }

        private InnerLayoutIdLookup()
        {
        }
    }

    /**
     * Pairs binding variable indices with their names when the class loads; the private
     * constructor prevents instances.
     */
    public static class InnerBrLookup
    {
        static
        {
            // Capacity 17 fits indices 0 through 16, with index 0 named "_all".
            SparseArray<String> array = new SparseArray<>(17);
            array.put(0, "_all");
            array.put(1, "arrowIcon");
            array.put(2, "attachVar");
            array.put(3, "attachmentsTitle");
            array.put(4, "backgroundRes");
            array.put(5, "blurIcon");
            array.put(6, "buttonColor");
            array.put(7, "defaultImpl");
            array.put(8, "diagnosisVar");
            array.put(9, "dialogVar");
            array.put(10, "fileSize");
            array.put(11, "maskIcon");
            array.put(12, "scribbleIcon");
            array.put(13, "separatorColor");
            array.put(14, "textColor");
            array.put(15, "title");
            array.put(16, "url");
        }

        private InnerBrLookup()
        {
        }
    }


}
