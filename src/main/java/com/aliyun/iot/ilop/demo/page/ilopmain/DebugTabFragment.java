/*
 * Provides a tab whose whole view is the inflated debug_fragment_layout.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yhbsz.hlj.R;

public class DebugTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout is inflated without the container's layout parameters.
        return inflater.inflate(R.layout.debug_fragment_layout, null);
    }

}
