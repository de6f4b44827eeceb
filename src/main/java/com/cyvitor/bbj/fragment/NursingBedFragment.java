/*
 * Shows nursing-bed data from the ListData singleton in an ExpandableListView and redraws it when
 * notified. initView builds the adapter from ListData's two nursing-bed lists and registers this
 * fragment with the UtilsInterface singleton. updateData and OnNursingBed both refresh the list
 * the same way, by collapsing and then re-expanding group 0. The host activity must implement
 * OnFragmentInteractionListener, or attach throws.
 */
package com.cyvitor.bbj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.adapter.ExpandableListViewAdapter;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.view.AbsBbjFragment;

public class NursingBedFragment extends AbsBbjFragment implements UtilsInterface.UpDataNursingBed{

    public OnFragmentInteractionListener mListener;
    public ExpandableListView list;
    public View mview;
    public ExpandableListViewAdapter adapter1;
    public NursingBedFragment() {
        // Required empty public constructor
    }

    public static NursingBedFragment newInstance(String param1, String param2) {
        NursingBedFragment fragment = new NursingBedFragment();
        AbsBbjFragment.setArgParam(fragment, param1, param2);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mview= inflater.inflate(R.layout.fragment_nursing_bed, container, false);
        initView();
        return mview;
    }

    public void initView(){
        // The two ListData lists, the context and the values 3 and 4 go to
        // ExpandableListViewAdapter as they stand.
        adapter1=new ExpandableListViewAdapter(ListData.getInstance().getNursing_bed_list_1(),ListData.getInstance().getNursing_bed_list_2(),getContext(),3,4);
        list= mview.findViewById(R.id.list);
        list.setAdapter(adapter1);
        // Registration runs on every view creation, after the adapter is set, so UtilsInterface
        // can call OnNursingBed on this instance.
        UtilsInterface.getInstance().setUpDataNursingBed(this);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateData(int value) {
        // list is null until onCreateView runs, so earlier calls do nothing. Collapsing and then
        // expanding makes group 0 rebuild its child rows. Other groups are not refreshed, and the
        // value is ignored.
        if (list != null) {
            list.collapseGroup(0);
            list.expandGroup(0);
        }
    }

    @Override
    public void OnNursingBed(String value) {
        if (list != null) {
            list.collapseGroup(0);
            list.expandGroup(0);
        }
    }

}
