/*
 * Shows only an indeterminate progress bar. The layout and the bar are both found by the name
 * "dornetor_progress" at run time.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // If no layout has this name, getIdentifier returns 0 and inflate throws
        // Resources.NotFoundException.
        View root = inflater.inflate(getResources().getIdentifier("dornetor_progress", "layout", getActivity().getPackageName()), container, false);
        
        ProgressBar pb = (ProgressBar)root.findViewById(getResources().getIdentifier("dornetor_progress", "id", getActivity().getPackageName()));
        // Indeterminate mode makes the bar animate continuously instead of showing a progress
        // value.
        pb.setIndeterminate(true);
        
        return root;
    }

    @Override
    public void onResume() {
        
        super.onResume();
    }
    
}
