/*
 * Drives the device home screen: three tabs (device status, nursing machine, nursing bed), buttons
 * bound to the ServiceItem list in ListData, and badges for faults, consumables, mode and battery.
 * initView runs once per inflated view: it finds the widgets, binds each service button to a
 * click, long-click or touch handler, and fills in the first state. Clicks and touches either go
 * through FunctionControlClickEvent, which sends a command string through UtilsInterface.Write, or
 * are passed to the host through mListener.onViewClick. UtilsInterface callbacks, registered in
 * updateData and onResume, repaint switch tints, the mode label, the battery icon and the badge
 * counts from ListData. One Handler both repeats each command after 100 ms and runs the charging
 * animation.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.log.ALog;
import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.EventItem;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.model.DeviceItemManager;

import java.util.ArrayList;

/**
 * Besides its own widgets, the fragment is the click, long-click and touch listener for the
 * service buttons and the receiver of the UtilsInterface callbacks for home data, the nursing bed
 * and consumables.
 */
public class BbjDeviceFragment extends AbsBbjFragment implements View.OnClickListener, UtilsInterface.UpHomepageData, UtilsInterface.UpDataNursingBed, View.OnTouchListener, View.OnLongClickListener, UtilsInterface.UpWearingParts {

    /**
     * Root view inflated in onCreateView; every findViewById in initView searches inside it.
     */
    public View view = null;
    public OnFragmentInteractionListener mListener;
    public ImageView Sit_up_image, body_ontime_image, leg_ontime_image, back_ontime_image, all_body_ontime_image;
    public MyPickerDialog mPickerDialog;
    /**
     * Static, so one listener is shared by every instance; setFaultPrompt sets it and FaultPrompt
     * notifies it after each recount.
     */
    public static FaultPrompt myFaultPrompt;
    public TextView home_Fault_prompt;
    /**
     * Clicking home_mode cycles through these in order 0, 1, 2, 0, and the value is stored in the
     * sx_044 item.
     */
    public static final int MODE_AUTOMATIC = 0;// 自动模式
    public static final int MODE_MANUAL = 1;// 手动模式
    public static final int MODE_INCONTINENCE = 2;// 失禁模式
    public TextView home_mode;
    public LinearLayout home_data_layout, home_data_layout_bed;
    /**
     * current_tab picks which layouts are visible and which stop command btn_Nursing_bed_stop
     * sends.
     */
    public static final int TAB_STATUS = 0;
    public static final int TAB_MACHINE = 1;
    public static final int TAB_BED = 2;
    public int current_tab = TAB_STATUS;
    public ScrollView scrollview_layout;
    public FrameLayout Supplies, Fault_prompt;
    /**
     * Reused by FaultPrompt, which clears it at the start of each call and appends the text of
     * every alarm it counts.
     */
    public StringBuffer stringBuffer = new StringBuffer();
    public DeviceItemManager deviceItemManager;
    /**
     * initView scales each of these views to width / 65; every id must exist in the layout, or
     * setTextSize is called on null.
     */
    public int[] textshow = new int[]{R.id.Heart_rate_text, R.id.Breathe_text, R.id.body_temperature_text, R.id.Room_emperature_text, R.id.Water_tank_temperature_text,
            R.id.text_home_drying_temperature_show_text, R.id.Number_of_stools_text, R.id.Number_of_urinations_text,
            R.id.text_home_status_show_text, R.id.Power_show,};
    /**
     * Info text of service fw_043, which setTabPosition rewrites for the machine and bed tabs. The
     * status branch never touches it, so initView can call setTabPosition before the service loop
     * assigns it, as long as current_tab is still TAB_STATUS.
     */
    public TextView textStop;
    /**
     * Local copy of sx_044, read on start and on sx_044 updates, and changed by home_mode clicks.
     */
    public int Mode = MODE_AUTOMATIC;
    public TextView Supplies_text_show;//耗材
    public View btn_bed_set;// 病床设置
    public View btn_mathine_set;//机器设置
    public View btn_hc;//机器耗材设置
    public LinearLayout Bluetooth_function_zone;
    public LinearLayout equipment_status, Nursing_machine, Nursing_bed;
    public ImageView equipment_status_image, Nursing_machine_image, Nursing_bed_image;
    public TextView equipment_status_text, Nursing_machine_text, Nursing_bed_text;
    public LinearLayout layout_Common_control, equipment_status_layout;
    public LinearLayout btn_Urinal_heating, btn_less, btn_add;
    public TextView txt_less, text_add_show, btn_Urinal_heating_show;
    /**
     * Display width in pixels, divided by integer division into text sizes; on a 1080 px display,
     * width / 78 = 13, width / 65 = 16 and width / 70 = 15.
     */
    public int width;
    /**
     * Where the current touch went down, compared with each move in onTouch.
     */
    public float Touchx = 0, Touchy = 0;
    public ImageView image_Power;
    /**
     * Number of ACTION_MOVE events since the last down; onTouch fires a command when it reaches
     * exactly 3.
     */
    public int frequency = 0;
    /**
     * Charging animation level: the handler shows it and then adds 10, and resets it once it
     * passes 100, so the frames run 0, 10, ..., 100, 0.
     */
    public int DynamicSetting = 0;
    /**
     * Created with the no-argument constructor, so it delivers on the Looper of the thread that
     * builds the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Repeat of a command: FunctionControlClickEvent writes the string at once and
                // posts it here 100 ms later, so each command is written twice.
                case 1:
                    String Identifier = (String) msg.obj;
                    UtilsInterface.getInstance().Write(Identifier);
                    break;
                // One charging animation frame; while charging, setImage_Power posts the next
                // frame.
                case 2:
                    if (DynamicSetting > 100) {
                        DynamicSetting = 0;
                    }
                    setImage_Power(DynamicSetting);
                    DynamicSetting = DynamicSetting + 10;
                    break;
            }
        }
    };


    public BbjDeviceFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment and passes the two parameters to setArgParam before returning it.
     */
    public static BbjDeviceFragment newInstance(String param1, String param2) {
        BbjDeviceFragment fragment = new BbjDeviceFragment();
        setArgParam(fragment, param1, param2);
        return fragment;
    }

