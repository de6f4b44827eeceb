/*
 * Builds and holds one shared in-memory model of a device's configurable properties, its service
 * items and its status and alarm events, all created by initData from a Context. initData fills
 * the master nursing_list, then fileterList sorts references to those same objects into per-screen
 * lists, including parent switch rows paired with child lists, so a value set through any list is
 * seen by all. Device values come in through updateListData, which reads each field of the
 * response bean by reflection and stores it with updateValue. User edits go out through
 * updateFunctionItemByUser, which either writes a "name:value" string or flags the item for
 * getChangedPropertyItem and the registered listener. Paired Bluetooth devices are kept as
 * numbered preference slots by three scanning methods, and initData must run before the page
 * lists, lookups or view binding are used.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.push.utils.ALog;
import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.FunctionItemChangeListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.bean.DeviceInfoBean;
import com.cyvitor.bbj.bean.EventCallbackbean;
import com.cyvitor.bbj.bean.ResponsePropertiesBean;
import com.cyvitor.bbj.bean.TimeValueBean;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Every list is a public mutable field, and the getters return these live lists rather than
 * copies. The page lists are rebuilt only by fileterList, which initData and AllRestore call,
 * while nursing_list is refilled only by initData.
 */
public class ListData {

	/**
	 * Created eagerly when the class loads, so getData can return it without a null check. Being
	 * public and non-final it can be replaced from outside, and both accessors then return the
	 * replacement.
	 */
	public static ListData data = new ListData();
	
	/**
	 * Page codes accepted by updateFunctionItemByUser to choose which list its index refers to.
	 * PAGE_BED_SETTINGS selects UrineSettings_list and PAGE_URINAL_SETTINGS selects
	 * ToiletAndToiletSet_list, while PAGE_NURSING_BED_2 and PAGE_BED_SETTING_2 also need the
	 * listpage index into a nested list.
	 */
	public static final int PAGE_NURSING_MACHINE = 0;
	public static final int PAGE_NURSING_BED = 1;
	public static final int PAGE_HC = 2;
	public static final int PAGE_NURSING_BED_1=3;
	public static final int PAGE_NURSING_BED_2=4;
	public static final int PAGE_BED_SETTING_1=5;
	public static final int PAGE_BED_SETTING_2=6;
	public static final int PAGE_SYSTEM_SETTINGS=7;
	public static final int PAGE_BED_SETTINGS=8;
	public static final int PAGE_URINAL_SETTINGS=9;
	
	/**
	 * Layout kinds placed second in each PropertyItem int array in initData; entries using
	 * UI_FORMAT_SELECT_ITEM and UI_FORMAT_CHECKBOX pass seven-element arrays, while
	 * UI_FORMAT_ADD_SUB and UI_FORMAT_HC entries pass eleven.
	 */
	public static final int UI_FORMAT_ADD_SUB = 0;
    public static final int UI_FORMAT_SELECT_ITEM = 1;
    public static final int UI_FORMAT_CHECKBOX = 3;
    public static final int UI_FORMAT_HC = 4;
    
    /**
     * Cursor for getChangedPropertyItem that remembers where the last scan stopped so the next
     * call resumes after it; it starts at 0, so the first scan begins at index 1.
     */
    public int findChangedPropertyIndex;
    
    /**
     * Entry count of nursing_list, captured by initData once the list is full;
     * getChangedPropertyItem uses it as loop bound and modulus, so before initData it is 0 and
     * that method returns null.
     */
    public int propertySize;
    
    /**
     * Shown as the version text; stays "--" until updateListData receives a non-null sx_069 value
     * and copies its getMvalue string here.
     */
    public String Version_Information="--";
    
    public boolean BatteryChargingStatus=false;
    
    /**
     * Per-page lists of references into nursing_list, rebuilt by fileterList from the matching
     * resid table. An id with no match adds a null slot rather than shortening the list, so
     * positions always match the table.
     */
    public ArrayList<PropertyItem> nursing_bed_list = new ArrayList<PropertyItem>();
    public ArrayList<PropertyItem> nursing_machine_list = new ArrayList<PropertyItem>();
    /**
     * Master list of every PropertyItem, filled only by initData. All other property lists hold
     * these same instances, so setCurrentValue, restore or setName on one item shows through every
     * list that contains it.
     */
    public ArrayList<PropertyItem> nursing_list = new ArrayList<PropertyItem>();
    
    /**
     * Flat pool for the bed settings child rows: fileterList looks up each child by property name
     * in this list when it builds NursingBedSettings_list_2.
     */
    public ArrayList<PropertyItem> NursingBedSettings_list = new ArrayList<PropertyItem>();
    public ArrayList<PropertyItem> NursingBedSettings_list_1 = new ArrayList<PropertyItem>();
    /**
     * One child list per entry of NursingBedSettings_list_1, at the same index, holding the rows
     * named by that entry's subclass array. An entry without subclasses gets an empty list, so the
     * two lists always have equal size.
     */
    public ArrayList<ArrayList<PropertyItem>> NursingBedSettings_list_2 = new ArrayList<ArrayList<PropertyItem>>();
    public ArrayList<PropertyItem> SystemSettings_list = new ArrayList<PropertyItem>();
    public ArrayList<PropertyItem> UrineSettings_list = new ArrayList<PropertyItem>();
    public ArrayList<PropertyItem> ToiletAndToiletSet_list = new ArrayList<PropertyItem>();
    
    /**
     * Service items built in initData. Lookups by button id or identifier return the first match,
     * and RefreshallServiceItem walks the list in insertion order.
     */
    public ArrayList<ServiceItem> allServiceList = new ArrayList<ServiceItem>();
    
    /**
     * All status events, alarms included; the alarm events are the same objects that also sit in
     * eventItems_alram, so an update through updateEvent reaches the item behind the alarm view
     * too.
     */
    public ArrayList<EventItem> eventItems = new ArrayList<EventItem>();

    public ArrayList<PropertyItem> hc_list = new ArrayList<PropertyItem>();
    
    /**
     * Only the jg_ alarm events, jg_001 to jg_013 in that order; initPromptView inflates one view
     * for each.
     */
    public ArrayList<EventItem> eventItems_alram = new ArrayList<EventItem>();
    
    /**
     * Parent and child rows for the bed page, built like the NursingBedSettings pair but from
     * nursing_bed_resid1, with children drawn from nursing_bed_list.
     */
    public ArrayList<PropertyItem> nursing_bed_list_1 = new ArrayList<PropertyItem>();
    public ArrayList<ArrayList<PropertyItem>> nursing_bed_list_2 = new ArrayList<ArrayList<PropertyItem>>();
    
    /**
     * Parent rows of the bed page in display order; the switch entries among them carry subclass
     * arrays in initData that decide the child lists in nursing_bed_list_2.
     */
    public static final int[] nursing_bed_resid1 = {
    	R.string.text_nursing_bed_working_mode_show,
    	R.string.set_left_up_angle,
    	R.string.text_auto_flip_time_show,
    	R.string.Whole_body_activity_function_switch,
    	R.string.Sit_up_switch,
    	R.string.Ultra_low_bed_bed_height_setting,
    	R.string.Timing_turn_over_function_switch,
    	R.string.Timing_bent_leg_switch,
    	R.string.Timing_start_switch,
    };
    
    /**
     * Full bed property set in display order. Besides forming nursing_bed_list it is the pool
     * searched by name for bed child rows, so every name in a bed subclass array must resolve to
     * an item listed here or its child slot is null. getPropertyType classifies names in the
     * resulting list as type 1.
     */
    public static final int[] nursing_bed_resid = {
    	R.string.text_nursing_bed_working_mode_show,
    	R.string.set_left_up_angle,
    	R.string.text_auto_flip_time_show,
    	R.string.Whole_body_activity_function_switch,
        R.string.set_right_up_angle,
        R.string.set_leg_up_angle,
        R.string.set_back_up_angle,
        R.string.set_leg_down_angle,
        R.string.set_left_up_angle_time,
        R.string.set_right_up_angle_time,
        R.string.set_back_up_angle_time,
        R.string.set_leg_up_angle_time,
        R.string.set_leg_down_angle_time,
        R.string.set_hoisting_time_of_leg_lift_motor,
        R.string.head_down_angle,
        R.string.sx_nctjd,
        R.string.Hold_down_time,
        R.string.Keep_your_head_down_on_your_back,
        R.string.Regular_activity_cycle,
        R.string.Whole_body_activity_leg_lift_angle,
        R.string.Whole_body_activity_leg_angle,
        R.string.Whole_body_activity_hold_time_with_leg_lift,
        R.string.Whole_body_activity_hold_time,
        R.string.Whole_body_activity_bending_leg_flat_time,
        R.string.Sit_up_switch,
        R.string.Sit_up_Back_angle_setting,
        R.string.Sit_up_Leg_lift_angle_setting,
        R.string.Sit_up_Head_angle_setting,
        R.string.Ultra_low_bed_bed_height_setting,
        R.string.Timing_turn_over_function_switch,
        R.string.Turn_over_regularly_left_turn_angle,
        R.string.Turn_over_regularly_right_angle,
        R.string.Turn_over_regularly_hold_time_on_the_left,
        R.string.Turn_over_regularly_hold_time_on_the_right,
        R.string.Turn_over_regularly_keep_lying_down,
        R.string.Timing_turn_over_timing_cycle,
        R.string.Timing_bent_leg_switch,
        R.string.Timing_bent_leg_leg_lift_angle,
        R.string.Timing_bent_leg_leg_angle,
        R.string.Timing_curved_legs_leg_retention_time,
        R.string.Timing_bending_leg_falling_leg_hold_time,
        R.string.Timing_bending_leg_flat_hold_time,
        R.string.Timing_bent_leg_timing_period,
        R.string.Timing_start_switch,
    	R.string.Timed_back_up_angle,
    	R.string.Timed_kick_kick_hold_time,
    	R.string.Timing_start_timing_period,
    };
    
    /**
     * Parent rows for the bed settings page: the same pattern as nursing_bed_resid1 but without
     * the working mode, left angle and timing switch rows.
     */
    public static final int[] NursingBedSettings_resid1 =
    {
    	R.string.text_auto_flip_time_show,
    	R.string.Whole_body_activity_function_switch,
    	R.string.Sit_up_switch,
    	R.string.Ultra_low_bed_bed_height_setting,
    };
    
    /**
     * Pool for the bed settings child rows. It holds every property named by the whole body
     * activity and sit-up subclass arrays, so those two child lists come out complete, with 20 and
     * 3 rows.
     */
    public static final int[] NursingBedSettings_resid = {
    	R.string.text_auto_flip_time_show, 
    	R.string.Whole_body_activity_function_switch,
        R.string.set_right_up_angle,
        R.string.set_leg_up_angle,
        R.string.set_back_up_angle,
        R.string.set_leg_down_angle,
        R.string.set_left_up_angle_time,
        R.string.set_right_up_angle_time,
        R.string.set_back_up_angle_time,
        R.string.set_leg_up_angle_time,
        R.string.set_leg_down_angle_time,
        R.string.set_hoisting_time_of_leg_lift_motor,
        R.string.head_down_angle,
        R.string.sx_nctjd,
        R.string.Hold_down_time,
        R.string.Keep_your_head_down_on_your_back,
        R.string.Regular_activity_cycle,
        R.string.Whole_body_activity_leg_lift_angle,
        R.string.Whole_body_activity_leg_angle,
        R.string.Whole_body_activity_hold_time_with_leg_lift,
        R.string.Whole_body_activity_hold_time,
        R.string.Whole_body_activity_bending_leg_flat_time,
        R.string.Sit_up_switch,
        R.string.Sit_up_Back_angle_setting,
        R.string.Sit_up_Leg_lift_angle_setting,
        R.string.Sit_up_Head_angle_setting,
        R.string.Ultra_low_bed_bed_height_setting,
    };
    
