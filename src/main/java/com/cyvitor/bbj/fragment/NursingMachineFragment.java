/*
 * Shows the nursing-machine list from the ListData singleton in a ListView through a
 * NursinglistAdapter. initView sets up the adapter and registers this fragment with the
 * UtilsInterface singleton. OnNursingMachine and updateData each ask the adapter to redraw from
 * its data. The host activity must implement OnFragmentInteractionListener, or attach throws.
 */
package com.cyvitor.bbj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.adapter.NursinglistAdapter;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.view.AbsBbjFragment;

public class NursingMachineFragment extends AbsBbjFragment implements UtilsInterface.UpDataNursingMachine{

    public OnFragmentInteractionListener mListener;
    public View mview;
    public NursinglistAdapter adapter;
    public ListView nursing_list;

    public NursingMachineFragment() {
        // Required empty public constructor
    }

    public static NursingMachineFragment newInstance(String param1, String param2) {
        NursingMachineFragment fragment = new NursingMachineFragment();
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
        mview= inflater.inflate(R.layout.fragment_nursing_machine, container, false);
        initView();
        return mview;
    }

    public void initView(){
        nursing_list= mview.findViewById(R.id.nursing_list);
        // The context, ListData's nursing-machine data and the value 0 go to NursinglistAdapter as
        // they stand.
        adapter=new NursinglistAdapter(getContext(), ListData.getInstance().getNursing_Machine(),0);
        nursing_list.setAdapter(adapter);
        // Registered after the adapter exists, so a callback that arrives through UtilsInterface
        // finds it ready.
        UtilsInterface.getInstance().setUpDataNursingMachine(this);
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
    public void updateData(int value) {
        // adapter is null before onCreateView, so early calls are ignored; the value is not used,
        // and every call just redraws the rows from the adapter's current data.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void OnNursingMachine(int value) {
        // Same refresh as updateData; the value is ignored.
        if (adapter != null)
            adapter.notifyDataSetChanged();}
}