    /**
     * Throws unless the host implements OnFragmentInteractionListener, so mListener is set from
     * attach until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    private void initView(View view) {
        // Must be read before any setTextSize call below, since they all divide this width.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        image_Power = view.findViewById(R.id.image_Power);

        btn_less = view.findViewById(R.id.btn_less);
        btn_add = view.findViewById(R.id.btn_add);

        scrollview_layout = view.findViewById(R.id.scrollview_layout);
        btn_Urinal_heating = view.findViewById(R.id.btn_Urinal_heating);
        btn_Urinal_heating.setOnClickListener(this);
        btn_less.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        text_add_show = view.findViewById(R.id.text_add_show);
        txt_less = view.findViewById(R.id.txt_less);
        btn_Urinal_heating_show = view.findViewById(R.id.btn_Urinal_heating_show);
        txt_less.setTextSize(width / 78);
        text_add_show.setTextSize(width / 78);
        btn_Urinal_heating_show.setTextSize(width / 78);
        // Passing false only refreshes the heating label and does not toggle sx_026.
        getUrinalHeating(false);

        equipment_status = view.findViewById(R.id.equipment_status);
        Nursing_machine = view.findViewById(R.id.Nursing_machine);
        Nursing_bed = view.findViewById(R.id.Nursing_bed);

        equipment_status_image = view.findViewById(R.id.equipment_status_image);
        Nursing_machine_image = view.findViewById(R.id.Nursing_machine_image);
        Nursing_bed_image = view.findViewById(R.id.Nursing_bed_image);

        equipment_status_text = view.findViewById(R.id.equipment_status_text);
        Nursing_machine_text = view.findViewById(R.id.Nursing_machine_text);
        Nursing_bed_text = view.findViewById(R.id.Nursing_bed_text);

        equipment_status_text.setTextSize(width / 65);
        Nursing_machine_text.setTextSize(width / 65);
        Nursing_bed_text.setTextSize(width / 65);
        equipment_status.setOnClickListener(this);
        Nursing_machine.setOnClickListener(this);
        Nursing_bed.setOnClickListener(this);

        Sit_up_image = view.findViewById(R.id.Sit_up_image);
        body_ontime_image = view.findViewById(R.id.body_ontime_image);
        all_body_ontime_image = view.findViewById(R.id.all_body_ontime_image);
        back_ontime_image = view.findViewById(R.id.back_ontime_image);
        leg_ontime_image = view.findViewById(R.id.leg_ontime_image);

        Bluetooth_function_zone = view.findViewById(R.id.Bluetooth_function_zone);
        Bluetooth_function_zone.setOnClickListener(this);
        // mutate gives this view its own copy of the drawable, so alpha 153 (60% of 255) does not
        // change other views that share the same background.
        Bluetooth_function_zone.getBackground().mutate().setAlpha(153);
        Fault_prompt = view.findViewById(R.id.Fault_prompt);
        Fault_prompt.setOnClickListener(this);
        home_Fault_prompt = view.findViewById(R.id.home_Fault_prompt);
        home_data_layout = view.findViewById(R.id.home_data_layout);
        home_data_layout_bed = view.findViewById(R.id.home_data_layout_bed);
        equipment_status_layout = view.findViewById(R.id.equipment_status_layout);

        layout_Common_control = view.findViewById(R.id.layout_Common_control);
        // Applies the remembered tab, so a recreated view reopens on the tab last chosen.
        setTabPosition(current_tab);
        Supplies_text_show = view.findViewById(R.id.Supplies_text_show);
        Supplies = view.findViewById(R.id.Supplies);
        home_mode = view.findViewById(R.id.home_mode);
        Supplies.setOnClickListener(this);
        home_mode.setOnClickListener(this);
        btn_bed_set = view.findViewById(R.id.btn_bed_set);
        btn_mathine_set = view.findViewById(R.id.btn_set);
        btn_hc = view.findViewById(R.id.btn_hc);
        btn_bed_set.setOnClickListener(this);
        btn_hc.setOnClickListener(this);
        btn_mathine_set.setOnClickListener(this);

        // Scales every readout listed in textshow in the same way as the tab labels.
        for (int i = 0; i < textshow.length; i++) {
            TextView showText = view.findViewById(textshow[i]);
            showText.setTextSize(width / 65);
        }


        ALog.e("BbjActivity", width + "init view: sieze:" + ListData.getInstance().getAllServiceList().size());
        View button;
        // For each service: refresh it in ListData, repaint its switch tint, attach its info text,
        // then choose how its button is listened to.
        for (int i = 0; i < ListData.getInstance().getAllServiceList().size(); i++) {
            ServiceItem serviceItem = ListData.getInstance().getAllServiceList().get(i);
            ListData.getInstance().RefreshallServiceItem(serviceItem.getIdentifyName());
            button = view.findViewById(serviceItem.getButtonId());

            ALog.d("BbjActivity", "button:" + button);
            int InfoId = serviceItem.getTextInfId();
            setSwitchStatus(serviceItem.getIdentifyName());
            // An info id of 0 means the service has no text view.
            if (InfoId != 0) {
                // The fw_043 view is also kept in textStop so setTabPosition can relabel it per
                // tab.
                if (serviceItem.getIdentifyName().equals("fw_043")) {
                    textStop = view.findViewById(InfoId);
                    serviceItem.setTvInfo(textStop);
                } else {
                    TextView showText = view.findViewById(InfoId);
                    serviceItem.setTvInfo(showText);
                }
                serviceItem.getTvInfo().setTextSize(width / 78);
            }

            // Services whose button is missing from this layout are only logged and get no
            // listener.
            if (button == null) {
                ALog.e("BbjActivity", "null service:" + ListData.getInstance().getAllServiceList().get(i));
            } else {
                // These are press-and-hold controls: onTouch sends value 1 while the finger stays
                // still and 0 on release, and they get no click listener.
                if (serviceItem.getIdentifyName().equals("fw_008") ||
                        serviceItem.getIdentifyName().equals("fw_009") ||
                        serviceItem.getIdentifyName().equals("fw_010") ||
                        serviceItem.getIdentifyName().equals("fw_011") ||
                        serviceItem.getIdentifyName().equals("fw_012") ||
                        serviceItem.getIdentifyName().equals("fw_013") ||
                        serviceItem.getIdentifyName().equals("fw_014") ||
                        serviceItem.getIdentifyName().equals("fw_015") ||
                        serviceItem.getIdentifyName().equals("fw_016") ||
                        serviceItem.getIdentifyName().equals("fw_017") ||
                        serviceItem.getIdentifyName().equals("fw_029") ||
                        serviceItem.getIdentifyName().equals("fw_028") ||
                        serviceItem.getIdentifyName().equals("fw_031") ||
                        serviceItem.getIdentifyName().equals("fw_023")
                ) {
                    button.setOnTouchListener(this);
                } else {

                    button.setOnClickListener(this);
                    // fw_037 and fw_038 also take a long click, which sends the identifier with no
                    // value.
                    if (serviceItem.getIdentifyName().equals("fw_037")
                            || serviceItem.getIdentifyName().equals("fw_038")) {
                        button.setOnLongClickListener(this);
                    }
                }
            }

        }
        // The sx_044 item must exist, because its value is dereferenced and truncated to int here.
        Mode = (int) ListData.getInstance().findFunctionItemByName("sx_044").getCurrentValue();
        setHomeModeBy(Mode);

        // Event views get their text size from width / 70.
        ListData.getInstance().bindEventView(view, width / 70);
        ListData.getInstance().initPromptView(getActivity());
        // Runs all three refreshes once so the badges and tints are correct before the first
        // callback arrives.
        FaultPrompt();
        UpData();
        UpdataHC();

    }

    /**
     * Clears the selection of all three tab buttons, selects the chosen one, and shows its
     * layouts; the status tab shows only equipment_status_layout, the others show the scroll view
     * and common controls with the machine or bed data layout.
     */
    private void setTabPosition(int position) {
        current_tab = position;
        equipment_status_image.setSelected(false);
        Nursing_machine_image.setSelected(false);
        Nursing_bed_image.setSelected(false);
        equipment_status_text.setSelected(false);
        Nursing_machine_text.setSelected(false);
        Nursing_bed_text.setSelected(false);

        if (current_tab == TAB_STATUS) {
            // Passing true hides the Bluetooth zone, so it never shows on the status tab.
            setBluetoothFunctionZone(true);
            equipment_status_image.setSelected(true);
            equipment_status_text.setSelected(true);
            home_data_layout.setVisibility(View.GONE);
            equipment_status_layout.setVisibility(View.VISIBLE);
            home_data_layout_bed.setVisibility(View.GONE);
            scrollview_layout.setVisibility(View.GONE);
            layout_Common_control.setVisibility(View.GONE);
        } else if (current_tab == TAB_MACHINE) {
            textStop.setText(R.string.StopEquipmentOperation);
            Nursing_machine_image.setSelected(true);
            Nursing_machine_text.setSelected(true);
            // The zone shows on this tab only when BbjActivity.isDevicesSupported is false.
            setBluetoothFunctionZone(BbjActivity.isDevicesSupported);

            equipment_status_layout.setVisibility(View.GONE);
            scrollview_layout.setVisibility(View.VISIBLE);

            home_data_layout.setVisibility(View.VISIBLE);
            home_data_layout_bed.setVisibility(View.GONE);
            layout_Common_control.setVisibility(View.VISIBLE);
            getUrinalHeating(false);
        } else if (current_tab == TAB_BED) {
            textStop.setText(R.string.Nursing_bed_stop);
            Nursing_bed_image.setSelected(true);
            Nursing_bed_text.setSelected(true);
            setBluetoothFunctionZone(BbjActivity.isDevicesSupported);
            equipment_status_layout.setVisibility(View.GONE);
            home_data_layout.setVisibility(View.GONE);
            home_data_layout_bed.setVisibility(View.VISIBLE);
            scrollview_layout.setVisibility(View.VISIBLE);
            layout_Common_control.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_bbj_device, container, false);
        // Fetched only once per fragment instance, so it is kept across recreated views.
        if (null == deviceItemManager) {
            deviceItemManager = DeviceItemManager.getInstance();
        }
        mPickerDialog = new MyPickerDialog(getContext());
        // initView needs mPickerDialog to exist before any click can open the fault dialog.
        initView(view);
        return view;
    }