    /**
     * Machine page properties in display order; getPropertyType classifies names in the resulting
     * list as type 2 when they are not already in the bed list.
     */
    public static final int[] nursing_machine_resid = {
        R.string.set_defecate_time,
        R.string.set_piss_time,

        R.string.set_defecate_wash_time,
        R.string.set_piss_wash_time,
        R.string.set_butt_wash_time,
        R.string.set_defecate_npressure,
        R.string.set_wash_defecate_npressure,
        R.string.set_drying_npressure,
        R.string.set_hip_flush,
        R.string.set_piss_wash_strength,
        R.string.set_urinal_flushing_strength,
        R.string.set_wash_butt_water_temp,
        R.string.set_wash_defecate_water_temp,
        R.string.set_piss_bucket_pad_temp,
        R.string.text_home_drying_temperature_show,
        R.string.set_equipment_working_temperature,
        R.string.set_work_mod,
        R.string.set_sewage_collection_mode,
        R.string.set_water_source,
        R.string.set_incontinence_auto_time,
        R.string.text_home_water_temperature_show,
        R.string.water_tank_heating_switch,
        R.string.set_drying_time,
        R.string.set_warm_air_switch,
        R.string.set_warm_air_temp,
        R.string.set_warm_air_strength,
        R.string.set_warm_air_workmod,
        R.string.set_urinal_heating_pad_switch,
        R.string.set_urinal_pipe_heating_switch,
        R.string.set_open_butt_strength,
        R.string.set_keep_open_butt_strength,
        R.string.set_open_butt_switch,
        R.string.set_open_butt_time,
        R.string.set_piss_detect_sensitivity,
        R.string.set_defecate_detect_sensitivity,
        R.string.set_stool_detection_ambient_light_filter_value,
        R.string.ozone_water_switch,
        R.string.volum,
        R.string.speaker_mode,
        R.string.o3_switch,
    };

    /**
     * Wear-part rows drawn from the hc_ entries at the end of initData; the resulting hc_list is
     * type 3 in getPropertyType and page PAGE_HC in updateFunctionItemByUser.
     */
    public static final int[] hc_resid = {
        R.string.hc_bd,
        R.string.hc_wwg,
        R.string.hc_wwt,
        R.string.hc_jx_wwg,
        R.string.hc_zw_xdd,
        R.string.hc_gcm,
        R.string.hc_tb,
        R.string.hc_jst,
        R.string.hc_sterilization_net,
        R.string.hc_front_air_filter_package,
        R.string.battery,
    };
    
    /**
     * System settings page. Every id here is also in nursing_machine_resid, so the same objects
     * appear in nursing_machine_list and getPropertyType reports them as type 2.
     */
    public static final int[] SystemSettings_resid={
    	R.string.set_work_mod,
    	R.string.set_incontinence_auto_time,
    	R.string.set_warm_air_switch,
        R.string.set_warm_air_strength,
        R.string.set_warm_air_temp,
    };
    
    /**
     * List used for the PAGE_BED_SETTINGS code in updateFunctionItemByUser; its entries are
     * machine properties in an order that differs from nursing_machine_resid.
     */
    public static final int[] UrineSettings_resid={
    	R.string.set_defecate_time,
    	R.string.set_piss_time,
    	R.string.set_butt_wash_time,
        R.string.set_piss_wash_time,
        R.string.set_defecate_wash_time,
        R.string.set_hip_flush,
        R.string.set_wash_butt_water_temp,
        R.string.text_home_drying_temperature_show,
        R.string.set_drying_npressure,
    };
    
    /**
     * Two-row list used for the PAGE_URINAL_SETTINGS code.
     */
    public static final int[] ToiletAndToiletSet_resid={
    	R.string.set_open_butt_time,
        R.string.set_open_butt_strength,
    };
    
    /**
     * Rebuilds every page list from the resid tables by resolving each id against nursing_list, so
     * it must run after nursing_list is filled. Each list is cleared first, so the repeated calls
     * from initData and AllRestore never append duplicates. The nested lists are built last
     * because they read the flat lists filled just before them.
     */
    private void fileterList(){
    	nursing_bed_list.clear();
    	// Each resid becomes the first nursing_list item with that name resource; an unmatched id
    	// adds null, and getFunctionItemByid logs the miss.
    	for (int i : nursing_bed_resid) {
    		nursing_bed_list.add(getFunctionItemByid(i));
        }
    	
    	nursing_machine_list.clear();
    	for (int i : nursing_machine_resid) {
    		nursing_machine_list.add(getFunctionItemByid(i));
        }
    	
    	hc_list.clear();
    	for (int i : hc_resid) {
    		hc_list.add(getFunctionItemByid(i));
        }
    	
    	SystemSettings_list.clear();
    	for (int i : SystemSettings_resid) {
    		SystemSettings_list.add(getFunctionItemByid(i));
        }
    	
    	UrineSettings_list.clear();
    	for (int i : UrineSettings_resid) {
    		UrineSettings_list.add(getFunctionItemByid(i));
        }
    	
    	ToiletAndToiletSet_list.clear();
    	for (int i : ToiletAndToiletSet_resid) {
    		ToiletAndToiletSet_list.add(getFunctionItemByid(i));
        }
    	
    	NursingBedSettings_list.clear();
    	for (int i : NursingBedSettings_resid) {
    		NursingBedSettings_list.add(getFunctionItemByid(i));
        }
    	
    	NursingBedSettings_list_1.clear();
    	for (int i : NursingBedSettings_resid1) {
    		NursingBedSettings_list_1.add(getFunctionItemByid(i));
        }
    	
    	// Example: the sit-up switch entry of NursingBedSettings_list_1 names sx_077, sx_078 and
    	// sx_079, so its slot here becomes a three-row list of the sit-up angle items, while the
    	// auto flip time entry, whose subclass array is empty, gets an empty list.
    	NursingBedSettings_list_2.clear();
    	for(int i=0;i<NursingBedSettings_list_1.size();i++){
    		// This local list shadows the nursing_bed_list field; it is the child list for one
    		// parent, not the bed page list.
    		ArrayList<PropertyItem> nursing_bed_list=new ArrayList<PropertyItem>(); 
    		   // Each id in NursingBedSettings_resid1 has to resolve in nursing_list, because
    		   // getSubclass is called on the list entry directly.
    		   String[] subclass=NursingBedSettings_list_1.get(i).getSubclass();
    		 if(subclass!=null&&subclass.length>0){
    		   for(int j=0;j<subclass.length;j++){
    			     // getItemByName returns null for a name absent from NursingBedSettings_list,
    			     // and that null is added as a row.
    			     nursing_bed_list.add(getItemByName(NursingBedSettings_list,subclass[j]));
    		   }
    		 }
    		 // Added even when empty, so index i here matches index i in
    		 // NursingBedSettings_list_1, which updateFunctionItemByUser relies on through
    		 // listpage.
    		 NursingBedSettings_list_2.add(nursing_bed_list);
    	}
    	
    	nursing_bed_list_1.clear();
    	for (int i : nursing_bed_resid1) {
    		nursing_bed_list_1.add(getFunctionItemByid(i));
        }
    	
    	nursing_bed_list_2.clear();
    	for(int i=0;i<nursing_bed_list_1.size();i++){
    		ArrayList<PropertyItem> nursing_bed_list=new ArrayList<PropertyItem>(); 
    		   String[] subclass=nursing_bed_list_1.get(i).getSubclass();
    		 if(subclass!=null&&subclass.length>0){
    		   for(int j=0;j<subclass.length;j++){
    			     // "this." is needed because the local nursing_bed_list above shadows the
    			     // field; children come from the full bed page list, so the timed start switch
    			     // row, for example, gets sx_097, sx_098 and sx_099.
    			     nursing_bed_list.add(getItemByName(this.nursing_bed_list,subclass[j]));
    		   }
    		 }
    		 nursing_bed_list_2.add(nursing_bed_list);
    	}
    }

    /**
     * Returns the field as it is, without the null check getInstance performs.
     */
    public static ListData getData() {
        return data;
    }

    /**
     * Linear search by name resource id that returns the first match; both the hit and the miss
     * are logged under the BbjActivity tag.
     */
    private PropertyItem getFunctionItemByid(int resid) {
        for (int i = 0; i < nursing_list.size(); i++) {
            if (nursing_list.get(i).getName_resId() == resid) {
            	ALog.d("BbjActivity", "resid:"+resid+" functionItem:" + nursing_list.get(i).toString());
            	return nursing_list.get(i);
            }
        }
        
        ALog.e("BbjActivity", "resid:"+resid+" functionItem null");
        return null;
    }

    /**
     * Recreates the instance only if the field has been set to null; otherwise it returns the
     * eagerly created one.
     */
    public static ListData getInstance() {
        if (data == null) {
            data = new ListData();
        }
        return data;
    }

