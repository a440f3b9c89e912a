/*
 * Displays one IntensityExplanation as an image and a text. newInstance stores the explanation as
 * a serializable argument. onCreateView reads it back and fills the inflated views. If no
 * explanation is stored, the views keep their layout defaults.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;

public class AboutSeismicIntensityFragment extends BaseFragment {

    private static final String ARG_EXPLANATION = "explanation";

    private IntensityExplanation mExplanation;

    public static AboutSeismicIntensityFragment newInstance(IntensityExplanation explanation) {
        AboutSeismicIntensityFragment fragment = new AboutSeismicIntensityFragment();
        // The explanation is kept in the fragment's arguments, so a recreated fragment has it too.
        fragment.setExplanation(explanation);

        return fragment;
    }

    private void setExplanation(IntensityExplanation explanation) {
        Bundle args = new Bundle();
        // Enum values are Serializable, so they can go straight into the Bundle. The key must
        // match the one read in onCreateView.
        args.putSerializable(ARG_EXPLANATION, explanation);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about_seismic_intensity, container, false);
        if (getArguments() != null) {
            mExplanation = (IntensityExplanation) getArguments().getSerializable(ARG_EXPLANATION);
        }

        if (mExplanation != null) {
            ((ImageView)view.findViewById(R.id.about_intensity_image)).setImageResource(mExplanation.getImageId());
            ((TextView)view.findViewById(R.id.about_intensity_text)).setText(mExplanation.getTextId());
        }

        return view;
    }
}