    /**
     * Sends a command for the service bound to view id key. A tag of 0 or more is appended, so
     * fw_008 with tag 1 gives "fw_008:1" and tag 0 gives "fw_008:0"; a negative tag sends "fw_008"
     * alone. The string is written at once and again 100 ms later through the handler.
     */
    public void FunctionControlClickEvent(int key, int tag) {

        String string;
        // key must map to a service item, or the next line dereferences null.
        ServiceItem item_Effective = ListData.getInstance().getServiceItemById(key);
        item_Effective.setCurrentStateWithoutLabel(tag);
        if (tag >= 0) {
            string = String.valueOf(item_Effective.getIdentifyName() + ":" + tag);
        } else {
            string = String.valueOf(item_Effective.getIdentifyName());
        }
        UtilsInterface.getInstance().Write(string);
        // Drops any pending repeat so only the latest command is resent.
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = string;
        handler.sendMessageDelayed(msg, 100);
    }


    /**
     * Forwards a Uri to the host; it does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the onClick branches that call mListener without a check would fail, so
        // clicks must not arrive after detach.
        mListener = null;
    }

    /**
     * Checks known widget ids first; only ids that match none of them fall through to the switch
     * test at the end.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.home_mode) {
            // Cycles 0 to 1 to 2 to 0 and writes each step into sx_044; a value outside 0 to 2
            // stays as it is, but the host is still told of the click.
            if (Mode == MODE_AUTOMATIC) {
                Mode = MODE_MANUAL;
                setHomeModeBy(Mode);
            } else if (Mode == MODE_MANUAL) {
                Mode = MODE_INCONTINENCE;
                setHomeModeBy(Mode);
            } else if (Mode == MODE_INCONTINENCE) {
                Mode = MODE_AUTOMATIC;
                setHomeModeBy(Mode);
            }
            mListener.onViewClick(view.getId());
        } else if (view.getId() == R.id.btn_bed_set || view.getId() == R.id.btn_set || view.getId() == R.id.btn_hc) {
            //病床设置 护理机设置 机器耗材 不在此处理
        } else if (R.id.Fault_prompt == view.getId()) {
            // The fault dialog opens only while the badge is showing; otherwise the user gets a
            // toast.
            if (home_Fault_prompt.getVisibility() == View.VISIBLE) {
                mPickerDialog.FaultPromptShowDialog();
            } else {
                Toast.makeText(getContext(), getString(R.string.No_trouble), Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.Supplies) {
            mListener.onViewClick(view.getId());
        } else if (view.getId() == R.id.equipment_status) {
            setTabPosition(TAB_STATUS);
        } else if (view.getId() == R.id.Nursing_machine) {
            setTabPosition(TAB_MACHINE);
        } else if (view.getId() == R.id.Nursing_bed) {
            setTabPosition(TAB_BED);
        } else if (view.getId() == R.id.btn_add) {

            // Raises sx_041 by one step while it is below its maximum; with current 3, step 1 and
            // max 5 it writes 4. Current value and step are truncated to int before adding.
            ListData data = ListData.getInstance();
            PropertyItem propertyItem = data.getItemByName(data.getNursing_Machine(), "sx_041");
            int index = data.getItem(ListData.getInstance().getNursing_Machine(), "sx_041");
            if (propertyItem.getMaxValue() > propertyItem.getCurrentValue()) {
                data.updateFunctionItemByUser(0, index, ListData.PAGE_NURSING_MACHINE, (int) propertyItem.getCurrentValue() + (int) propertyItem.getStep(), true);
            }
        } else if (view.getId() == R.id.btn_less) {
            // Lowers sx_041 by one step while it is above its minimum; with current 3 and step 1
            // it writes 2.
            ListData data = ListData.getInstance();
            PropertyItem propertyItem = data.getItemByName(data.getNursing_Machine(), "sx_041");
            int index = data.getItem(ListData.getInstance().getNursing_Machine(), "sx_041");
            if (propertyItem.getMinValue() < propertyItem.getCurrentValue()) {
                data.updateFunctionItemByUser(0, index, ListData.PAGE_NURSING_MACHINE, (int) propertyItem.getCurrentValue() - (int) propertyItem.getStep(), true);
            }
        } else if (view.getId() == R.id.btn_Urinal_heating) {
            // Passing true toggles sx_026 and then relabels the button.
            getUrinalHeating(true);
        } else if (view.getId() == R.id.btn_Nursing_bed_stop) {
            // The same stop button stops the bed on the bed tab and the machine (btn_stoprun) on
            // the machine tab; on the status tab it does nothing.
            if (current_tab == TAB_BED) {//病床停止
                FunctionControlClickEvent(view.getId(), -1);
            } else if (current_tab == TAB_MACHINE) {
                FunctionControlClickEvent(R.id.btn_stoprun, -1);
            }
        } else if (setSwitchStatus("" + view.getId()) || !BbjActivity.isDevicesSupported) {
            // A switch that is off goes to the cloud, as every other click does, unless Bluetooth
            // is recognised.
            mListener.onViewClick(view.getId());
        } else {
            // With isDevicesSupported true, setSwitchStatus returns true only for a turn button
            // whose sx item is 1, so every other click gets here and sends its identifier with
            // value 1. A switch reading 1, or any click without device support, goes to
            // mListener.onViewClick instead; the test also repaints that switch's tint.
            FunctionControlClickEvent(view.getId(), 1);
        }
    }

    /**
     * Takes an sx identifier, its fw identifier, or a view id as a decimal string, and repaints
     * the matching image: color_hint and true when the sx value is 1, color_sel and false
     * otherwise. Pairs: sx_080/fw_031 sit up, sx_082/fw_018 body, sx_095/fw_021 leg, sx_096/fw_020
     * back, sx_076/fw_019 whole body. Unmatched input, or an image not yet found, returns the
     * negation of isDevicesSupported.
     */
    public boolean setSwitchStatus(String identifier) {
        boolean Status = false;
        if (BbjActivity.isDevicesSupported) {
            Status = false;
        } else {
            Status = true;
        }
        // For example, "fw_031" and the id of btn_turn_Sit_up both read sx_080, so either one
        // repaints Sit_up_image.
        if (identifier.equals("sx_080") || identifier.equals("fw_031") || identifier.equals("" + R.id.btn_turn_Sit_up)) {
            if (Sit_up_image != null) {
                if (ListData.getInstance().findFunctionItemByName("sx_080").getCurrentValue() == 1) {
                    Sit_up_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
                    return true;
                } else {
                    Sit_up_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
                    return false;
                }
            }
        } else if (identifier.equals("sx_082") || identifier.equals("fw_018") || identifier.equals("" + R.id.btn_turn_body_ontime)) {
            if (body_ontime_image != null) {
                if (ListData.getInstance().findFunctionItemByName("sx_082").getCurrentValue() == 1) {
                    body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
                    return true;
                } else {
                    body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
                    return false;
                }
            }
        } else if (identifier.equals("sx_095") || identifier.equals("fw_021") || identifier.equals("" + R.id.btn_turn_leg_ontime)) {
            if (leg_ontime_image != null) {
                if (ListData.getInstance().findFunctionItemByName("sx_095").getCurrentValue() == 1) {
                    leg_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
                    return true;
                } else {
                    leg_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
                    return false;
                }
            }
        } else if (identifier.equals("sx_096") || identifier.equals("fw_020") || identifier.equals("" + R.id.btn_turn_back_ontime)) {
            if (back_ontime_image != null) {
                if (ListData.getInstance().findFunctionItemByName("sx_096").getCurrentValue() == 1) {
                    back_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
                    return true;
                } else {
                    back_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
                    return false;
                }
            }
        } else if (identifier.equals("sx_076") || identifier.equals("fw_019") || identifier.equals("" + R.id.btn_turn_all_body_ontime)) {
            if (all_body_ontime_image != null) {
                if (ListData.getInstance().findFunctionItemByName("sx_076").getCurrentValue() == 1) {
                    all_body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
                    return true;
                } else {
                    all_body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
                    return false;
                }
            }
        }
        return Status;
    }


