/*
 * Shows one page of the product tour. init stores the page index in the fragment's arguments.
 * onCreateView reads that index back to pick the background image from PMPUtility, and the heading
 * and body text from two parallel string arrays.
 */
package com.calvodex.pmp.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

public class ProductTourImageFragment extends Fragment {
	
	/**
	 * headings and subTitle are indexed by the same page position, so valid positions are 0 to 4.
	 * Any other value throws ArrayIndexOutOfBoundsException in onCreateView.
	 */
	int[] headings = new int[]{
			R.string.product_tour_heading_1,
			R.string.product_tour_heading_2,
			R.string.product_tour_heading_3,
			R.string.product_tour_heading_4,
			R.string.product_tour_heading_5
	};
	
	int[] subTitle = new int[]{
			R.string.product_tour_text_1,
			R.string.product_tour_text_2,
			R.string.product_tour_text_3,
			R.string.product_tour_text_4,
			R.string.product_tour_text_5
	};
	
	
	
	public static ProductTourImageFragment init(int val) {
		ProductTourImageFragment truitonFrag = new ProductTourImageFragment();

		Bundle args = new Bundle();
		// The index goes into the arguments Bundle rather than a field, so it is still there when
		// the framework recreates the fragment.
		args.putInt("pos", val);
		truitonFrag.setArguments(args);
		return truitonFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.frag_image, container, false);
		// For example, "pos" 2 selects product_tour_heading_3 and product_tour_text_3, and
		// PMPUtility.getImageid(2) supplies the image.
		int position = getArguments().getInt("pos");
		int imageId = PMPUtility.INSTANCE.getImageid(position);
		ImageView img = (ImageView) layoutView.findViewById(R.id.imageView);
		img.setBackgroundResource(imageId);
		TextView headingView = (TextView)layoutView.findViewById(R.id.heading);
		TextView subHeading = (TextView)layoutView.findViewById(R.id.product_tour_text);
		headingView.setText(getString(headings[position]));
		subHeading.setText(getString(subTitle[position]));
		return layoutView;
	}
	
}