    /**
     * Builds the whole model from resources and must run before the page lists, lookups,
     * bindEventView or initPromptView are used. The steps keep a fixed order: fill nursing_list,
     * derive the page lists, capture propertySize, resolve display names, then build service items
     * and events. A repeat call replaces every item with a new object, so bindEventView and
     * initPromptView must be run again before the new events have views.
     */
    public void initData(Context mcontext) {
        // Cleared first so a repeat call leaves no stale entries that the first-match lookups
        // would find before the new ones.
        nursing_list.clear();

        // Each entry passes an int array, a String array of child property names, which is empty
        // for leaf rows, and the property name that findFunctionItemByName, getItemByName and
        // device updates match on.
        nursing_list.add(new PropertyItem(new int[]{1, UI_FORMAT_ADD_SUB, R.string.set_defecate_time, 30, 1, 1, 4, 4, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_001"));
        nursing_list.add(new PropertyItem(new int[]{2, UI_FORMAT_ADD_SUB, R.string.set_piss_time, 10, 1, 1, 2, 2, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_002"));

        nursing_list.add(new PropertyItem(new int[]{3, UI_FORMAT_ADD_SUB, R.string.set_defecate_wash_time, 60, 5, 1, 12, 12, 0, R.string.value_unit_second, 0}, new String[]{}, "sx_003"));
        nursing_list.add(new PropertyItem(new int[]{4, UI_FORMAT_ADD_SUB, R.string.set_piss_wash_time, 60, 5, 1, 10, 10, 0, R.string.value_unit_second, 0}, new String[]{}, "sx_004"));
        nursing_list.add(new PropertyItem(new int[]{5, UI_FORMAT_ADD_SUB, R.string.set_butt_wash_time, 60, 5, 1, 10, 10, 0, R.string.value_unit_second, 0}, new String[]{}, "sx_005"));
        nursing_list.add(new PropertyItem(new int[]{7, UI_FORMAT_ADD_SUB, R.string.set_defecate_npressure, 10, 1, 1, 2, 2, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_007"));
        nursing_list.add(new PropertyItem(new int[]{8, UI_FORMAT_ADD_SUB, R.string.set_wash_defecate_npressure, 10, 1, 1, 4, 4, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_008"));
        nursing_list.add(new PropertyItem(new int[]{9, UI_FORMAT_ADD_SUB, R.string.set_drying_npressure, 10, 1, 1, 2, 2, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_009"));
        nursing_list.add(new PropertyItem(new int[]{10, UI_FORMAT_ADD_SUB, R.string.set_hip_flush, 10, 1, 1, 6, 6, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_010"));
        nursing_list.add(new PropertyItem(new int[]{11, UI_FORMAT_ADD_SUB, R.string.set_piss_wash_strength, 10, 1, 1, 10, 10, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_011"));
        nursing_list.add(new PropertyItem(new int[]{12, UI_FORMAT_ADD_SUB, R.string.set_urinal_flushing_strength, 10, 1, 1, 10, 10, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_012"));
        nursing_list.add(new PropertyItem(new int[]{14, UI_FORMAT_ADD_SUB, R.string.set_wash_butt_water_temp, 42, 25, 1, 35, 35, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_014"));
        nursing_list.add(new PropertyItem(new int[]{15, UI_FORMAT_ADD_SUB, R.string.set_wash_defecate_water_temp, 42, 25, 1, 30, 30, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_015"));
        nursing_list.add(new PropertyItem(new int[]{16, UI_FORMAT_ADD_SUB, R.string.set_piss_bucket_pad_temp, 42, 20, 1, 30, 30, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_016"));
        nursing_list.add(new PropertyItem(new int[]{17, UI_FORMAT_ADD_SUB, R.string.text_home_drying_temperature_show, 45, 20, 1, 35, 35, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_017"));
        nursing_list.add(new PropertyItem(new int[]{18, UI_FORMAT_ADD_SUB, R.string.set_equipment_working_temperature, 45, 20, 1, 35, 35, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_019"));
        nursing_list.add(new PropertyItem(new int[]{19, UI_FORMAT_SELECT_ITEM, R.string.set_work_mod, 0, 0, 0, R.array.set_array_workmod1,}, new String[]{}, "sx_020"));
        nursing_list.add(new PropertyItem(new int[]{20, UI_FORMAT_SELECT_ITEM, R.string.set_sewage_collection_mode, 0, 0, 0, R.array.set_array_sewage_mode1}, new String[]{}, "sx_021"));
        nursing_list.add(new PropertyItem(new int[]{21, UI_FORMAT_SELECT_ITEM, R.string.set_water_source, 0, 0, 0, R.array.set_array_water_source1}, new String[]{}, "sx_022"));
        nursing_list.add(new PropertyItem(new int[]{22, UI_FORMAT_ADD_SUB, R.string.set_incontinence_auto_time, 5, 1, 1, 1, 1, 0, R.string.value_unit_hour_int, 0}, new String[]{}, "sx_023"));
        nursing_list.add(new PropertyItem(new int[]{23, UI_FORMAT_ADD_SUB, R.string.text_home_water_temperature_show, 42, 25, 1, 32, 32, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_024"));
        nursing_list.add(new PropertyItem(new int[]{24, UI_FORMAT_CHECKBOX, R.string.water_tank_heating_switch, 1, 1, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_025"));
        nursing_list.add(new PropertyItem(new int[]{25, UI_FORMAT_ADD_SUB, R.string.set_drying_time, 30, 1, 1, 3, 3, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_018"));
        nursing_list.add(new PropertyItem(new int[]{27, UI_FORMAT_CHECKBOX, R.string.set_warm_air_switch, 0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_026"));
        nursing_list.add(new PropertyItem(new int[]{28, UI_FORMAT_ADD_SUB, R.string.set_warm_air_temp, 45, 20, 1, 30, 30, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_027"));
        nursing_list.add(new PropertyItem(new int[]{29, UI_FORMAT_ADD_SUB, R.string.set_warm_air_strength, 10, 1, 1, 1, 1, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_028"));
        nursing_list.add(new PropertyItem(new int[]{30, UI_FORMAT_SELECT_ITEM, R.string.set_warm_air_workmod, 0, 0, 0, R.array.set_array_warmair_workmod1}, new String[]{}, "sx_029"));
        nursing_list.add(new PropertyItem(new int[]{31, UI_FORMAT_CHECKBOX, R.string.set_urinal_heating_pad_switch, 0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_030"));
        nursing_list.add(new PropertyItem(new int[]{32, UI_FORMAT_CHECKBOX, R.string.set_urinal_pipe_heating_switch, 0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_032"));
        nursing_list.add(new PropertyItem(new int[]{33, UI_FORMAT_ADD_SUB, R.string.set_open_butt_strength, 10, 1, 1, 6, 6, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_033"));
        nursing_list.add(new PropertyItem(new int[]{34, UI_FORMAT_ADD_SUB, R.string.set_keep_open_butt_strength, 10, 1, 1, 2, 2, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_034"));
        nursing_list.add(new PropertyItem(new int[]{35, UI_FORMAT_CHECKBOX, R.string.set_open_butt_switch, 1, 1, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_035"));
        nursing_list.add(new PropertyItem(new int[]{36, UI_FORMAT_ADD_SUB, R.string.set_open_butt_time, 100, 1, 1, 10, 10, 0, R.string.value_unit_second, 0}, new String[]{}, "sx_036"));
        nursing_list.add(new PropertyItem(new int[]{37, UI_FORMAT_ADD_SUB, R.string.set_piss_detect_sensitivity, 100, 1, 1, 60, 60, 0, R.string.value_unit_null, 0}, new String[]{}, "sx_037"));
        nursing_list.add(new PropertyItem(new int[]{38, UI_FORMAT_ADD_SUB, R.string.set_defecate_detect_sensitivity, 20, 1, 1, 7, 7, 0, R.string.value_unit_null, 0}, new String[]{}, "sx_038"));
        nursing_list.add(new PropertyItem(new int[]{39, UI_FORMAT_ADD_SUB, R.string.set_stool_detection_ambient_light_filter_value, 100, 1, 1, 40, 40, 0, R.string.value_unit_null, 0}, new String[]{}, "sx_039"));
        nursing_list.add(new PropertyItem(new int[]{67, UI_FORMAT_CHECKBOX, R.string.ozone_water_switch, 1, 1, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_061"));
        nursing_list.add(new PropertyItem(new int[]{41, UI_FORMAT_ADD_SUB, R.string.volum, 30, 0, 1, 25, 25, 0, R.string.value_unit_level, 0}, new String[]{}, "sx_041"));
        nursing_list.add(new PropertyItem(new int[]{42, UI_FORMAT_SELECT_ITEM, R.string.speaker_mode, 0, 0, 0, R.array.set_array_speaker_mode}, new String[]{}, "sx_042"));
        nursing_list.add(new PropertyItem(new int[]{43, UI_FORMAT_CHECKBOX, R.string.o3_switch, 1, 1, R.drawable.switch_on, R.drawable.close}, new String[]{}, "sx_043"));
        
        // From here on the entries feed the bed pages; their property names are the keys the
        // subclass arrays below refer to.
        nursing_list.add(new PropertyItem(new int[]{44,  UI_FORMAT_SELECT_ITEM, R.string.text_nursing_bed_working_mode_show, 0, 0, 0, R.array.set_array_bedworkmod1}, new String[]{}, "sx_044"));
        
        nursing_list.add(new PropertyItem(new int[]{45,  UI_FORMAT_ADD_SUB, R.string.text_auto_flip_time_show,8, 1, 1, 2, 2, 0, R.string.value_unit_hour_int, 0}, new String[]{}, "sx_045"));
        
        nursing_list.add(new PropertyItem(new int[]{46,  UI_FORMAT_ADD_SUB, R.string.set_left_up_angle,45, 0, 1, 20, 20, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_046"));
        nursing_list.add(new PropertyItem(new int[]{47,  UI_FORMAT_ADD_SUB, R.string.set_right_up_angle,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_047"));
        nursing_list.add(new PropertyItem(new int[]{48,  UI_FORMAT_ADD_SUB, R.string.set_back_up_angle,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_048"));
        nursing_list.add(new PropertyItem(new int[]{49,  UI_FORMAT_ADD_SUB, R.string.set_leg_up_angle,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_049"));
        nursing_list.add(new PropertyItem(new int[]{50,  UI_FORMAT_ADD_SUB, R.string.set_leg_down_angle,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_050"));
        nursing_list.add(new PropertyItem(new int[]{51,  UI_FORMAT_ADD_SUB, R.string.set_left_up_angle_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 2}, new String[]{}, "sx_051"));
        nursing_list.add(new PropertyItem(new int[]{52,  UI_FORMAT_ADD_SUB, R.string.set_right_up_angle_time,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 2}, new String[]{}, "sx_052"));
        nursing_list.add(new PropertyItem(new int[]{53,  UI_FORMAT_ADD_SUB, R.string.set_back_up_angle_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 2}, new String[]{}, "sx_053"));
        nursing_list.add(new PropertyItem(new int[]{54,  UI_FORMAT_ADD_SUB, R.string.set_leg_up_angle_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 2}, new String[]{}, "sx_054"));
        nursing_list.add(new PropertyItem(new int[]{55,  UI_FORMAT_ADD_SUB, R.string.set_leg_down_angle_time,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 2}, new String[]{}, "sx_055"));
        nursing_list.add(new PropertyItem(new int[]{56,  UI_FORMAT_ADD_SUB, R.string.set_hoisting_time_of_leg_lift_motor,120, 0, 1, 1, 1, 2, R.string.value_unit_minute, 2}, new String[]{}, "sx_056"));
        nursing_list.add(new PropertyItem(new int[]{57,  UI_FORMAT_ADD_SUB, R.string.head_down_angle,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_057"));
        nursing_list.add(new PropertyItem(new int[]{58,  UI_FORMAT_ADD_SUB, R.string.sx_nctjd,30, 0, 1, 5, 5, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_058"));
        nursing_list.add(new PropertyItem(new int[]{66,  UI_FORMAT_ADD_SUB, R.string.Hold_down_time,120, 0, 1, 5, 5, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_066"));
        nursing_list.add(new PropertyItem(new int[]{67,  UI_FORMAT_ADD_SUB, R.string.Keep_your_head_down_on_your_back,120, 0, 1, 10, 10, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_067"));
        nursing_list.add(new PropertyItem(new int[]{68,  UI_FORMAT_ADD_SUB, R.string.Regular_activity_cycle,250, 0, 1, 120, 120, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_068"));
        nursing_list.add(new PropertyItem(new int[]{71,  UI_FORMAT_ADD_SUB, R.string.Whole_body_activity_leg_lift_angle,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_071"));
        nursing_list.add(new PropertyItem(new int[]{72,  UI_FORMAT_ADD_SUB, R.string.Whole_body_activity_leg_angle,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_072"));
        nursing_list.add(new PropertyItem(new int[]{73,  UI_FORMAT_ADD_SUB, R.string.Whole_body_activity_hold_time_with_leg_lift,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_073"));
        nursing_list.add(new PropertyItem(new int[]{74,  UI_FORMAT_ADD_SUB, R.string.Whole_body_activity_hold_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_074"));
        nursing_list.add(new PropertyItem(new int[]{75,  UI_FORMAT_ADD_SUB, R.string.Whole_body_activity_bending_leg_flat_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_075"));
        // The subclass array lists property names, not resource ids; fileterList resolves them by
        // name within the page's pool, so each name here has to equal the property name of an
        // entry in that pool.
        nursing_list.add(new PropertyItem(new int[]{76,  UI_FORMAT_CHECKBOX, R.string.Whole_body_activity_function_switch,0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{"sx_047","sx_049","sx_048","sx_050","sx_051","sx_052","sx_053","sx_054","sx_055","sx_056","sx_057","sx_058","sx_066","sx_067","sx_068","sx_071","sx_072","sx_073","sx_074","sx_075"}, "sx_076"));
        nursing_list.add(new PropertyItem(new int[]{80,  UI_FORMAT_CHECKBOX, R.string.Sit_up_switch,1, 1, R.drawable.switch_on, R.drawable.close}, new String[]{"sx_077","sx_078","sx_079"}, "sx_080"));
        nursing_list.add(new PropertyItem(new int[]{77,  UI_FORMAT_ADD_SUB, R.string.Sit_up_Back_angle_setting,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_077"));
        nursing_list.add(new PropertyItem(new int[]{78,  UI_FORMAT_ADD_SUB, R.string.Sit_up_Leg_lift_angle_setting,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_078"));
        nursing_list.add(new PropertyItem(new int[]{79,  UI_FORMAT_ADD_SUB, R.string.Sit_up_Head_angle_setting,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_079"));
        nursing_list.add(new PropertyItem(new int[]{81,  UI_FORMAT_ADD_SUB, R.string.Ultra_low_bed_bed_height_setting,30, 0, 1, 10, 10, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_081"));
        nursing_list.add(new PropertyItem(new int[]{82,  UI_FORMAT_CHECKBOX, R.string.Timing_turn_over_function_switch,0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{"sx_083","sx_084","sx_085","sx_086","sx_087","sx_088"}, "sx_082"));
        nursing_list.add(new PropertyItem(new int[]{83,  UI_FORMAT_ADD_SUB, R.string.Turn_over_regularly_left_turn_angle,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_083"));
        nursing_list.add(new PropertyItem(new int[]{84,  UI_FORMAT_ADD_SUB, R.string.Turn_over_regularly_right_angle,30, 0, 1, 8, 8, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_084"));
        nursing_list.add(new PropertyItem(new int[]{85,  UI_FORMAT_ADD_SUB, R.string.Turn_over_regularly_hold_time_on_the_left,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_085"));
        nursing_list.add(new PropertyItem(new int[]{86,  UI_FORMAT_ADD_SUB, R.string.Turn_over_regularly_hold_time_on_the_right,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_086"));
        nursing_list.add(new PropertyItem(new int[]{87,  UI_FORMAT_ADD_SUB, R.string.Turn_over_regularly_keep_lying_down,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_087"));
        nursing_list.add(new PropertyItem(new int[]{88,  UI_FORMAT_ADD_SUB, R.string.Timing_turn_over_timing_cycle,255, 0, 1, 120, 120, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_088"));
        nursing_list.add(new PropertyItem(new int[]{89,  UI_FORMAT_ADD_SUB, R.string.Timing_bent_leg_leg_lift_angle,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_089"));
        nursing_list.add(new PropertyItem(new int[]{90,  UI_FORMAT_ADD_SUB, R.string.Timing_bent_leg_leg_angle,30, 0, 1, 4, 4, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_090"));
        nursing_list.add(new PropertyItem(new int[]{91,  UI_FORMAT_ADD_SUB, R.string.Timing_curved_legs_leg_retention_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_091"));
        nursing_list.add(new PropertyItem(new int[]{92,  UI_FORMAT_ADD_SUB, R.string.Timing_bending_leg_falling_leg_hold_time,120, 0, 1, 6, 6, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_092"));
        nursing_list.add(new PropertyItem(new int[]{93,  UI_FORMAT_ADD_SUB, R.string.Timing_bending_leg_flat_hold_time,120, 0, 1, 6, 6, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_093"));
        nursing_list.add(new PropertyItem(new int[]{94,  UI_FORMAT_ADD_SUB, R.string.Timing_bent_leg_timing_period,255, 0, 1, 120, 120, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_094"));
        nursing_list.add(new PropertyItem(new int[]{95,  UI_FORMAT_CHECKBOX, R.string.Timing_bent_leg_switch,0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{"sx_089","sx_090","sx_091","sx_092","sx_093","sx_094"}, "sx_095"));
        nursing_list.add(new PropertyItem(new int[]{96,  UI_FORMAT_CHECKBOX, R.string.Timing_start_switch,0, 0, R.drawable.switch_on, R.drawable.close}, new String[]{"sx_097","sx_098","sx_099"}, "sx_096"));
        nursing_list.add(new PropertyItem(new int[]{97,  UI_FORMAT_ADD_SUB, R.string.Timed_back_up_angle,30, 0, 1, 10, 10, 0, R.string.value_unit_angle, 0}, new String[]{}, "sx_097"));
        nursing_list.add(new PropertyItem(new int[]{98,  UI_FORMAT_ADD_SUB, R.string.Timed_kick_kick_hold_time,120, 0, 1, 8, 8, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_098"));
        nursing_list.add(new PropertyItem(new int[]{99,  UI_FORMAT_ADD_SUB, R.string.Timing_start_timing_period,255, 0, 1, 120, 120, 0, R.string.value_unit_minute, 0}, new String[]{}, "sx_099"));
        
        // No resid table includes this entry, so it appears in no page list and is reachable only
        // through name lookups such as findFunctionItemByName.
        nursing_list.add(new PropertyItem(new int[]{42, UI_FORMAT_SELECT_ITEM, R.string.zhushou, 0, 0, 0, R.array.RentalVersion_mode}, new String[]{}, "sx_064"));

        //设备耗材状态保养提醒
        nursing_list.add(new PropertyItem(new int[]{1, UI_FORMAT_HC, R.string.hc_bd, 30, 0, 1, 0, 0, 1, R.string.value_unit_day, 0}, new String[]{}, "hc_001"));
        // The hc_ entries are the only ones using UI_FORMAT_HC, and hc_resid collects all eleven
        // of them into hc_list.
        nursing_list.add(new PropertyItem(new int[]{2, UI_FORMAT_HC, R.string.hc_wwg, 30, 0, 1, 0, 0, 1, R.string.value_unit_day, 0}, new String[]{}, "hc_002"));
        nursing_list.add(new PropertyItem(new int[]{3, UI_FORMAT_HC, R.string.hc_wwt, 30, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_003"));
        nursing_list.add(new PropertyItem(new int[]{4, UI_FORMAT_HC, R.string.hc_jx_wwg, 7, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_004"));
        nursing_list.add(new PropertyItem(new int[]{5, UI_FORMAT_HC, R.string.hc_zw_xdd, 60, 0, 1, 0, 0, 0, R.string.value_unit_hour_int, 0}, new String[]{}, "hc_005"));
        nursing_list.add(new PropertyItem(new int[]{6, UI_FORMAT_HC, R.string.hc_gcm, 60, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_006"));
        nursing_list.add(new PropertyItem(new int[]{7, UI_FORMAT_HC, R.string.hc_tb, 30, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_007"));
        nursing_list.add(new PropertyItem(new int[]{8, UI_FORMAT_HC, R.string.hc_jst, 365, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_008"));
        nursing_list.add(new PropertyItem(new int[]{9, UI_FORMAT_HC, R.string.hc_sterilization_net, 60, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_009"));
        nursing_list.add(new PropertyItem(new int[]{10, UI_FORMAT_HC, R.string.hc_front_air_filter_package, 7, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_010"));
        nursing_list.add(new PropertyItem(new int[]{11, UI_FORMAT_HC, R.string.battery, 730, 0, 1, 0, 0, 0, R.string.value_unit_day, 0}, new String[]{}, "hc_011"));

        // Runs before the names are set; this order works because the page lists hold the same
        // objects the loop below names.
        fileterList();

        // Captured after the last add, so getChangedPropertyItem also covers the hc_ entries and
        // the entries in no page list.
        propertySize = nursing_list.size();
        for (int i = 0; i < propertySize; i++) {
            // getString resolves each name resource through the Context's resources, so a later
            // initData call picks up names for the current configuration.
            nursing_list.get(i).setName(mcontext.getString(nursing_list.get(i).getName_resId()));
        }

        //服务项
        allServiceList.clear();
        // Two labels in the order shut, then open; the same array instance is handed to each
        // setValueStr call below.
        String[] shutOpen = {mcontext.getString(R.string.shut), mcontext.getString(R.string.open)};

        // Each service item ties an identifier to a button id, which getServiceItemById matches,
        // and setTextInfId adds the id of its caption view. Items created with "" in place of
        // "arg1" get no shutOpen labels.
        ServiceItem serviceItem_stop=new ServiceItem("fw_006", 0, 0, false, "", mcontext.getString(R.string.StopEquipmentOperation),R.id.btn_stoprun);
        serviceItem_stop.setTextInfId(R.id.txt_stoprun);
        
        allServiceList.add(serviceItem_stop);
        
        
        ServiceItem serviceItem_emgcay=new ServiceItem("fw_007", 0, 1, true, "arg1", mcontext.getString(R.string.CallForHelp),R.id.btn_emergceycall);
        serviceItem_emgcay.setTextInfId(R.id.txt_emergceycall);
        
        serviceItem_emgcay.setValueStr(shutOpen);
        
        allServiceList.add(serviceItem_emgcay);
        
        ServiceItem serviceItem1 = new ServiceItem("fw_001", 0, 1, true, "arg1", mcontext.getString(R.string.StoolCare),R.id.btn_defacate_service);
        serviceItem1.setTextInfId(R.id.txt_defacate_service);
        serviceItem1.setValueStr(shutOpen);
        allServiceList.add(serviceItem1);
        ServiceItem serviceItem2 = new ServiceItem("fw_002", 0, 1, true, "arg1", mcontext.getString(R.string.PeeCare),R.id.btn_piss_service);
        serviceItem2.setTextInfId(R.id.txt_piss_service);
        serviceItem2.setValueStr(shutOpen);
        allServiceList.add(serviceItem2);
        ServiceItem serviceItem3 = new ServiceItem("fw_005", 0, 1, true, "arg1", mcontext.getString(R.string.OpenDisinfectionEquipment),R.id.btn_xd);
        serviceItem3.setTextInfId(R.id.txt_xd);
        serviceItem3.setValueStr(shutOpen);
        allServiceList.add(serviceItem3);
        ServiceItem serviceItem4 = new ServiceItem("fw_003", 0, 1, true, "arg1", mcontext.getString(R.string.EquipmentDrying),R.id.btn_dring_service);
        serviceItem4.setTextInfId(R.id.txt_dring_service);
        serviceItem4.setValueStr(shutOpen);
        allServiceList.add(serviceItem4);
        ServiceItem serviceItem5 = new ServiceItem("fw_004", 0, 1, true, "arg1", mcontext.getString(R.string.WashCareFunction),R.id.btn_wash_service);
        serviceItem5.setTextInfId(R.id.txt_wash_service);
        serviceItem5.setValueStr(shutOpen);
        allServiceList.add(serviceItem5);
        
        ServiceItem serviceItem6 = new ServiceItem("fw_026", 0, 1, true, "arg1", mcontext.getString(R.string.NursingMachineLock),R.id.btn_lock);
        serviceItem6.setTextInfId(R.id.txt_lock);
        serviceItem6.setValueStr(shutOpen);
        allServiceList.add(serviceItem6);
        //护理床服务项
        ServiceItem serviceItem7 = new ServiceItem("fw_008", 0, 1, true, "arg1", mcontext.getString(R.string.TurnLeft),R.id.btn_turn_left);
        serviceItem7.setTextInfId( R.id.txt_turn_left);
        serviceItem7.setValueStr(shutOpen);
        allServiceList.add(serviceItem7);
        ServiceItem serviceItem8 = new ServiceItem("fw_009", 0, 1, true, "arg1", mcontext.getString(R.string.RightTurn),R.id.btn_turn_right);
        serviceItem8.setTextInfId(R.id.txt_turn_right);
        serviceItem8.setValueStr(shutOpen);
        allServiceList.add(serviceItem8);
        ServiceItem serviceItem9 = new ServiceItem("fw_010", 0, 1, true, "arg1", mcontext.getString(R.string.GetUp),R.id.btn_turn_back_up);
        serviceItem9.setTextInfId(R.id.txt_turn_back_up);
        serviceItem9.setValueStr(shutOpen);
        allServiceList.add(serviceItem9);
        ServiceItem serviceItem10 = new ServiceItem("fw_012", 0, 1, true, "arg1", mcontext.getString(R.string.RaiseLeg),R.id.btn_turn_leg_up);
        serviceItem10.setTextInfId(R.id.txt_turn_leg_up);
        serviceItem10.setValueStr(shutOpen);
        allServiceList.add(serviceItem10);
        ServiceItem serviceItem11 = new ServiceItem("fw_013", 0, 1, true, "arg1", mcontext.getString(R.string.DropLeg),R.id.btn_turn_leg_down);
        serviceItem11.setTextInfId(R.id.txt_turn_leg_down);
        serviceItem11.setValueStr(shutOpen);
        allServiceList.add(serviceItem11);
        ServiceItem serviceItem12 = new ServiceItem("fw_011", 0, 1, true, "arg1", mcontext.getString(R.string.FallBack),R.id.btn_turn_back_down);
        serviceItem12.setTextInfId(R.id.txt_turn_back_down);
        serviceItem12.setValueStr(shutOpen);
        allServiceList.add(serviceItem12);
        ServiceItem serviceItem13 = new ServiceItem("fw_014", 0, 1, true, "arg1", mcontext.getString(R.string.HeadUp),R.id.btn_turn_head_up);
        serviceItem13.setTextInfId(R.id.txt_turn_head_up);
        serviceItem13.setValueStr(shutOpen);
        allServiceList.add(serviceItem13);
        ServiceItem serviceItem14 = new ServiceItem("fw_015", 0, 1, true, "arg1", mcontext.getString(R.string.nutation),R.id.btn_turn_head_down);
        serviceItem14.setTextInfId(R.id.txt_turn_head_down);
        serviceItem14.setValueStr(shutOpen);
        allServiceList.add(serviceItem14);
        ServiceItem serviceItem15 = new ServiceItem("fw_016", 0, 1, true, "arg1", mcontext.getString(R.string.BedHeight),R.id.btn_turn_bed_updown);
        serviceItem15.setTextInfId(R.id.txt_turn_bed_updown);
        serviceItem15.setValueStr(shutOpen);
        allServiceList.add(serviceItem15);
        
        ServiceItem serviceItem_jc = new ServiceItem("fw_028", 0, 1, true, "arg1", mcontext.getString(R.string.jiangchuang),R.id.btn_jiang_chuang);
        serviceItem_jc.setTextInfId(R.id.txt_jiang_chuang);
        serviceItem_jc.setValueStr(shutOpen);
        allServiceList.add(serviceItem_jc);
        ServiceItem serviceItem16 = new ServiceItem("fw_017", 0, 1, true, "arg1", mcontext.getString(R.string.PanLift),R.id.btn_turn_bp_updown);
        serviceItem16.setTextInfId(R.id.txt_turn_bp_updown);
        serviceItem16.setValueStr(shutOpen);
        allServiceList.add(serviceItem16);
        
        ServiceItem serviceItem_bpj = new ServiceItem("fw_029", 0, 1, true, "arg1", mcontext.getString(R.string.Handy),R.id.btn_bian_pen_jiang);
        serviceItem_bpj.setTextInfId( R.id.txt_bian_pen_jiang );
        serviceItem_bpj.setValueStr(shutOpen);
        
        allServiceList.add(serviceItem_bpj);
        
        //timing
       
        ServiceItem serviceItem17 = new ServiceItem("fw_018", 0, 1, true, "arg1", mcontext.getString(R.string.TurnOverRegularly),R.id.btn_turn_body_ontime);
        // fw_018 to fw_022, created in this block, are the identifiers RefreshallServiceItem
        // leaves out.
        serviceItem17.setTextInfId( R.id.txt_turn_body_ontime );
        serviceItem17.setValueStr(shutOpen);
        allServiceList.add(serviceItem17);
        
        ServiceItem serviceItem18 = new ServiceItem("fw_019", 0, 1, true, "arg1", mcontext.getString(R.string.TimingSystemicActivity),R.id.btn_turn_all_body_ontime);
        serviceItem18.setTextInfId( R.id.txt_turn_all_body_ontime );
        serviceItem18.setValueStr(shutOpen);
        allServiceList.add(serviceItem18);
        
        ServiceItem serviceItem19 = new ServiceItem("fw_020", 0, 1, true, "arg1", mcontext.getString(R.string.StartRegularly),R.id.btn_turn_back_ontime);
        serviceItem19.setTextInfId( R.id.txt_turn_back_ontime );
        serviceItem19.setValueStr(shutOpen);
        allServiceList.add(serviceItem19);
        
        ServiceItem serviceItem20 = new ServiceItem("fw_021", 0, 1, true, "arg1", mcontext.getString(R.string.RegularLegLift),R.id.btn_turn_leg_ontime);
        serviceItem20.setTextInfId( R.id.txt_turn_leg_ontime );
        serviceItem20.setValueStr(shutOpen);
        allServiceList.add(serviceItem20);
        
        ServiceItem serviceItem21 = new ServiceItem("fw_022", 0, 1, true, "arg1", mcontext.getString(R.string.TimingDown),R.id.btn_turn_head_ontime);
        serviceItem21.setTextInfId( R.id.txt_turn_head_ontime);
        serviceItem21.setValueStr(shutOpen);
        allServiceList.add(serviceItem21);
        
        ServiceItem serviceItem_lb = new ServiceItem("fw_023", 0, 1, true, "arg1", mcontext.getString(R.string.SuperLowBed),R.id.btn_lower_bed);
        serviceItem_lb.setTextInfId( R.id.txt_lower_bed );
        serviceItem_lb.setValueStr(shutOpen);
        allServiceList.add(serviceItem_lb);
        
        ServiceItem serviceItem_bb = new ServiceItem("fw_024", 0, 1, true, "arg1", mcontext.getString(R.string.BedReset),R.id.btn_bed_reset);
        serviceItem_bb.setTextInfId( R.id.txt_bed_reset );
        serviceItem_bb.setValueStr(shutOpen);
        allServiceList.add(serviceItem_bb);
        
        
        ServiceItem serviceItem_Sit_up = new ServiceItem("fw_031", 0, 1, true, "arg1", mcontext.getString(R.string.Sit_up),R.id.btn_turn_Sit_up);
        serviceItem_Sit_up.setTextInfId( R.id.Sit_up_show );
        serviceItem_Sit_up.setValueStr(shutOpen);
        allServiceList.add(serviceItem_Sit_up);
        
        
        ServiceItem serviceItem_ventilation = new ServiceItem("fw_032", 0, 1, true, "arg1", mcontext.getString(R.string.ventilation),R.id.btn_turn_ventilation);
        
        serviceItem_ventilation.setTextInfId( R.id.ventilation_show );
        serviceItem_ventilation.setValueStr(shutOpen);
        allServiceList.add(serviceItem_ventilation);
        
        ServiceItem serviceItem_xhwj=new ServiceItem("fw_037", 0, 0, true, "arg1", mcontext.getString(R.string.Postural_memory),R.id.btn_Postural_memory);
        serviceItem_xhwj.setTextInfId(R.id.txt_Postural_memory);
        serviceItem_xhwj.setValueStr(shutOpen);
        allServiceList.add(serviceItem_xhwj);
        
        ServiceItem serviceItem_dzwz=new ServiceItem("fw_038", 0, 0, true, "arg1", mcontext.getString(R.string.Location_memory),R.id.btn_Location_memory);
        serviceItem_dzwz.setTextInfId(R.id.txt_Location_memory);
        serviceItem_dzwz.setValueStr(shutOpen);
        allServiceList.add(serviceItem_dzwz);
        
        ServiceItem serviceItem_dgcl=new ServiceItem("fw_039", 0, 0, false, "", mcontext.getString(R.string.Pee_flush),R.id.btn_Pee_flush);
        serviceItem_dgcl.setTextInfId(R.id.btn_Pee_flush_show );
        allServiceList.add(serviceItem_dgcl);
        
        ServiceItem serviceItem_cxxrsgdjr=new ServiceItem("fw_040", 0, 0, false, "", mcontext.getString(R.string.Water_storage_tank_heating),R.id.btn_Water_storage_tank_heating);
        serviceItem_cxxrsgdjr.setTextInfId(R.id.btn_Water_storage_tank_heating_show );
        allServiceList.add(serviceItem_cxxrsgdjr);
        
        ServiceItem serviceItem_cxsgxd=new ServiceItem("fw_041", 0, 0, false, "", mcontext.getString(R.string.Water_tank_disinfection),R.id.btn_Water_tank_disinfection);
        serviceItem_cxsgxd.setTextInfId(R.id.btn_Water_tank_disinfection_show );
        allServiceList.add(serviceItem_cxsgxd);
        
        ServiceItem serviceItem_Pipe_disinfection=new ServiceItem("fw_042", 0, 0, false, "", mcontext.getString(R.string.Pipe_disinfection),R.id.btn_Pipe_disinfection);
        serviceItem_Pipe_disinfection.setTextInfId(R.id.btn_Pipe_disinfection_show );
        allServiceList.add(serviceItem_Pipe_disinfection);
        
        ServiceItem serviceItem_Pipe_Nursing_bed_stop=new ServiceItem("fw_043", 0, 0, false, "", mcontext.getString(R.string.Nursing_bed_stop),R.id.btn_Nursing_bed_stop);
        serviceItem_Pipe_Nursing_bed_stop.setTextInfId(R.id.btn_Nursing_bed_stop_show );
        allServiceList.add(serviceItem_Pipe_Nursing_bed_stop);
        
        ServiceItem serviceItem_Reading_position=new ServiceItem("fw_044", 0, 0, false, "", mcontext.getString(R.string.Reading_position),R.id.Reading_position);
        serviceItem_Reading_position.setTextInfId(R.id.Reading_position_show );
        allServiceList.add(serviceItem_Reading_position);

        // Both event lists are cleared together because the alarm list is a subset of eventItems;
        // clearing only one would leave it holding discarded items.
        eventItems.clear();
        eventItems_alram.clear();
        // The third argument is a widget id, and 0 marks an event with no TextView; bindEventView
        // skips such events.
        EventItem etm = new EventItem("sj_007", 0, R.id.home_current_status, mcontext.getString(R.string.CurrentDeviceWorkingMode));
        String[] msgStr = new String[]{
                mcontext.getString(R.string.Standby_mode),
                mcontext.getString(R.string.idle),
                mcontext.getString(R.string.WaitingForUrine),
                mcontext.getString(R.string.Waiting_for_nursing),
                mcontext.getString(R.string.Flushing),
                mcontext.getString(R.string.Drying),
                mcontext.getString(R.string.End_show),
                mcontext.getString(R.string.Nursing_off),
                mcontext.getString(R.string.Disinfecting)
        };
        // Nine labels, stored in the order listed.
        etm.setEmueStr(msgStr);
        eventItems.add(etm);
        eventItems.add(new EventItem("sj_005", R.string.value_unit_c, R.id.bed_info_env_temp, mcontext.getString(R.string.AmbientTemperature)));
        eventItems.add(new EventItem("sj_001", R.string.value_unit_c, R.id.bed_info_inner_water_temp, mcontext.getString(R.string.BuiltInWaterTankTemperature)));
        eventItems.add(new EventItem("sj_006", R.string.value_unit_c, R.id.Drying_temperature, mcontext.getString(R.string.DryingTemperature)));
        
        EventItem eventItem=new EventItem("sj_011", 0, R.id.bed_status, mcontext.getString(R.string.NursingBedStatus));
        // Twenty-two labels for the bed status event, kept in the order listed.
        String[] msgStr1 = new String[]{
                mcontext.getString(R.string.NoCareBedConnected),
                mcontext.getString(R.string.NursingBedIsIdle),
                mcontext.getString(R.string.TurnLeft),
                mcontext.getString(R.string.GetUp),
                mcontext.getString(R.string.FallBack),
                mcontext.getString(R.string.RaiseLeg),
                mcontext.getString(R.string.DropLeg),
                mcontext.getString(R.string.BedHeight),
                mcontext.getString(R.string.jiangchuang),
                mcontext.getString(R.string.nutation),
                mcontext.getString(R.string.Upside_down),
                mcontext.getString(R.string.Potty_open),
                mcontext.getString(R.string.Potty_closed),
                mcontext.getString(R.string.SuperLowBed),
                mcontext.getString(R.string.TimingDown),
                mcontext.getString(R.string.TurnOverRegularly),
                mcontext.getString(R.string.TimingSystemicActivity),
                mcontext.getString(R.string.StartRegularly),
                mcontext.getString(R.string.RegularLegLift),
                mcontext.getString(R.string.BedReset),
                mcontext.getString(R.string.Sit_up),
                mcontext.getString(R.string.Head_down),
        };
        eventItem.setEmueStr(msgStr1);
        eventItems.add(eventItem);
        
        // These three events have widget id 0, so bindEventView leaves them without a view.
        eventItems.add(new EventItem("sj_012", 0, 0, mcontext.getString(R.string.Electric_nursing_bed_power_status)));
        eventItems.add(new EventItem("sj_008", R.string.value_unit_c, 0, mcontext.getString(R.string.SmartToiletAirTemperature)));
        eventItems.add(new EventItem("sj_009", R.string.value_unit_c, 0, mcontext.getString(R.string.SmartToiletSeatTemperature)));
        
        eventItems.add(new EventItem("sj_010", R.string.value_unit_percent, R.id.text_Power_show, mcontext.getString(R.string.ElectricNursingBedPower)));
        
        eventItems.add(new EventItem("sj_016", R.string.value_unit_Times_min_int, R.id.bed_info_Heart_rate, mcontext.getString(R.string.Heart_rate)));
        eventItems.add(new EventItem("sj_017", R.string.value_unit_Times_min_int, R.id.bed_info_Breathe, mcontext.getString(R.string.Breathe)));
        eventItems.add(new EventItem("sj_018", R.string.value_unit_c, R.id.body_temperature, mcontext.getString(R.string.body_temperature)));
        
        eventItems.add(new EventItem("sj_020", R.string.value_unit_Times_int, R.id.bed_info_Number_of_stools, mcontext.getString(R.string.Number_of_stools)));
        eventItems.add(new EventItem("sj_021", R.string.value_unit_Times_int, R.id.bed_info_Number_of_urinations, mcontext.getString(R.string.Number_of_urinations)));
        
         // Each alarm is set up with setAlarm, an info text and an icon, then added as the same
         // object to both eventItems and eventItems_alram.
         EventItem ei_jg_001=new EventItem("jg_001", 0, 0, mcontext.getString(R.string.SewageBucketIsNotInPlace));
         ei_jg_001.setAlarm();
         ei_jg_001.setAlarmInfo(mcontext.getString(R.string.SewageBucketIsNotCorrectly));
         ei_jg_001.setAlarmIcon(R.drawable.jg_001);
         eventItems.add(ei_jg_001);
         eventItems_alram.add(ei_jg_001);
         
         EventItem ei_jg_002=new EventItem("jg_002", 0, 0, mcontext.getString(R.string.SewageWaterBucket));
         ei_jg_002.setAlarm();
         ei_jg_002.setAlarmInfo(mcontext.getString(R.string.SewageWaterBucketTips));
         ei_jg_002.setAlarmIcon(R.drawable.jg_002);
         eventItems.add(ei_jg_002);
         eventItems_alram.add(ei_jg_002);
         
         EventItem ei_jg_003=new EventItem("jg_003", 0, 0, mcontext.getString(R.string.WaterTankLevel));
         ei_jg_003.setAlarm();
         ei_jg_003.setAlarmInfo(mcontext.getString(R.string.WaterTankLevelTips));
         ei_jg_003.setAlarmIcon(R.drawable.jg_003);
         eventItems.add(ei_jg_003);
         eventItems_alram.add(ei_jg_003);
         
         EventItem ei_jg_004=new EventItem("jg_004", 0, 0, mcontext.getString(R.string.NursingMachineDirtOverflow));
         ei_jg_004.setAlarm();
         ei_jg_004.setAlarmInfo(mcontext.getString(R.string.NursingMachineDirtOverflowTips));
         ei_jg_004.setAlarmIcon(R.drawable.jg_004);
         eventItems.add(ei_jg_004);
         eventItems_alram.add(ei_jg_004);
         
         EventItem ei_jg_005=new EventItem("jg_005", 0, 0, mcontext.getString(R.string.ChassisTemperature));
         ei_jg_005.setAlarm();
         ei_jg_005.setAlarmInfo(mcontext.getString(R.string.ChassisTemperatureTips));
         ei_jg_005.setAlarmIcon(R.drawable.jg_005);
         eventItems.add(ei_jg_005);
         eventItems_alram.add(ei_jg_005);
         
         EventItem ei_jg_006=new EventItem("jg_006", 0, 0, mcontext.getString(R.string.WaterwayIsBlocked));
         ei_jg_006.setAlarmInfo(mcontext.getString(R.string.TipBlockedWaterways));
         ei_jg_006.setAlarmIcon(R.drawable.jg_006);
         ei_jg_006.setAlarm();
         eventItems.add(ei_jg_006);
         eventItems_alram.add(ei_jg_006);
         
         EventItem ei_jg_007=new EventItem("jg_007", 0, 0, mcontext.getString(R.string.ToiletLeaking));
         ei_jg_007.setAlarm();
         ei_jg_007.setAlarmInfo(mcontext.getString(R.string.ToiletBowlLeakingTips));
         ei_jg_007.setAlarmIcon(R.drawable.jg_007);
         eventItems.add(ei_jg_007);
         eventItems_alram.add(ei_jg_007);
         
         EventItem ei_jg_008=new EventItem("jg_008", 0, 0, mcontext.getString(R.string.AirwayBlocked));
         ei_jg_008.setAlarm();
         ei_jg_008.setAlarmInfo(mcontext.getString(R.string.CloggedAirLinePrompt));
         ei_jg_008.setAlarmIcon(R.drawable.jg_008);
         eventItems.add(ei_jg_008);
         eventItems_alram.add(ei_jg_008);
         
         EventItem ei_jg_009=new EventItem("jg_009", 0, 0, mcontext.getString(R.string.KeypadUnconnected));
         ei_jg_009.setAlarm();
         ei_jg_009.setAlarmInfo(mcontext.getString(R.string.KeypadUnconnectedTips));
         ei_jg_009.setAlarmIcon(R.drawable.jg_009);
         eventItems.add(ei_jg_009);
         eventItems_alram.add(ei_jg_009);
         
         EventItem ei_jg_010=new EventItem("jg_010", 0, 0, mcontext.getString(R.string.CareBedIsNotConnected));
         ei_jg_010.setAlarm();
         ei_jg_010.setAlarmInfo(mcontext.getString(R.string.CareBedsUnconnectedTips));
         ei_jg_010.setAlarmIcon(R.drawable.jg_010);
         eventItems.add(ei_jg_010);
         eventItems_alram.add(ei_jg_010);
         
         EventItem ei_jg_011=new EventItem("jg_011", 0, 0, mcontext.getString(R.string.TheUrinalIsNotConnected));
         ei_jg_011.setAlarm();
         ei_jg_011.setAlarmInfo(mcontext.getString(R.string.PottyTips));
         ei_jg_011.setAlarmIcon(R.drawable.jg_011);
         eventItems.add(ei_jg_011);
         eventItems_alram.add(ei_jg_011);
         
	     EventItem ei_jg_012=new EventItem("jg_012", 0, 0, mcontext.getString(R.string.WaterHeatingFailure));
	     ei_jg_012.setAlarm();
         ei_jg_012.setAlarmInfo(mcontext.getString(R.string.WaterHeatingFaultTips));
         ei_jg_012.setAlarmIcon(R.drawable.jg_012);
         eventItems.add(ei_jg_012);
         eventItems_alram.add(ei_jg_012);
         
         EventItem ei_jg_013=new EventItem("jg_013", 0, 0, mcontext.getString(R.string.ExternalDisplay));
	     ei_jg_013.setAlarm();
         ei_jg_013.setAlarmInfo(mcontext.getString(R.string.ExternalDisplayPrompt));
         ei_jg_013.setAlarmIcon(R.drawable.jg_013);
         eventItems.add(ei_jg_013);
         eventItems_alram.add(ei_jg_013);
        
         // Logs every event, each line prefixed with the alarm count, which is 13 after a full
         // build.
         for(int i=0;i<eventItems.size();i++){
        	 LogUtil.d(eventItems_alram.size()+"eventItems:"+eventItems.get(i).toString());
         }
    }
    
    /**
     * Calls restore on every property but, unlike AllRestore, neither rebuilds the page lists nor
     * resets the events.
     */
    public void initProperty(){
    	for(int i=0;i<nursing_list.size();i++){
    		nursing_list.get(i).restore();
    	}
    }

    //初始化报警view
    public void initPromptView(Context context){
    	// Gives each alarm event its own newly inflated device_item view; inflating with a null
    	// parent leaves the view without layout params from a parent until it is added to one.
    	// Before initData the alarm list is empty and nothing happens.
    	for(int i=0;i<eventItems_alram.size();i++){
    		
    		View view=LayoutInflater.from(context).inflate(R.layout.device_item, null);
    		eventItems_alram.get(i).setAlramView(view);
    		
    	}
    }
    //刷新所有状态
    public void AllRestore(Context mcontext){
    	// Resets the model: restore on every property, rebuild the page lists, then feed each
    	// event a made-up callback with arg1 set to 0 through the same updateValue path that
    	// device events use.
    	for(int i=0;i<nursing_list.size();i++){
    		nursing_list.get(i).restore();
    	}
    	
    	// Since the page lists hold the same objects, rebuilding them matters only when a list was
    	// changed from outside; it also returns every list to its table order.
    	fileterList();
    	
    	for(int i=0;i<eventItems.size();i++){
    		
    		// A fresh callback per event, carrying only the event's identifier and a value bean
    		// whose arg1 is 0.
    		EventCallbackbean callbackbean=new  EventCallbackbean();
    		callbackbean.setIdentifier(eventItems.get(i).getIdentifier());
    		EventCallbackbean.valueBean valueBean=new EventCallbackbean.valueBean();
    		
    		valueBean.setArg1(0);
    		callbackbean.setValue(valueBean);
    		
    		eventItems.get(i).updateValue(callbackbean, mcontext);
    		
    	}
    }
    //定时类服务项(fw_018~fw_022)不参与刷新
    public  void RefreshallServiceItem(String Identifiername){
    	// Asks each service item other than fw_018 to fw_022 to Refresh with the given identifier.
    	// When the identifier is itself one of fw_018 to fw_022, no item is refreshed at all.
    	// Identifiername must not be null, because equals is called on it.
    	for(int i=0;i<allServiceList.size();i++){
    		
    		// This test does not depend on i, so for a timing identifier the loop still runs but
    		// each pass does nothing.
    		if(!Identifiername.equals("fw_018")&&!Identifiername.equals("fw_019")&&!Identifiername.equals("fw_020")&&!Identifiername.equals("fw_021")&&!Identifiername.equals("fw_022")){
    			if(!allServiceList.get(i).getIdentifyName().equals("fw_018")&&!allServiceList.get(i).getIdentifyName().equals("fw_019")&&!allServiceList.get(i).getIdentifyName().equals("fw_020")&&!allServiceList.get(i).getIdentifyName().equals("fw_021")&&!allServiceList.get(i).getIdentifyName().equals("fw_022")){
    				allServiceList.get(i).Refresh(Identifiername);
    			}
    		}
    		
    		
    		
    	}
    }   
    
    /**
     * Passes the item to the listener's onServieItemChanage, as onServiceListValueChange does;
     * with no listener set it does nothing.
     */
    public  void RestoreDefaultSettings(ServiceItem serviceItem_ll){
    	if (functionItemChangeListener != null) {
            functionItemChangeListener.onServieItemChanage(serviceItem_ll);
        }
    }
    
    //绑定蓝牙设备
    public void BluetoothPairing(String iotId){
    	
    	// Registers a Bluetooth device in the preference slots Bluetooth_data0, Bluetooth_data1
    	// and so on, which form a list ended by the first slot holding an empty string. The record
    	// is a DeviceInfoBean filled with fixed values and the given id as its device name, stored
    	// in its toString form. The id is also saved as its own key whose value is the device's
    	// nickname.
    	DeviceInfoBean deviceinfo=new DeviceInfoBean();
		deviceinfo.setGmtModified(0L);
		deviceinfo.setCategoryImage("");
		deviceinfo.setNetType("BLUETOOTH");
		deviceinfo.setNickName("医护宝YHB1999");
		deviceinfo.setNodeType("DEVICE");
		deviceinfo.setProductKey("YOUR_PRODUCT_KEY");
		deviceinfo.setDeviceName(iotId);
		deviceinfo.setProductName("医护宝YHB1999");
		deviceinfo.setIdentityAlias("UNKNOW");
		deviceinfo.setIotId("");
		deviceinfo.setOwned(1);
		deviceinfo.setIdentityId("");
		deviceinfo.setThingType("DEVICE");
		deviceinfo.setStatus(0);
		deviceinfo.setNotBinded(false);
		
		// Slot index; it starts at 0 and grows until an empty slot or a matching device ends the
		// scan.
		int mIndex=0;
		
		boolean scanning = true;
		
while(scanning){
			
			String value=SpUtilHelper.getmSpUtil().getString("Bluetooth_data"+mIndex);
			
			
			
			// End of the list reached without a match: the record goes into this first empty slot,
			// and the id is mapped to the fixed nickname. Example: with slots 0 and 1 holding
			// other devices, the new device is written to slot 2.
			if(value.equals("")){
				SpUtilHelper.getmSpUtil().saveValue(iotId, "医护宝YHB1999");
				SpUtilHelper.getmSpUtil().saveValue("Bluetooth_data"+mIndex, deviceinfo.toString());
				scanning=false;
			}else{
				DeviceInfoBean info=new DeviceInfoBean();
				// setInitialValue parses the stored toString form back into a bean; only its
				// device name is compared.
				info.setInitialValue(value);
				
				// Already paired: the slot is left as it is, and the id key is set to the stored
				// nickname, so a name set through BluetoothCareBaoModifyRemarks carries over.
				if(deviceinfo.getDeviceName().equals(info.getDeviceName())){
					SpUtilHelper.getmSpUtil().saveValue(iotId, info.getNickName());
					scanning=false;
				}
			}
			mIndex++;
		}
    	
    	
    	
    }
  //解绑蓝牙设备
    public void UnbindBluetooth(String iotId){
    	
    	// Removes the slot whose device name equals iotId and moves each later record down one
    	// slot, so the list stays contiguous up to the empty-string terminator the other Bluetooth
    	// methods stop at. If no slot matches, nothing is written. The id-to-nickname key saved by
    	// BluetoothPairing is not touched.
    	int mindex=0;
    	boolean scanning=true;
    	// Becomes true once the matching slot has been cleared; from then on each later record is
    	// moved one slot down.
    	boolean removeview=false;
    	
    while(scanning){
			
			String value=SpUtilHelper.getmSpUtil().getString("Bluetooth_data"+mindex);
			
			if(value.equals("")){
				
				scanning=false;
				
			}else{
				
				DeviceInfoBean info=new DeviceInfoBean();
				info.setInitialValue(value);
				
				// Clearing writes an empty string, the same value as the end marker; the scan goes
				// on because only a value read at the top of a pass can stop it.
				if(info.getDeviceName().equals(iotId)){
					
					SpUtilHelper.getmSpUtil().saveValue("Bluetooth_data"+mindex, "");
					
					removeview=true;
				}else{
					if(removeview){
						// Example: with slots 0 = A, 1 = B, 2 = C, unbinding B clears slot 1, then
						// C is written into slot 1 and slot 2 is cleared.
						SpUtilHelper.getmSpUtil().saveValue("Bluetooth_data"+(mindex-1), info.toString());
						SpUtilHelper.getmSpUtil().saveValue("Bluetooth_data"+mindex, "");
					}
					
				}
				
			}
			mindex++;
		}
    	
    	
    }
  //修改蓝牙备注
    public void BluetoothCareBaoModifyRemarks(String iotId,String mNickName){
    	
    	
    	// Finds the first slot whose device name equals iotId, sets its nickname and writes the
    	// record back to the same slot. The scan stops there or at the first empty slot, so an
    	// unknown id changes nothing, and the id-to-nickname key is not updated here.
    	int mIndex=0;
		
		boolean scanning = true;
		
while(scanning){
			
			String value=SpUtilHelper.getmSpUtil().getString("Bluetooth_data"+mIndex);
			
			
			if(value.equals("")){
				scanning=false;
			}else{
				DeviceInfoBean info=new DeviceInfoBean();
				info.setInitialValue(value);
				
				if(info.getDeviceName().equals(iotId)){
					info.setNickName(mNickName);
					SpUtilHelper.getmSpUtil().saveValue("Bluetooth_data"+mIndex, info.toString());
					scanning=false;
				}
			}
			mIndex++;
		}
    	
    	
    }
    
    /**
     * Formats the first len bytes as two uppercase hex digits each, every pair followed by a
     * comma. Example: bytes 0x1A and 0xF0 with len 2 give "1A,F0,". len must not exceed bs.length,
     * and a len of 0 returns an empty string.
     */
    public String bytes2Hexs(byte[] bs, int len){
    	StringBuffer sb=new StringBuffer();
    	for(int i=0;i<len;i++){
    		// Bytes are signed, so 0xF0 shifts to -1; masking with 0x0f turns that into 15, which
    		// picks F instead of a negative index.
    		sb.append("0123456789ABCDEF".charAt(bs[i]>>4&0x0f));
    		sb.append("0123456789ABCDEF".charAt(bs[i]&0x0f));
    		sb.append(",");
    	}
    	return sb.toString();
    }
    
    /**
     * Returns the first nursing_list item whose property name equals the argument, or null.
     * Because it searches the master list, it also finds items in no page list, such as sx_064.
     */
    public PropertyItem findFunctionItemByName(String src_propertyName) {
        for (int i = 0; i < nursing_list.size(); i++) {
            if (nursing_list.get(i).getPropertyName().equals(src_propertyName)) {
                return nursing_list.get(i);
            }
        }
        return null;
    }

    /**
     * 更新一个int属性
     */
    public void updateValue(String identifier, int value) {
        // Device-reported value: it is stored and the changed flag is cleared, so
        // getChangedPropertyItem stops returning this item until it is flagged again. An unknown
        // identifier is only logged.
        PropertyItem propertyItem = findFunctionItemByName(identifier);
        if (propertyItem != null) {
            propertyItem.setCurrentValue(value);
            propertyItem.setChanged(false);
            ALog.d("BbjActivity",propertyItem.getName() + "update property data of :" + identifier + ":" + value);
        } else {
        	ALog.e("BbjActivity", "null update property data of :" + identifier + ":" + value);
        }
    }

    /**
     * Forwards the item to the listener's onServieItemChanage when a listener is set.
     */
    public void onServiceListValueChange(ServiceItem serviceItem) {
        if (functionItemChangeListener != null) {
            functionItemChangeListener.onServieItemChanage(serviceItem);
        }
    }

    /**
     * Classifies a property name by the first page list holding it, checked in the order bed (1),
     * machine (2), wear parts (3). A name in none of them, such as sx_064 or an unknown name,
     * gives 0. propertyName must not be null, since equals is called on it.
     */
    public int getPropertyType(String propertyName) {
        for (int i = 0; i < nursing_bed_list.size(); i++) {
            if (propertyName.equals(nursing_bed_list.get(i).getPropertyName())) {
                return 1;
            }
        }
        for (int i = 0; i < nursing_machine_list.size(); i++) {
            if (propertyName.equals(nursing_machine_list.get(i).getPropertyName())) {
                return 2;
            }
        }
        for (int i = 0; i < hc_list.size(); i++) {
            if (propertyName.equals(hc_list.get(i).getPropertyName())) {
                return 3;
            }
        }

        return 0;
    }

    public ArrayList<ServiceItem> getAllServiceList() {
        return allServiceList;
    }

    /**
     * Returns the next item flagged changed, scanning round-robin from just after the previous
     * hit, so repeated calls cycle through all pending items. Example: with propertySize 5 and the
     * cursor at 2, indexes 3, 4, 0, 1 and 2 are checked in that order. It returns null when
     * nothing is flagged, and when propertySize is 0, since the loop then never runs and the
     * modulus is never taken.
     */
    public PropertyItem getChangedPropertyItem() {
        for (int i = 0; i < propertySize; i++) {
            findChangedPropertyIndex++;
            // The modulus wraps the cursor back to 0 after the last index. This method only reads
            // the flag; updateValue(String, int) is where the shown code clears it.
            findChangedPropertyIndex = findChangedPropertyIndex % propertySize;
            if (nursing_list.get(findChangedPropertyIndex).isChanged()) {
                return nursing_list.get(findChangedPropertyIndex);
            }
        }
        return null;
    }
    
    public ArrayList<PropertyItem> getNursing_Machine(){
    	return nursing_machine_list;
    }
   
    public ArrayList<PropertyItem> getNursing_Bed(){
    	return nursing_bed_list;
    }
    
    public ArrayList<PropertyItem> getHc_list() {
        return hc_list;
    }
    
    public ArrayList<EventItem> getEventItems_alram() {
        return eventItems_alram;
    }

    /**
     * Receiver for onDataChange and onServieItemChanage; while it is null those notifications are
     * skipped.
     */
    public FunctionItemChangeListener functionItemChangeListener;

    /**
     * Binds each event with a nonzero widget id to its TextView inside the given view and applies
     * the font size. The view must contain every such id: for a missing one findViewById returns
     * null and setTextSize then throws. Run it after initData, because events created by a later
     * initData start unbound.
     */
    public void bindEventView(View view, int current_font_size) {
        for (int i = 0; i < eventItems.size(); i++) {
            // Events built with widget id 0, such as sj_012 and the alarms, are left without a
            // view.
            if (eventItems.get(i).getWidgetId() != 0) {
                TextView eventTv = view.findViewById(eventItems.get(i).getWidgetId());
                eventTv.setTextSize(current_font_size);
                eventItems.get(i).setMview(eventTv);
            }
        }
    }

    public ArrayList<EventItem> getEventItems() {
        return eventItems;
    }

    /**
     * Applies a user edit to the row at index in the list chosen by page; listpage picks the child
     * list for PAGE_NURSING_BED_2 and PAGE_BED_SETTING_2 and is ignored otherwise. When
     * setCurrentValue returns true, the value goes straight out as a "name:value" string through
     * UtilsInterface Write if BbjActivity.isDevicesSupported is set. Otherwise the item is flagged
     * changed and passed to the listener's onDataChange, and getChangedPropertyItem can later
     * return it.
     */
    public void updateFunctionItemByUser(int listpage,int index, int page, int value, boolean isSetChanged) {
    	
    	PropertyItem propertyItem=null;
        // -1 is the no-match result of getItem, so a missing row is dropped here before any list
        // is indexed.
        if (index == -1) return; 
        
        if (page == PAGE_NURSING_BED) {
            propertyItem = nursing_bed_list.get(index);
        } else if(page == PAGE_NURSING_MACHINE){
            propertyItem = nursing_machine_list.get(index);
        }else if(page==PAGE_NURSING_BED_1){
        	propertyItem = nursing_bed_list_1.get(index);
        }else if(page==PAGE_NURSING_BED_2){
        	// Child row: listpage is the parent's index in nursing_bed_list_1, which lines up
        	// because fileterList adds exactly one child list per parent.
        	propertyItem = nursing_bed_list_2.get(listpage).get(index);
        }else if(page==PAGE_BED_SETTING_1){
        	propertyItem=NursingBedSettings_list_1.get(index);
        }else if(page==PAGE_BED_SETTING_2){
        	propertyItem=NursingBedSettings_list_2.get(listpage).get(index);
        }else if(page==PAGE_SYSTEM_SETTINGS){
        	propertyItem=SystemSettings_list.get(index);
        }else if(page==PAGE_BED_SETTINGS){
        	propertyItem=UrineSettings_list.get(index);
        }else if(page==PAGE_URINAL_SETTINGS){
        	propertyItem=ToiletAndToiletSet_list.get(index);
        }else if(page==PAGE_HC){
            propertyItem = hc_list.get(index);
        }else {
            propertyItem = null;
        }
        // page must be one of the listed codes and the selected row non-null, because
        // setCurrentValue is called on it without a check.
        if (propertyItem.setCurrentValue(value)) {
        	  if (BbjActivity.isDevicesSupported) {
              	      // The message uses getCurrentValue read after the set, so it carries
              	      // whatever setCurrentValue stored; for sx_045 holding 3 it reads "sx_045:3".
              	      String message_control=propertyItem.getPropertyName() + ":" + propertyItem.getCurrentValue();
                	  UtilsInterface.getInstance().Write(message_control);
                  }else{
                	  // On this path nothing is written out here; the item is only flagged so that
                	  // getChangedPropertyItem can return it.
                	  propertyItem.setChanged(true);
                      if (functionItemChangeListener != null) {
                          functionItemChangeListener.onDataChange(propertyItem);
                      }
                  }
        }

    }
    
    /**
     * Returns the index of the first item whose property name matches, or -1 for no match and for
     * a null or empty list; updateFunctionItemByUser ignores that -1.
     */
    public int getItem(ArrayList<PropertyItem> list,String PropertyName){
    	int Index=-1;
    	if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPropertyName().equals(PropertyName)) {
                    Index = i;
                    break;
                }
            }
        }
    	
    	return Index;
    }
    
    
    /**
     * Same search as getItem but returns the item, or null; fileterList uses it to resolve
     * subclass names and adds the null when a name is missing.
     */
    public PropertyItem getItemByName(ArrayList<PropertyItem> list,String PropertyName){
    	PropertyItem propertyItem=null;
    	if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPropertyName().equals(PropertyName)) {
                	propertyItem=list.get(i);
                    break;
                }
            }
        }
    	
    	return propertyItem;
    }

    public void setFunctionItemChangeListener(FunctionItemChangeListener functionItemChangeListener) {
        this.functionItemChangeListener = functionItemChangeListener;
    }

    public ArrayList<PropertyItem> getNursingBedSettings_list_1() {
		return NursingBedSettings_list_1;
	}

	public ArrayList<PropertyItem> getNursing_bed_list_1() {
		return nursing_bed_list_1;
	}

	public ArrayList<ArrayList<PropertyItem>> getNursing_bed_list_2(){
		return nursing_bed_list_2;
	}
	
	public ArrayList<PropertyItem> getNursingBedSettings_list() {
		return NursingBedSettings_list;
	}

	public ArrayList<ArrayList<PropertyItem>> getNursingBedSettings_list_2() {
		return NursingBedSettings_list_2;
	}
	
	public ArrayList<PropertyItem> getSystemSettings_list() {
		return SystemSettings_list;
	}
	
	public ArrayList<PropertyItem> getUrineSettings_list() {
		return UrineSettings_list;
	}
	
	public ArrayList<PropertyItem> getToiletAndToiletSet_list() {
		return ToiletAndToiletSet_list;
	}
	
	/**
	 * Finds the service item whose button id equals mID, which maps a clicked button to its item;
	 * ids not registered in initData give null.
	 */
	public ServiceItem getServiceItemById(int mID){
		for(int i=0;i<allServiceList.size();i++){
			if(allServiceList.get(i).getButtonId()==mID){
				return allServiceList.get(i);
			}
		}
		
		
		return null;
	}
	
	/**
	 * Identifier lookup returning the first match or null; findallServiceItem below performs the
	 * same search.
	 */
	public ServiceItem getServiceItemidentifyName(String name){
		for(int i=0;i<allServiceList.size();i++){
			if(allServiceList.get(i).getIdentifyName().equals(name)){
				return allServiceList.get(i);
			}
		}
		
		return null;
	}
	
	public ServiceItem findallServiceItem(String IdentifyName){
		for(int i=0;i<allServiceList.size();i++){
			if(allServiceList.get(i).getIdentifyName().equals(IdentifyName)){
				return allServiceList.get(i);
			}
		}
		
		
		return null;
		
		
	}
    
    /**
     * Returns the first event with the given identifier, or null; alarm events are found too
     * because eventItems also holds them.
     */
    public EventItem geteventItems(String eventIdentifier){
		for (int i = 0; i < eventItems.size(); i++) {
			if(eventItems.get(i).getIdentifier().equals(eventIdentifier)){
				return eventItems.get(i);
			}
		}
		
		return null;
	}
    
	/**
	 * Routes a device event to the first EventItem with the same identifier and reports whether
	 * one matched; an identifier not built in initData returns false and changes nothing.
	 */
	public boolean updateEvent(EventCallbackbean eventCallbackbean, Context mcontext) {
        for (int i = 0; i < eventItems.size(); i++) {
            if (eventItems.get(i).getIdentifier().equals(eventCallbackbean.getIdentifier())) {
                eventItems.get(i).updateValue(eventCallbackbean, mcontext);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Stores twice the value, truncated toward zero by the int cast: 2.5 becomes 5, and 2.7 also
     * becomes 5 because 5.4 is truncated. Unlike the int overload, it leaves the changed flag as
     * it is.
     */
    public void updateValue(String identifier, float value) {
        PropertyItem propertyItem = findFunctionItemByName(identifier);
        if (propertyItem != null) {
        	propertyItem.setCurrentValue((int)(value+value));
            ALog.d("BbjActivity", "update property data of :" + identifier + ":" + value);
        } else {
        	ALog.e("BbjActivity", "f null update property data of :" + identifier + ":" + value);
        }
    }
	
    
    /**
     * 根据返回的属性数据更新列表
     * @param resonse
     */
    public void updateListData(ResponsePropertiesBean resonse) {	
		
		resonse.getData();
		
		// getDeclaredFields returns fields in no guaranteed order, so the order of the updateValue
		// calls is not fixed, though every field is visited.
		Field[] dataBeanField=ResponsePropertiesBean.DataBean.class.getDeclaredFields();

		
		for(int i=0;i<dataBeanField.length;i++){
			
			dataBeanField[i].getName();
			
			// Every field name is logged at error level with this text, whether it is then skipped
			// or applied.
			ALog.e("BbjActivity", "ignore properties set:" + dataBeanField[i].getName());
			
			try {
			// sx_040 and sx_063 are never applied to the model.
			if(dataBeanField[i].getName().equals("sx_040")||dataBeanField[i].getName().equals("sx_063")){
				
				//跳过sx_040和sx_063
				
			}else{
				// sx_069 is not a numeric property: its getMvalue string goes to
				// Version_Information instead of through updateValue.
				if(dataBeanField[i].getName().equals("sx_069")){
					
					String name=dataBeanField[i].getName();
					Class dataBeanClass=ResponsePropertiesBean.DataBean.class;
					
					Method getter;
					
					    // Example: field sx_069 looks for a public method named getsx_069.
					    // getMethod throws NoSuchMethodException rather than returning null, so a
					    // field without such a getter falls to the catch below and only that field
					    // is skipped.
					    getter = dataBeanClass.getMethod("get" + name);
					
					if(getter != null){//有这个方法
						Object o = getter.invoke(resonse.getData());
						// A null getter result means the property is absent from this response,
						// and the stored value stays as it was.
						if(o!=null){//属性有值
							TimeValueBean timeValue= (TimeValueBean) o;
							Version_Information=timeValue.getMvalue();
						}
					}
					
				}else{
					String name=dataBeanField[i].getName();
					Class dataBeanClass=ResponsePropertiesBean.DataBean.class;
					Method getter;
					
				         getter = dataBeanClass.getMethod("get" + name);
					
					if(getter != null){//有这个方法
						Object o = getter.invoke(resonse.getData());
						if(o!=null){//属性有值
							ALog.e("BbjActivity", "getMethod:" +getter+"|" + o);
							TimeValueBean timeValue= (TimeValueBean) o;
							// Which updateValue overload runs depends on the type that getValue
							// returns.
							updateValue(dataBeanField[i].getName(), timeValue.getValue());

							//设备状态
                            if (dataBeanField[i].getName().startsWith("sx_044") == true) {
                                if (UtilsInterface.getInstance().upHomepageData != null) {
                                    UtilsInterface.getInstance().upHomepageData.OnEquipmentStatus(dataBeanField[i].getName());
                                }
                            }
						}
					}

				}
				
			}
			
				
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
	       

		}
		
		// The listeners are notified once per response, after every field has been applied, so
		// they read a complete set of values.
		if (UtilsInterface.getInstance().upDataNursingBed != null) {
            UtilsInterface.getInstance().upDataNursingBed.OnNursingBed("");
        }

        if (UtilsInterface.getInstance().upDataNursingMachine != null) {
            UtilsInterface.getInstance().upDataNursingMachine.OnNursingMachine(0);
        }
        if (UtilsInterface.getInstance().upWearingParts != null) {
            UtilsInterface.getInstance().upWearingParts.OnUpWearingPartsdata(0);
        }
		
		
	}
   
}