    /**
     * Called after every fault recount so another screen can refresh its own fault display.
     */
    public interface FaultPrompt {
        void OnUpFault();
    }

    @Override
    public boolean onLongClick(View v) {//长按
        // A tag of -1 sends the bare identifier; returning true consumes the event, so no click
        // follows the long press.
        FunctionControlClickEvent(v.getId(), -1);
        return true;
    }

    /**
     * Registers this fragment for all three UtilsInterface callbacks and then refreshes tints and
     * the heating label.
     */
    @Override
    public void updateData(int uid) {
        UtilsInterface.getInstance().setUpHomepageData(this);
        UtilsInterface.getInstance().setUpDataNursingBed(this);
        UtilsInterface.getInstance().setUpWearingParts(this);
        SwitchStatus();
        UpData();
        getUrinalHeating(false);
    }


    @Override
    public void OnEquipmentStatus(String identifier) {
        // sj_007 is ignored; sx_044 updates the mode, and sj_010 or sj_012 redraws the battery
        // from the sj_010 value.
        if (identifier.equals("sj_007")) {
            //底部传感器状态 此处不处理
        } else {
            if (identifier.equals("sx_044")) {
                Mode = (int) ListData.getInstance().findFunctionItemByName(identifier).getCurrentValue();
                setHomeModeBy(Mode);
            } else if (identifier.equals("sj_010") || identifier.equals("sj_012")) {
                setImage_Power((int) ListData.getData().geteventItems("sj_010").getValue());
            }
        }

    }

