package com.cyvitor.bbj.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the device pages: each page takes two string arguments and refreshes itself
 * when its activity hands it new data.
 */
public abstract class AbsBbjFragment extends Fragment {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    public static void setArgParam(Fragment fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
    }

    public abstract void updateData(int type);
}
