/*
 * Keeps a device identifier and an Items object of integer device properties, and fills those
 * properties by reflection so they can be sent back as a request. Each update method builds method
 * names as "get" plus the property name on ResponsePropertiesBean.DataBean and "set" plus the same
 * name on Items, then calls the setter it finds. The two updateItemsAndListData methods also copy
 * each value they store into the ListData singleton, so Items and that list stay in step.
 * Reflection errors are caught per property and only printed, so a name with no matching method
 * leaves that property unchanged.
 */
package com.cyvitor.bbj.bean;

import com.aliyun.iot.push.utils.ALog;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds one device's property request: iotId names the device and items carries the values. Both
 * constructors create items, so it is non-null unless setItems is given null.
 */
public class RequestPropertiesBean {

    /**
     * Device identifier. It stays null when the no-argument constructor is used until setIotId is
     * called.
     */
    public String iotId;

    /**
     * Target of every reflective setter call in this class. The update methods read this field
     * each time, so replacing it with setItems redirects later updates to the new object.
     */
    public Items items;


    public String getIotId() {
        return iotId;
    }

    public Items getItems() {
        return items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    /**
     * Flat set of public int properties whose field names double as property keys. The update
     * methods find a setter by adding "set" to a key, so a key must match its setter's suffix
     * exactly for a reflective update to reach it.
     */
    public static class Items {


        /**
         * Every field starts at 0 until init() runs or a setter writes it. defecate_time and
         * piss_time can only change through init() or direct field access, because their setters
         * discard the argument, so reflective updates for these two keys have no effect.
         */
        public int defecate_time ;
        public int piss_time ;
        public int sx_ycfjd ;
        public int bed_work_mode ;
        public int sx_sxsw ;
        public int water_source ;
        public int bed_auto_turn_time ;
        public int defecate_wash_strength ;
        public int right_turn_keep_time ;
        public int ozone_water_switch ;
        public int sx_nctjd ;
        public int leg_turn_back_keep_time ;
        public int lying_down_keep_time ;
        public int open_butt_strength ;
        public int leg_turn_down_angle ;
        public int head_down_angle ;
        public int sx_dbdcxsw ;
        public int sx_btwcld ;
        public int piss_bucket_pad_dring_switch ;
        public int defecate_aid_wash_time ;
        public int sx_btwc ;
        public int sx_sjsj ;
        public int defecate_light_detect_filter ;
        public int start_piss_nurse ;
        public int start_wash_nurse ;
        public int sx_dxbfy ;

        public int volume ;
        public int sx_hgfy ;

        public int side_turn_back_keep_time ;
        public int sx_bdwd ;
        public int sx_cxfy ;
        public int sx_hzcx ;
        public int drying_temp ;
        public int piss_detect_sensitivity ;
        public int start_defecate_nurse ;
        public int O3_switch ;
        public int warm_air_strength ;
        public int warm_air_work_mod ;
        public int water_tank_heating_switch ;
        public int wash_butt_water_temp ;
        public int sx_dbdcxsj ;
        public int sx_dbjclmd ;
        public int leg_turn_on_angle ;
        public int sx_xbcx ;
        public int sewage_collection_mode ;
        public int back_turn_angle;
        public int back_turn_keep_time;
        public int bucket_pipe_heating_switch;
        public int dring_time;
        public int left_turn_angle;
        public int left_turn_keep_time;
        public int piss_wash_time;
        public int speaker_mode;
        public int sx_bdcx;
        public int sx_btsj;
        public int sx_nqkg;
        public int sx_rqwd;
        public int sx_sbwd;
        public int sx_tbcxsj;
        public int work_mod;

        /**
         * Setter names are "set" plus the raw field name, with no change of case, because
         * updateItem and updateItemsAndListData look them up as "set" + propertyName. Renaming
         * one, or changing its parameter from int, makes getMethod throw NoSuchMethodException,
         * and that property is then skipped.
         */
        public void setback_turn_angle(int back_turn_angle) {
            this.back_turn_angle = back_turn_angle;
        }

        public void setback_turn_keep_time(int back_turn_keep_time) {
            this.back_turn_keep_time = back_turn_keep_time;
        }

        /**
         * The code in this class never looks up the Items getters by reflection, so their mixed
         * capitalization (getBack_turn_angle beside getdefecate_time) has no effect on the update
         * methods.
         */
        public int getBack_turn_angle() {
            return back_turn_angle;
        }

        public int getBack_turn_keep_time() {
            return back_turn_keep_time;
        }

        // Deliberately leaves the stored value unchanged.
        public void setdefecate_time(int defecate_time) {
        }

        // Deliberately leaves the stored value unchanged.
        public void setpiss_time(int piss_time) {
        }

        public void setsx_ycfjd(int sx_ycfjd) {
            this.sx_ycfjd = sx_ycfjd;
        }

        public void setbed_work_mode(int bed_work_mode) {
            this.bed_work_mode = bed_work_mode;
        }

        public void setsx_sxsw(int sx_sxsw) {
            this.sx_sxsw = sx_sxsw;
        }

        public void setwater_source(int water_source) {
            this.water_source = water_source;
        }

        public void setbed_auto_turn_time(int bed_auto_turn_time) {
            this.bed_auto_turn_time = bed_auto_turn_time;
        }

        public void setdefecate_wash_strength(int defecate_wash_strength) {
            this.defecate_wash_strength = defecate_wash_strength;
        }

        public void setright_turn_keep_time(int right_turn_keep_time) {
            this.right_turn_keep_time = right_turn_keep_time;
        }

        public void setozone_water_switch(int ozone_water_switch) {
            this.ozone_water_switch = ozone_water_switch;
        }

        public void setsx_nctjd(int sx_nctjd) {
            this.sx_nctjd = sx_nctjd;
        }

        public void setleg_turn_back_keep_time(int leg_turn_back_keep_time) {
            this.leg_turn_back_keep_time = leg_turn_back_keep_time;
        }

        public void setlying_down_keep_time(int lying_down_keep_time) {
            this.lying_down_keep_time = lying_down_keep_time;
        }

        public void setopen_butt_strength(int open_butt_strength) {
            this.open_butt_strength = open_butt_strength;
        }

        public void setleg_turn_down_angle(int leg_turn_down_angle) {
            this.leg_turn_down_angle = leg_turn_down_angle;
        }

        public void sethead_down_angle(int head_down_angle) {
            this.head_down_angle = head_down_angle;
        }

        public void setsx_dbdcxsw(int sx_dbdcxsw) {
            this.sx_dbdcxsw = sx_dbdcxsw;
        }

        public void setsx_btwcld(int sx_btwcld) {
            this.sx_btwcld = sx_btwcld;
        }

        public void setpiss_bucket_pad_dring_switch(int piss_bucket_pad_dring_switch) {
            this.piss_bucket_pad_dring_switch = piss_bucket_pad_dring_switch;
        }

        public void setdefecate_aid_wash_time(int defecate_aid_wash_time) {
            this.defecate_aid_wash_time = defecate_aid_wash_time;
        }

        public void setsx_btwc(int sx_btwc) {
            this.sx_btwc = sx_btwc;
        }

        public void setsx_sjsj(int sx_sjsj) {
            this.sx_sjsj = sx_sjsj;
        }

        public void setdefecate_light_detect_filter(int defecate_light_detect_filter) {
            this.defecate_light_detect_filter = defecate_light_detect_filter;
        }

        public void setstart_piss_nurse(int start_piss_nurse) {
            this.start_piss_nurse = start_piss_nurse;
        }

        public void setstart_wash_nurse(int start_wash_nurse) {
            this.start_wash_nurse = start_wash_nurse;
        }

        public void setsx_dxbfy(int sx_dxbfy) {
            this.sx_dxbfy = sx_dxbfy;
        }

        public void setvolume(int volume) {
            this.volume = volume;
        }

        public void setsx_hgfy(int sx_hgfy) {
            this.sx_hgfy = sx_hgfy;
        }

        public void setside_turn_back_keep_time(int side_turn_back_keep_time) {
            this.side_turn_back_keep_time = side_turn_back_keep_time;
        }

        public void setsx_bdwd(int sx_bdwd) {
            this.sx_bdwd = sx_bdwd;
        }

        public void setsx_cxfy(int sx_cxfy) {
            this.sx_cxfy = sx_cxfy;
        }

        public void setsx_hzcx(int sx_hzcx) {
            this.sx_hzcx = sx_hzcx;
        }

        public void setdring_time(int dring_time) {
            this.dring_time = dring_time;
        }

        public void setpiss_wash_time(int piss_wash_time) {
            this.piss_wash_time = piss_wash_time;
        }

        public void setleft_turn_angle(int left_turn_angle) {
            this.left_turn_angle = left_turn_angle;
        }

        public void setsx_rqwd(int sx_rqwd) {
            this.sx_rqwd = sx_rqwd;
        }

        public void setleft_turn_keep_time(int left_turn_keep_time) {
            this.left_turn_keep_time = left_turn_keep_time;
        }

        public void setsx_bdcx(int sx_bdcx) {
            this.sx_bdcx = sx_bdcx;
        }

        public void setwork_mod(int work_mod) {
            this.work_mod = work_mod;
        }

        public void setspeaker_mode(int speaker_mode) {
            this.speaker_mode = speaker_mode;
        }

        public void setbucket_pipe_heating_switch(int bucket_pipe_heating_switch) {
            this.bucket_pipe_heating_switch = bucket_pipe_heating_switch;
        }

        public void setsx_sbwd(int sx_sbwd) {
            this.sx_sbwd = sx_sbwd;
        }

        public void setsx_tbcxsj(int sx_tbcxsj) {
            this.sx_tbcxsj = sx_tbcxsj;
        }

        public void setsx_btsj(int sx_btsj) {
            this.sx_btsj = sx_btsj;
        }

        public void setleg_turn_on_angle(int leg_turn_on_angle) {
            this.leg_turn_on_angle = leg_turn_on_angle;
        }

        public void setsx_nqkg(int sx_nqkg) {
            this.sx_nqkg = sx_nqkg;
        }

        public void setsx_xbcx(int sx_xbcx) {
            this.sx_xbcx = sx_xbcx;
        }

        public void setsewage_collection_mode(int sewage_collection_mode) {
            this.sewage_collection_mode = sewage_collection_mode;
        }

        public void setdrying_temp(int drying_temp) {
            this.drying_temp = drying_temp;
        }

        public void setpiss_detect_sensitivity(int piss_detect_sensitivity) {
            this.piss_detect_sensitivity = piss_detect_sensitivity;
        }

        public void setstart_defecate_nurse(int start_defecate_nurse) {
            this.start_defecate_nurse = start_defecate_nurse;
        }

        public void setO3_switch(int O3_switch) {
            this.O3_switch = O3_switch;
        }

        public void setwarm_air_strength(int warm_air_strength) {
            this.warm_air_strength = warm_air_strength;
        }

        public void setwarm_air_work_mod(int warm_air_work_mod) {
            this.warm_air_work_mod = warm_air_work_mod;
        }

        public void setwater_tank_heating_switch(int water_tank_heating_switch) {
            this.water_tank_heating_switch = water_tank_heating_switch;
        }

        public void setwash_butt_water_temp(int wash_butt_water_temp) {
            this.wash_butt_water_temp = wash_butt_water_temp;
        }

        public void setsx_dbdcxsj(int sx_dbdcxsj) {
            this.sx_dbdcxsj = sx_dbdcxsj;
        }

        public void setsx_dbjclmd(int sx_dbjclmd) {
            this.sx_dbjclmd = sx_dbjclmd;
        }

        /**
         * Returns whatever init() or direct field access last stored, because setdefecate_time
         * never writes the field.
         */
        public int getdefecate_time() {
            return defecate_time;
        }

        public int getpiss_time() {
            return piss_time;
        }

        public int getSx_ycfjd() {
            return sx_ycfjd;
        }

        public int getBed_work_mode() {
            return bed_work_mode;
        }

        public int getSx_sxsw() {
            return sx_sxsw;
        }

        public int getWater_source() {
            return water_source;
        }

        public int getBed_auto_turn_time() {
            return bed_auto_turn_time;
        }

        public int getDefecate_wash_strength() {
            return defecate_wash_strength;
        }

        public int getRight_turn_keep_time() {
            return right_turn_keep_time;
        }

        public int getOzone_water_switch() {
            return ozone_water_switch;
        }

        public int getSx_nctjd() {
            return sx_nctjd;
        }

        public int getLeg_turn_back_keep_time() {
            return leg_turn_back_keep_time;
        }

        public int getLying_down_keep_time() {
            return lying_down_keep_time;
        }

        public int getOpen_butt_strength() {
            return open_butt_strength;
        }

        public int getLeg_turn_down_angle() {
            return leg_turn_down_angle;
        }

        public int getHead_down_angle() {
            return head_down_angle;
        }

        public int getSx_dbdcxsw() {
            return sx_dbdcxsw;
        }

        public int getSx_btwcld() {
            return sx_btwcld;
        }

        public int getPiss_bucket_pad_dring_switch() {
            return piss_bucket_pad_dring_switch;
        }

        public int getDefecate_aid_wash_time() {
            return defecate_aid_wash_time;
        }

        public int getSx_btwc() {
            return sx_btwc;
        }

        public int getSx_sjsj() {
            return sx_sjsj;
        }

        public int getDefecate_light_detect_filter() {
            return defecate_light_detect_filter;
        }

        public int getStart_piss_nurse() {
            return start_piss_nurse;
        }

        public int getStart_wash_nurse() {
            return start_wash_nurse;
        }

        public int getSx_dxbfy() {
            return sx_dxbfy;
        }

        public int getVolume() {
            return volume;
        }

        public int getSx_hgfy() {
            return sx_hgfy;
        }

        public int getSide_turn_back_keep_time() {
            return side_turn_back_keep_time;
        }

        public int getSx_bdwd() {
            return sx_bdwd;
        }

        public int getSx_cxfy() {
            return sx_cxfy;
        }

        public int getSx_hzcx() {
            return sx_hzcx;
        }

        public int getDring_time() {
            return dring_time;
        }

        public int getPiss_wash_time() {
            return piss_wash_time;
        }

        public int getLeft_turn_angle() {
            return left_turn_angle;
        }

        public int getSx_rqwd() {
            return sx_rqwd;
        }

        public int getLeft_turn_keep_time() {
            return left_turn_keep_time;
        }

        public int getSx_bdcx() {
            return sx_bdcx;
        }

        public int getWork_mod() {
            return work_mod;
        }

        public int getSpeaker_mode() {
            return speaker_mode;
        }

        public int getBucket_pipe_heating_switch() {
            return bucket_pipe_heating_switch;
        }

        public int getSx_sbwd() {
            return sx_sbwd;
        }

        public int getSx_tbcxsj() {
            return sx_tbcxsj;
        }

        public int getSx_btsj() {
            return sx_btsj;
        }

        public int getLeg_turn_on_angle() {
            return leg_turn_on_angle;
        }

        public int getSx_nqkg() {
            return sx_nqkg;
        }

        public int getSx_xbcx() {
            return sx_xbcx;
        }

        public int getSewage_collection_mode() {
            return sewage_collection_mode;
        }

        public int getDrying_temp() {
            return drying_temp;
        }

        public int getPiss_detect_sensitivity() {
            return piss_detect_sensitivity;
        }

        public int getStart_defecate_nurse() {
            return start_defecate_nurse;
        }

        public int getO3_switch() {
            return O3_switch;
        }

        public int getWarm_air_strength() {
            return warm_air_strength;
        }

        public int getWarm_air_work_mod() {
            return warm_air_work_mod;
        }

        public int getWater_tank_heating_switch() {
            return water_tank_heating_switch;
        }

        public int getWash_butt_water_temp() {
            return wash_butt_water_temp;
        }

        public int getsx_dbdcxsj() {
            return sx_dbdcxsj;
        }

        public int getsx_dbjclmd() {
            return sx_dbjclmd;
        }

        /**
         * Resets every property to a fixed default, for example volume to 32 and back_turn_angle
         * to 45. Neither constructor calls it, so a fresh Items holds zeros until a caller runs
         * init() explicitly.
         */
        public void init() {

            // The values are plain assignments, not setter calls. That is how defecate_time and
            // piss_time can receive defaults even though their setters ignore input.
            defecate_time =10;
            piss_time =2;
            sx_ycfjd =20;
            bed_work_mode =0;
            sx_sxsw =25;
            water_source =0;
            bed_auto_turn_time =4;
            defecate_wash_strength =7;
            right_turn_keep_time =20;
            ozone_water_switch =1;
            sx_nctjd =20;
            leg_turn_back_keep_time =20;
            lying_down_keep_time =20;
            open_butt_strength =10;
            leg_turn_down_angle =20;
            head_down_angle =20;
            sx_dbdcxsw =30;
            sx_btwcld =3;
            piss_bucket_pad_dring_switch =0;
            defecate_aid_wash_time =10;
            sx_btwc =1;
            sx_sjsj =1;
            defecate_light_detect_filter =10;
            start_piss_nurse =0;
            start_wash_nurse =0;
            sx_dxbfy =1;
            volume =32;
            sx_hgfy =4;
            back_turn_keep_time =20;
            side_turn_back_keep_time =20;
            sx_bdwd =30;
            sx_cxfy =6;
            sx_hzcx =6;
            dring_time =2;
            piss_wash_time =15;
            left_turn_angle =20;
            sx_rqwd =28;
            left_turn_keep_time =20;
            sx_bdcx =8;
            work_mod =0;
            speaker_mode =1;
            bucket_pipe_heating_switch =0;
            back_turn_angle =45;
            sx_sbwd =32;
            sx_tbcxsj =15;
            sx_btsj =10;
            leg_turn_on_angle =20;
            sx_nqkg =0;
            sx_xbcx =8;
            sewage_collection_mode =0;
            drying_temp =45;
            piss_detect_sensitivity =60;
            start_defecate_nurse =0;
            O3_switch =1;
            warm_air_strength =1;
            warm_air_work_mod =0;
            water_tank_heating_switch =0;
            wash_butt_water_temp =36;
            sx_dbdcxsj =10;
            sx_dbjclmd =50;
        }
    }

    /**
     * Creates the Items holder so the update methods can call setters on it without a null check.
     * iotId stays null here.
     */
    public RequestPropertiesBean()
    {
        items=new Items();
    }

    /**
     * Same as the no-argument form but records the device id. Items still starts with all zeros,
     * not the init() defaults.
     */
    public RequestPropertiesBean(String iotId) {

        this.iotId = iotId;
        items=new Items();
    }

    /**
     * Stores one property from a PropertyItem into items. Unlike updateItemsAndListData, it does
     * not touch ListData. The DataBean getter is looked up first, so a name that DataBean lacks
     * throws NoSuchMethodException before any setter is tried.
     */
    public void updateItem(PropertyItem item)
    {
        // A null name throws NullPointerException at the equals calls below, and that exception is
        // not caught here.
        String propertyName=item.getPropertyName();
        try {

            // The getter lookup only checks that DataBean knows this property.
            if(propertyName.equals("bed_auto_turn_time")) {
                Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + propertyName);
                Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                        float.class);
                // This branch asks for a setter taking float and passes half the current value.
                // For example, a current value of 8 is passed as 4.0f.
                setter.invoke(items, (item.getCurrentValue() / 2.0f));
            }
            else {
                Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + propertyName);
                 Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                            int.class);
                // All other keys use an int setter and pass the current value unchanged, for
                // example volume 40 stays 40.
                setter.invoke(items, item.getCurrentValue());
            }

        } catch (NoSuchMethodException e) {
            // The checked reflection failures are only printed, so the caller gets no signal and
            // items keeps its previous value for this property.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies every property present in a ResponsePropertiesBean into items and ListData. It walks
     * DataBean's declared fields rather than a fixed list, so a field added to DataBean is picked
     * up automatically if Items has a matching setter. The JVM gives no fixed order for
     * getDeclaredFields, so the fields may be processed in any order.
     */
    public void updateItemsAndListData(ResponsePropertiesBean bean)
    {
        ResponsePropertiesBean.DataBean datas=bean.getData();
        Field[] clsDataBeans= ResponsePropertiesBean.DataBean.class.getDeclaredFields();
        for (int i=0;i<clsDataBeans.length;i++){
            String fieldName=clsDataBeans[i].getName();
            try {
                // sx_time is logged and skipped, so neither items nor ListData receives it.
                if(fieldName.equals("sx_time"))
                    ALog.e("BbjActivity","ignore sx_time properties set");
                else
                if(fieldName.equals("bed_auto_turn_time")) {
                    fieldName=clsDataBeans[i].getName();
                    Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + fieldName);
                    // The getter runs on bean.getData(). If that returns null, Method.invoke
                    // throws NullPointerException for an instance method, which these catch blocks
                    // do not handle.
                    Object valueBean = getter.invoke(bean.getData());
                    // A null value means the response did not carry this property. Both items and
                    // ListData then keep their previous values for it.
                    if (valueBean != null) {
                        String propertyName=clsDataBeans[i].getName();
                        Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                                float.class);
                        // bed_auto_turn_time values are cast to TimeValueFBean. Any other runtime
                        // type throws ClassCastException, which is not caught and ends the loop
                        // for the remaining fields.
                        setter.invoke(items, ((TimeValueFBean)valueBean).getValue());
                        // ListData is updated only after the setter call succeeds. If the setter
                        // lookup or call fails, control jumps to the catch blocks, so ListData
                        // never holds a value that items lacks.
                        ListData.getInstance().updateValue(clsDataBeans[i].getName(), ((TimeValueFBean)valueBean).getValue());

                    }
                }
                else{
                    fieldName=clsDataBeans[i].getName();
                    Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + fieldName);
                    // Same path as the branch above, but each value is cast to TimeValueBean and
                    // passed to an int setter.
                    Object valueBean = getter.invoke(bean.getData());
                    if (valueBean != null) {
                        String propertyName=clsDataBeans[i].getName();
                        Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                                int.class);
                        setter.invoke(items, ((TimeValueBean)valueBean).getValue());
                        // Keyed by the DataBean field name, which is also the Items field name, so
                        // ListData and items use the same key.
                        ListData.getInstance().updateValue(clsDataBeans[i].getName(), ((TimeValueBean)valueBean).getValue());

                    }

                }

            } catch (NoSuchMethodException e) {
                // Each exception is caught inside the loop, so one field that fails is printed and
                // skipped while the others are still processed.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Single-property form of the method above, for a value that arrives on its own with its name
     * rather than inside a response bean. It follows the same order (name check, DataBean getter
     * check, null check, setter, then ListData), so both paths keep items and ListData consistent.
     */
    public void updateItemsAndListData(String propertyName,ATimeValueBean value) {
        try {
            // A null propertyName throws NullPointerException here, before the try-catch handlers
            // can apply.
            if(propertyName.equals("sx_time"))
                ALog.e("BbjActivity","ignore sx_time properties set");

            else
            if(propertyName.equals("bed_auto_turn_time")) {
                // The getter lookup throws NoSuchMethodException for any name DataBean does not
                // declare. Such names are then rejected even if Items has a setter for them.
                Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + propertyName);
                // A null value is ignored after the name checks, so nothing changes and nothing is
                // logged.
                if (value != null) {
                    Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                            float.class);
                    setter.invoke(items, ((TimeValueFBean)value).getValue());
                    // The float value goes to ListData as-is, and is not halved as in updateItem.
                    ListData.getInstance().updateValue(propertyName, ((TimeValueFBean)value).getValue());

                }
            }
            else{
                // The remaining names expect the value to be a TimeValueBean. A value of another
                // ATimeValueBean subtype fails the cast with an uncaught ClassCastException.
                Method getter = ResponsePropertiesBean.DataBean.class.getMethod("get" + propertyName);
                if (value != null) {
                    Method setter = RequestPropertiesBean.Items.class.getMethod("set" + propertyName,
                            int.class);
                    setter.invoke(items, ((TimeValueBean)value).getValue());
                    // Runs only if setter.invoke returned normally, the same ordering rule as in
                    // the bean-walking method.
                    ListData.getInstance().updateValue(propertyName, ((TimeValueBean)value).getValue());

                }
            }

        } catch (NoSuchMethodException e) {
            // As elsewhere in this class, failures are only printed. A caller cannot tell a stored
            // value from a skipped one.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