    @Override
    public void OnFaultPrompt(int Code, int current) {

    }

    @Override
    public void OnFaultDescription(int Code) {
        // Any fault description change triggers a full recount of the alarm list.
        FaultPrompt();
    }

    /**
     * Counts alarms that need adding or were already added and are not marked for removal; for
     * example, one to add, one to remove and one already shown give a badge of "2". A count of 0
     * hides the badge. myFaultPrompt is notified in both cases.
     */
    public void FaultPrompt() {
        int FaultNO = 0;
        // Returns before initView has found the badge view.
        if (null == home_Fault_prompt) {
            return;
        }
        ArrayList<EventItem> data = ListData.getInstance().getEventItems_alram();
        stringBuffer.setLength(0);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).needAddAlarmView()) {
                FaultNO++;
                stringBuffer.append(data.get(i).getAlarmInfo() + "  ");
            } else {
                // Alarms marked for removal are skipped even if they were added earlier.
                if (data.get(i).needRemoveAlarmView()) {//需要移除
                } else {
                    if (data.get(i).isAlarmViewAdd()) {//已添加过的告警继续计数
                        FaultNO++;
                        stringBuffer.append(data.get(i).getAlarmInfo() + "  ");
                    }
                }
            }
        }
        if (FaultNO > 0) {
            if (null != home_Fault_prompt) {
                home_Fault_prompt.setVisibility(View.VISIBLE);
                home_Fault_prompt.setText("" + FaultNO);
            }
        } else {
            if (null != home_Fault_prompt) {
                home_Fault_prompt.setVisibility(View.GONE);
                home_Fault_prompt.setText("");
            }
        }
        if (null != myFaultPrompt) {
            myFaultPrompt.OnUpFault();
        }

    }


    /**
     * Refreshes every switch tint; the timing switches fw_018 to fw_021 take the state of their
     * sx switch, which a click then toggles.
     */
    public void UpData() {
        // For each service, setSwitchStatus repaints the tint and returns the sx value test.
        ServiceItem item;
        for (int i = 0; i < ListData.getInstance().getAllServiceList().size(); i++) {
            item = ListData.getInstance().getAllServiceList().get(i);
            boolean on = setSwitchStatus(item.getIdentifyName());
            // Only these four timing services copy that result into their own state as 1 or 0.
            if (item.getIdentifyName().equals("fw_018")
                    || item.getIdentifyName().equals("fw_019")
                    || item.getIdentifyName().equals("fw_020")
                    || item.getIdentifyName().equals("fw_021")) {
                item.setCurrentStateWithValueStr(on ? 1 : 0);
            }
        }
    }


    /**
     * Static, so it works without an instance and replaces any earlier listener.
     */
    public static void setFaultPrompt(FaultPrompt faultPrompt) {
        myFaultPrompt = faultPrompt;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tints and consumables badge that may have changed while the fragment was
        // paused.
        SwitchStatus();
        UpdataHC();
        // Only the home and bed callbacks are registered again here; the consumables callback is
        // registered in updateData.
        UtilsInterface.getInstance().setUpHomepageData(this);
        UtilsInterface.getInstance().setUpDataNursingBed(this);
        getUrinalHeating(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the charging animation, which reposts itself.
        handler.removeMessages(2);
    }

    /**
     * Counts consumables whose current value has reached their maximum, leaving out hc_009; with
     * max 100, a current of 100 counts and 99 does not. A count of 0 hides the badge.
     */
    public void UpdataHC() {
        if (null == Supplies_text_show) {
            return;
        }
        int allCount = 0;
        float Current;//记录当前状态
        float Max; //临界值
        for (int i = 0; i < ListData.getInstance().getHc_list().size(); i++) {
            PropertyItem propertyItem = ListData.getInstance().getHc_list().get(i);
            Current = propertyItem.getCurrentValue();
            Max = propertyItem.getMaxValue();
            // A value below the maximum is still within its limit and is not counted.
            if (Current < Max) {
                continue;
            } else {
                if (propertyItem.getPropertyName().equals("hc_009")) {//hc_009 不计入
                    continue;
                }
                allCount++;
            }
        }
        if (allCount > 0) {
            Supplies_text_show.setVisibility(View.VISIBLE);
            Supplies_text_show.setText("" + allCount);
        } else {
            Supplies_text_show.setVisibility(View.GONE);
            Supplies_text_show.setText("");
        }
    }


    /**
     * Repaints all five turn images from their sx values without returning anything. Only
     * Sit_up_image is checked for null, so the other four are assumed found whenever it is.
     */
    public void SwitchStatus() {
        if (null == Sit_up_image) {
            return;
        }
        if (ListData.getInstance().findFunctionItemByName("sx_080").getCurrentValue() == 1) {
            Sit_up_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
        } else {
            Sit_up_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
        }
        if (ListData.getInstance().findFunctionItemByName("sx_082").getCurrentValue() == 1) {
            body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
        } else {
            body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
        }
        if (ListData.getInstance().findFunctionItemByName("sx_095").getCurrentValue() == 1) {
            leg_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
        } else {
            leg_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
        }
        if (ListData.getInstance().findFunctionItemByName("sx_096").getCurrentValue() == 1) {
            back_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
        } else {
            back_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
        }
        if (ListData.getInstance().findFunctionItemByName("sx_076").getCurrentValue() == 1) {
            all_body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_hint)));
        } else {
            all_body_ontime_image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_sel)));
        }
    }

    /**
     * Reads sx_026 from the system settings. With set true it writes the opposite value: 1 becomes
     * 0 and any other value becomes 1. The label then reads the urinal heating string with "shut"
     * when the value is 0 and "open" otherwise.
     */
    public void getUrinalHeating(boolean set) {
        PropertyItem item = ListData.getInstance().getItemByName(ListData.getInstance().getSystemSettings_list(), "sx_026");
        int index = ListData.getInstance().getItem(ListData.getInstance().getSystemSettings_list(), "sx_026");
        // Returns without touching the label when sx_026 is absent.
        if (null == item) {
            return;
        }
        if (set) {
            if (item.getCurrentValue() == 1) {
                ListData.getInstance().updateFunctionItemByUser(0, index, ListData.PAGE_SYSTEM_SETTINGS, 0, true);
            } else {
                ListData.getInstance().updateFunctionItemByUser(0, index, ListData.PAGE_SYSTEM_SETTINGS, 1, true);
            }
        }
        // getString needs the fragment attached, so the label is skipped while it is not.
        if (this.isAdded()) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(getString(R.string.Urinal_heating));
            stringBuffer.append("(");
            stringBuffer.append(getString(item.getCurrentValue() == 0 ? R.string.shut : R.string.open));
            stringBuffer.append(")");
            if (null != btn_Urinal_heating_show) {
                btn_Urinal_heating_show.setText(stringBuffer.toString());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Press-and-hold handling: the down position is recorded, and on the third move that stays
     * within 5 px on both axes the button is highlighted and value 1 is sent. On release or
     * cancel, value 0 is sent if the item reads 1. Returning true consumes every event, so no
     * click follows.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean isYDistanceOk;
        boolean isXDistanceOk;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Touchx = x;
                Touchy = y;
                frequency = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                frequency++;
                float Ymove = Touchy - y;
                float Xmove = Touchx - x;
                float div = 5;
                // Both offsets must be strictly inside (-5, 5); a move of exactly 5 px counts as
                // sliding.
                isYDistanceOk = Ymove < div && Ymove > -div;
                isXDistanceOk = Xmove < div && Xmove > -div;
                if (isXDistanceOk && isYDistanceOk) {
                    // frequency keeps counting on moves that slide too far, so once the count
                    // passes 3 no command is sent until the next down.
                    if (frequency == 3) {
                        v.setBackgroundResource(R.drawable.shape_lamps_switch_bg_sel);
                        FunctionControlClickEvent(v.getId(), 1);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                frequency = 0;
                // Only an item reading 1 is reset, so a release that never triggered value 1 sends
                // nothing.
                if (ListData.getInstance().getServiceItemById(v.getId()).getCurrentState() == 1) {
                    v.setBackgroundResource(R.drawable.shape_lamps_switch_bg);
                    FunctionControlClickEvent(v.getId(), 0);
                }
                break;

        }
        return true;
    }

    @Override
    public void OnFunctionControlStatusUpdate(String identifier) {
        // The service item for this identifier must exist; changeValue is called on it directly.
        ListData.getInstance().getServiceItemidentifyName(identifier).changeValue();
    }

    @Override
    public void OnNursingBed(String Identification) {

        // Repaints the matching turn image and refreshes the heating label, which may have changed
        // on the bed update.
        setSwitchStatus(Identification);
        getUrinalHeating(false);
    }

    //耗材情况更新回调
    @Override
    public void OnUpWearingPartsdata(int uid) {//耗材被消耗时 更新耗材使用情况
        // Recounts the consumables badge whenever consumables data arrives.
        UpdataHC();
    }

    @Override
    public void OnReconciliationData(int uid) {

    }

    /**
     * true means connected and hides the Bluetooth zone; false shows it.
     */
    public void setBluetoothFunctionZone(boolean isConnection) {
        if (isConnection) {
            Bluetooth_function_zone.setVisibility(View.GONE);
        } else {
            Bluetooth_function_zone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnUserInfo(boolean isOK) {//如果蓝牙连接成功则不显示蓝牙未连接
        // On the status tab the zone stays hidden whatever the result.
        if (current_tab != TAB_STATUS) {
            setBluetoothFunctionZone(isOK);
        }
    }

    /**
     * Writes the mode back into the local sx_044 item as well as the label. Mode 0 shows the
     * automatic string and mode 1 the Manual string. Any other value leaves the label unchanged.
     */
    public void setHomeModeBy(int mode) {
        // Mode 2 shows the incontinence string; only values outside 0 to 2 leave the label as it
        // was, though sx_044 is still overwritten.
        ListData.getInstance().findFunctionItemByName("sx_044").setCurrentValue(mode);
        if (mode == MODE_AUTOMATIC) {
            home_mode.setText(getString(R.string.automatic));
        } else if (mode == MODE_MANUAL) {
            home_mode.setText(getString(R.string.Manual));
        } else if (mode == MODE_INCONTINENCE) {
            home_mode.setText(getString(R.string.incontinence));
        }
    }

    /**
     * Picks a battery icon in steps of ten: when sj_012 reads 0 it uses the plain set, so 35 gives
     * battery_icon_40 and 10 gives battery_icon_20; otherwise the charging set, where 10 gives
     * charging_power_icon_10. Values of 0 or less give the 0 icon and 90 or more the 100 icon.
     */
    public void setImage_Power(int power) {
        int Id = 0;
        if (null != image_Power) {
            boolean isDischarge = false;
            if (ListData.getData().geteventItems("sj_012").getValue() == 0) {
                isDischarge = true;
            }
            if (isDischarge) {//未充电
                // Cancels any pending animation frame, so the charging animation stops once sj_012
                // reads 0.
                handler.removeMessages(2);
                if (power <= 0) {
                    Id = R.drawable.battery_icon_0;
                } else if (power < 10) {
                    Id = R.drawable.battery_icon_10;
                } else if (power < 20) {
                    Id = R.drawable.battery_icon_20;
                } else if (power < 30) {
                    Id = R.drawable.battery_icon_30;
                } else if (power < 40) {
                    Id = R.drawable.battery_icon_40;
                } else if (power < 50) {
                    Id = R.drawable.battery_icon_50;
                } else if (power < 60) {
                    Id = R.drawable.battery_icon_60;
                } else if (power < 70) {
                    Id = R.drawable.battery_icon_70;
                } else if (power < 80) {
                    Id = R.drawable.battery_icon_80;
                } else if (power < 90) {
                    Id = R.drawable.battery_icon_90;
                } else {
                    Id = R.drawable.battery_icon_100;
                }
            } else {//充电中
                // Removing first keeps at most one frame pending, even when a battery update
                // arrives in the middle of the animation.
                handler.removeMessages(2);
                if (power <= 0) {
                    Id = R.drawable.charging_power_icon_0;
                } else if (power <= 10) {
                    Id = R.drawable.charging_power_icon_10;
                } else if (power < 20) {
                    Id = R.drawable.charging_power_icon_20;
                } else if (power < 30) {
                    Id = R.drawable.charging_power_icon_30;
                } else if (power < 40) {
                    Id = R.drawable.charging_power_icon_40;
                } else if (power < 50) {
                    Id = R.drawable.charging_power_icon_50;
                } else if (power < 60) {
                    Id = R.drawable.charging_power_icon_60;
                } else if (power < 70) {
                    Id = R.drawable.charging_power_icon_70;
                } else if (power < 80) {
                    Id = R.drawable.charging_power_icon_80;
                } else if (power < 90) {
                    Id = R.drawable.charging_power_icon_90;
                } else {
                    Id = R.drawable.charging_power_icon_100;
                }
                // The next frame comes from the handler with DynamicSetting rather than the real
                // level, so the icon keeps cycling every 500 ms while charging.
                Message message = new Message();
                message.what = 2;
                handler.sendMessageDelayed(message, 500);
            }
            // Every branch sets a drawable, so the image is replaced on each call while the view
            // exists.
            image_Power.setImageResource(Id);
        }
    }

}
