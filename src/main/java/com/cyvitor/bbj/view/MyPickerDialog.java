/*
 * Builds and shows the app's custom AlertDialogs: guide, message, alarm warning, part reset,
 * rename/share/password, alarm thresholds, Bluetooth device picker, network setup progress and
 * fault list. Each view builder first dismisses the dialog held in `dialog`, inflates its own
 * layout and stores the widgets it needs in public fields. The matching show method then wires the
 * button listeners on those fields and shows the builder, mostly keeping the result in `dialog`.
 * Results go back through TimePickerDialogInterface or into SpUtilHelper and ListData. The
 * Bluetooth and fault dialogs register this object with a fragment, which later pushes status
 * codes or fault updates into the same widgets.
 */
package com.cyvitor.bbj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.BTListView;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.adapter.DeviceAdapter;
import com.cyvitor.bbj.data.EventItem;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.util.ArrayList;

/**
 * Also acts as the listener for the device fragment's fault updates and the network fragment's
 * Bluetooth progress, so one instance must outlive the dialog it shows for those callbacks to
 * reach its widgets.
 */
public class MyPickerDialog implements BbjDeviceFragment.FaultPrompt, LifeTesterDistributionNetworkFragment.BluetoothShow {
    public Context mContext;
    /**
     * The dialog last shown by a method that stores show()'s result; button listeners and status
     * callbacks dismiss through this field, and each view builder dismisses it before inflating a
     * new layout.
     */
    public AlertDialog dialog;
    /**
     * Rebuilt by every show method, so no setting carries over from one dialog to the next.
     */
    public AlertDialog.Builder mAlertDialog;
    /**
     * Stays null when the one-argument constructor is used; listeners that check it then just skip
     * the callback.
     */
    public TimePickerDialogInterface timePickerDialogInterface;
    public TextView dialog_show;
    public TextView dialog_title;
    public GifView guide_gif;
    /**
     * Page codes passed as the first argument of negativeListener by RenameDialog, so the receiver
     * can tell a rename, share or password result apart.
     */
    public static final int PAGE_RENAME = 1;
    public static final int PAGE_SHARE = 2;
    public static final int PAGE_PASSWORD = 3;
    /**
     * Reused by UPdataPrompt to build the scrolling fault text; its length is reset to zero on
     * every update.
     */
    public StringBuffer stringBuffer = new StringBuffer();
    public EditText Alarm_heart_rate_edit;
    public EditText Alarm_breathing_edit;
    public EditText Alarm_heart_rate_max_edit;
    public EditText Alarm_breathing_max_edit;
    public LinearLayout Fault_fault_prompt_layout;
    public TextView Fault_fault_description;
    public LinearLayout Loading_tips;
    public Button bt_ok;
    public Button bt_cancel;
    public EditText New_name_edit;
    public TextView prompt_show;
    public TextView title_show;
    public Button negative_text;
    public BTListView paired_devices;
    public DeviceAdapter mNewDevicesArrayAdapter;
    public TextView Warning;
    public TextView text_show;
    public ImageView close_the_window;

    /**
     * dialog回调接口
     */
    public interface TimePickerDialogInterface {
        /**
         * Receives the result of most buttons, including OK buttons, with a page code or button id
         * in b and the entered text in name.
         */
        void negativeListener(int b, String name);

        /**
         * Called by the message dialog's positive button with the same flag that decided whether a
         * negative button was added.
         */
        void positiveListener(boolean isMuli);
    }


    /**
     * Use this form when a dialog must report a button result to the caller.
     */
    public MyPickerDialog(Context context, TimePickerDialogInterface timePickerDialogInterface) {
        super();
        this.mContext = context;
        this.timePickerDialogInterface = timePickerDialogInterface;
    }

    /**
     * Leaves the callback null, which suits dialogs that only save their values or dismiss
     * themselves.
     */
    public MyPickerDialog(Context mContext) {
        super();
        this.mContext = mContext;

    }

    private View initTimePicker() {

        // Closing the old dialog first keeps at most one dialog from this object on screen once
        // the new one is shown.
        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.datepicker_layout, null);

        dialog_show = dateLayout.findViewById(R.id.dialog_show);
        dialog_title = dateLayout.findViewById(R.id.dialog_title);

        return dateLayout;
    }

    private View initGuidePicker() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.guide_dialog, null);

        guide_gif = dateLayout.findViewById(R.id.guide_gif);

        return dateLayout;
    }

    private View BluetoothShow() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_show_dialog, null);


        negative_text = dateLayout.findViewById(R.id.negative_text);
        paired_devices = dateLayout.findViewById(R.id.paired_devices);


        // Refills list with matching devices before the adapter is given that same list, so later
        // refreshes only need getList plus notifyDataSetChanged.
        getList();
        mNewDevicesArrayAdapter = new DeviceAdapter(mContext);
        mNewDevicesArrayAdapter.setBleDeviceList(list, true);

        paired_devices.setAdapter(mNewDevicesArrayAdapter);
        // Tapping a row bonds with that device and then switches to the network progress dialog.
        paired_devices.setOnItemClickListener(mNewDeviceClickListener);


        return dateLayout;
    }

    /**
     * Status codes from the network fragment: 0 refreshes the device list; 1 to 4 show the setup
     * steps; 5 shows success and 6 timeout, and both close the dialog. Example: a 4 sets
     * "Connecting to the network" and leaves the dialog open, while a following 6 sets the timeout
     * text and dismisses it. Other codes do nothing.
     */
    @Override
    public void OnBluetoothUpFault(int fault) {
        if (fault == 0) {
            // The adapter exists only after the device picker has been built, so a code 0 before
            // that is ignored.
            if (mNewDevicesArrayAdapter != null) {
                getList();
                // This runs also when the refill left the list empty, so that the list view drops
                // the old rows.
                mNewDevicesArrayAdapter.notifyDataSetChanged();
            }
        } else if (fault == 1) {
            // text_show is set only by the network progress layout, so steps arriving while
            // another dialog is up are dropped.
            if (text_show != null) {
                text_show.setText(R.string.Start_configuration);
            }
        } else if (fault == 2) {
            if (text_show != null) {
                text_show.setText(R.string.Send_WIFI_name);
            }
        } else if (fault == 3) {
            if (text_show != null) {
                text_show.setText(R.string.Send_WIFI_password);
            }
        } else if (fault == 4) {
            if (text_show != null) {
                text_show.setText(R.string.Connecting_to_the_network);
            }
        } else if (fault == 5) {
            if (text_show != null) {
                text_show.setText(R.string.Network_connection_is_successful);
            }
            if (null != dialog)
                dialog.dismiss();
        } else if (fault == 6) {

            if (text_show != null) {
                text_show.setText(R.string.Network_timeout);
            }
            if (null != dialog)
                dialog.dismiss();
        }
    }

    @Override
    public void OnUpFault() {
        // Repaints the fault rows and text in place; it returns at once if the fault dialog was
        // never built.
        UPdataPrompt();
    }

    private View FaultPromptShow() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.fault_prompt_show_dialog, null);

        Fault_fault_prompt_layout = dateLayout.findViewById(R.id.Fault_fault_prompt_layout);
        Fault_fault_description = dateLayout.findViewById(R.id.Fault_fault_description);
        close_the_window = dateLayout.findViewById(R.id.close_the_window);

        // A TextView only scrolls a marquee while selected, so the long fault text needs this to
        // move if its layout uses marquee ellipsizing.
        Fault_fault_description.setSelected(true);

        return dateLayout;
    }

    public View getDistributionNetworkPromptshow() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.distribution_network_prompt_dialog, null);

        text_show = dateLayout.findViewById(R.id.text_show);
        Loading_tips = dateLayout.findViewById(R.id.Loading_tips);

        // Drawable alpha runs from 0 to 255, so 80 makes the loading panel's background about a
        // third opaque.
        Loading_tips.getBackground().setAlpha(80);

        return dateLayout;
    }

    public View Rename() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.rename_dialog, null);

        bt_cancel = dateLayout.findViewById(R.id.bt_cancel);
        prompt_show = dateLayout.findViewById(R.id.prompt_show);

        bt_ok = dateLayout.findViewById(R.id.bt_ok);
        title_show = dateLayout.findViewById(R.id.title_show);

        New_name_edit = dateLayout.findViewById(R.id.New_name_edit);

        return dateLayout;
    }

    public View Alarm_prompt() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.alarm_prompt_dialog, null);

        Warning = dateLayout.findViewById(R.id.Warning);
        bt_cancel = dateLayout.findViewById(R.id.bt_cancel);

        return dateLayout;
    }

    public View ResetPrompt() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.reset_prompt_dialog_layout, null);

        bt_cancel = dateLayout.findViewById(R.id.bt_cancel);
        prompt_show = dateLayout.findViewById(R.id.prompt_show);

        bt_ok = dateLayout.findViewById(R.id.bt_ok);
        title_show = dateLayout.findViewById(R.id.title_show);


        return dateLayout;
    }

    public View SetAlarmValue() {

        if (null != dialog)
            dialog.dismiss();
        View dateLayout = LayoutInflater.from(mContext).inflate(R.layout.set_alarm_value, null);


        Alarm_heart_rate_edit = dateLayout.findViewById(R.id.Alarm_heart_rate_edit);
        Alarm_breathing_edit = dateLayout.findViewById(R.id.Alarm_breathing_edit);
        Alarm_heart_rate_max_edit = dateLayout.findViewById(R.id.Alarm_heart_rate_max_edit);
        Alarm_breathing_max_edit = dateLayout.findViewById(R.id.Alarm_breathing_max_edit);


        // Fills the fields with the saved thresholds, or the defaults 60 to 100 for heart rate and
        // 12 to 24 for breathing when nothing is saved yet.
        Alarm_heart_rate_edit.setText("" + SpUtilHelper.getmSpUtil().getIntValue("Alarm_heart_rate", 60));
        Alarm_heart_rate_max_edit.setText("" + SpUtilHelper.getmSpUtil().getIntValue("Alarm_heart_rate_max", 100));
        Alarm_breathing_edit.setText("" + SpUtilHelper.getmSpUtil().getIntValue("Alarm_breathing", 12));
        Alarm_breathing_max_edit.setText("" + SpUtilHelper.getmSpUtil().getIntValue("Alarm_breathing_max", 24));

        bt_cancel = dateLayout.findViewById(R.id.bt_cancel);

        bt_ok = dateLayout.findViewById(R.id.bt_ok);


        return dateLayout;
    }


    public void showGuideDialog() {
        View dateLayout = initGuidePicker();
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen);

        // guide_gif is set by initGuidePicker just above, so the movie can be loaded before the
        // dialog is shown.
        guide_gif.setMovieResource(R.raw.gif_1);

        mAlertDialog.setView(dateLayout);


        mAlertDialog.show();
    }

    public void showTimePickerDialog(String title, String msg, final boolean negetive) {

        View dateLayout = initTimePicker();

        mAlertDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen);
        // The positive button passes negetive on as isMuli, so the caller learns whether a
        // two-button dialog was shown.
        mAlertDialog.setPositiveButton(R.string.button_positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timePickerDialogInterface.positiveListener(negetive);
                dialog.dismiss();
            }
        });
        // With negetive false the dialog has only the positive button, and since it is not
        // cancelable that button is the only way to close it.
        if (negetive) {
            mAlertDialog.setNegativeButton(R.string.button_negative_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the framework's negative button id,
                            // DialogInterface.BUTTON_NEGATIVE (-2), and the name is always empty
                            // here.
                            timePickerDialogInterface.negativeListener(which, "");
                            dialog.dismiss();
                        }
                    });
        }
        dialog_show.setText(msg);
        dialog_title.setText(title);
        // Back and outside taps cannot close it, so the caller always gets one of the button
        // callbacks.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setView(dateLayout);
        mAlertDialog.show();

    }


    public void Alarm_promptDialog(String Warning_text) {

        View dateLayout = Alarm_prompt();

        Warning.setText(Warning_text);

        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller is told the warning was closed through negativeListener with code 0
                // and an empty name.
                if (timePickerDialogInterface != null) {
                    timePickerDialogInterface.negativeListener(0, "");
                }
                if (null != dialog) {
                    Warning = null;
                    dialog.dismiss();
                }
            }
        });

        mAlertDialog.setCancelable(false);
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void ResetPromptDialog(final LayoutSummary.ViewHolder viewHolder, final PropertyItem data, final Context mContext, final int index, final int  classificationIndex) {

        View dateLayout = ResetPrompt();

        // The parameter mContext hides the field, so the field is named outright for the builder
        // while text and colors come from the passed context.
        mAlertDialog = new AlertDialog.Builder(MyPickerDialog.this.mContext);

        String Please_confirm_replacement_equipment = mContext.getString(R.string.Please_confirm_replacement_equipment);

        String Disinfection = "";

        // Only the parts named hc_004 and hc_002 ask for disinfection; every other part asks the
        // user to confirm replacement.
        if (data.getPropertyName().equals("hc_004") || data.getPropertyName().equals("hc_002")) {
            Disinfection = mContext.getString(R.string.Please_make_sure_it_is_disinfected);
        } else {
            Disinfection = Please_confirm_replacement_equipment;
        }

        // This local text_show hides the field of the same name. Example: a part whose usage is
        // 120 and service life 100, formatted through its unit string, reads "name, usage time:
        // 120 ..., the service life is 100 ..., please confirm replacement equipment".
        String text_show = data.getName()
                + mContext.getString(R.string.usage_time)
                + ":"
                + mContext.getString(data.getUnit_resId(),data.getCurrentValue())
                + ","
                + mContext.getString(R.string.The_service_life_is)
                + mContext.getString(data.getUnit_resId(),data.getMaxValue())
                + ","
                + Disinfection;


        prompt_show.setText(text_show);


        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog)
                    dialog.dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes index and classificationIndex to ListData with the fixed arguments 0, 0
                // and true, then repaints the row below from data's current value.
                ListData.getInstance().updateFunctionItemByUser(0, index,classificationIndex,0, true);
                // The row is repainted at once, in black with the green status icon, instead of
                // waiting for the list to reload.
                viewHolder.ui1_data.setText(mContext.getString(data.getUnit_resId(),data.getCurrentValue()));
                viewHolder.ui1_data.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_black));
                viewHolder.ui1_name.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_black));
                viewHolder.ui4_Expand_icon.setImageResource(R.drawable.cailiaozhuangtai_lv);


                if (null != dialog)
                    dialog.dismiss();
            }
        });

        mAlertDialog.setCancelable(false);
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();


    }

    public void RenameDialog(String intent, String mac) {

        View dateLayout = Rename();

        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog);

        // intent picks the mode: empty means share, the localized password or Bluetooth rename
        // string select those modes, and any other text is a name to edit. Empty is tested first,
        // so it never reaches the string lookups.
        if (intent.equals("")) {
            title_show.setText(R.string.share_it_text);
            prompt_show.setText(R.string.text_username);
            New_name_edit.setHint(R.string.Please_enter_phone_number);
        } else if (intent.equals(mContext.getString(R.string.password))) {
            title_show.setText(R.string.password);
            prompt_show.setText(mContext.getString(R.string.text_password));
            New_name_edit.setHint(R.string.Please_enter_password);

        } else if (intent.equals(mContext.getString(R.string.Bluetooth_rename))) {
            title_show.setText(R.string.Bluetooth_rename);
            prompt_show.setText(mContext.getString(R.string.Bluetooth_new_name));
            // Names are saved under the device's MAC address; an empty result means no saved name,
            // so a hint is shown instead of text.
            String rename = SpUtilHelper.getmSpUtil().getString(mac);

            if (rename.equals("")) {
                New_name_edit.setHint(R.string.Please_enter_a_new_name);
            } else {
                New_name_edit.setText(rename);
            }

        } else {

            // In rename mode intent holds the current name and is placed in the field for editing.
            New_name_edit.setText(intent);


        }


        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != dialog)
                    dialog.dismiss();

            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared only by a wrong password, so that case keeps the dialog open for another
                // try.
                boolean shouldDismiss = true;

                String str = New_name_edit.getText().toString();

                if (intent.equals("")) {
                    if (timePickerDialogInterface != null) {
                        timePickerDialogInterface.negativeListener(PAGE_SHARE, str);
                    }

                } else if (intent.equals(mContext.getString(R.string.password))) {
                    // The entry must match "0000" exactly; anything else shows a toast and the
                    // dialog stays up.
                    if ("0000".equals(str)) {
                        if (timePickerDialogInterface != null) {
                            timePickerDialogInterface.negativeListener(PAGE_PASSWORD, str);
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                        shouldDismiss = false;
                    }

                } else if (intent.equals(mContext.getString(R.string.Bluetooth_rename))) {
                    // The new name replaces the saved one under the MAC key that the dialog read
                    // when it opened.
                    SpUtilHelper.getmSpUtil().saveValue(mac, str);
                    // It is saved in a Bluetooth-paired device's record too, and the next pairing
                    // restores it from there.
                    ListData.getData().BluetoothCareBaoModifyRemarks(mac, str);
                    if (timePickerDialogInterface != null) {
                        timePickerDialogInterface.negativeListener(0, "");
                    }

                } else {
                    if (timePickerDialogInterface != null) {
                        timePickerDialogInterface.negativeListener(PAGE_RENAME, str);
                    }

                }

                // Dismissal comes last so that the callback above runs before the dialog closes.
                if (true == shouldDismiss) {
                    if (null != dialog)
                        dialog.dismiss();
                }


            }
        });

        // Unlike the alarm and reset dialogs, this one may be closed by back or an outside tap
        // without any callback.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void BluetoothShowDialog() {

        View dateLayout = BluetoothShow();

        // Registering this object lets the network fragment's code 0 refresh the device list shown
        // here.
        LifeTesterDistributionNetworkFragment.setBluetoothShow(this);
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog);

        negative_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });

        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void SetAlarmValueDialog() {

        View dateLayout = SetAlarmValue();
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != dialog)
                    dialog.dismiss();

            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String heart_rate_Text = "";

                // Each pair is checked on its own, so valid breathing values are saved even when
                // the heart rate pair is rejected. Empty fields are rejected before parsing.
                if (Alarm_heart_rate_edit.getText().toString().equals("") || Alarm_heart_rate_max_edit.getText().toString().equals("")) {
                    heart_rate_Text += mContext.getString(R.string.Heart_rate_data_does_not_meet_the_requirements);
                } else {
                    int heart_rate = Integer.parseInt(Alarm_heart_rate_edit.getText().toString());
                    int heart_rate_max = Integer.parseInt(Alarm_heart_rate_max_edit.getText().toString());
                    // Equal bounds are allowed. Example: 70 and 60 are rejected and nothing is
                    // saved, while 60 and 60 saves both values.
                    if (heart_rate_max >= heart_rate) {
                        SpUtilHelper.getmSpUtil().saveValue("Alarm_heart_rate", heart_rate);
                        SpUtilHelper.getmSpUtil().saveValue("Alarm_heart_rate_max", heart_rate_max);

                        heart_rate_Text += mContext.getString(R.string.Heart_rate_set_successfully);

                    } else {
                        heart_rate_Text += mContext.getString(R.string.Heart_rate_data_does_not_meet_the_requirements);
                    }
                }


                String Breath_Text = "";
                // Same check as for heart rate, with its own message and keys.
                if (Alarm_breathing_edit.getText().toString().equals("") || Alarm_breathing_max_edit.getText().toString().equals("")) {
                    Breath_Text += mContext.getString(R.string.Respiration_data_does_not_meet_the_requirements);
                } else {
                    int Breath = Integer.parseInt(Alarm_breathing_edit.getText().toString());
                    int Breath_max = Integer.parseInt(Alarm_breathing_max_edit.getText().toString());

                    if (Breath_max >= Breath) {
                        SpUtilHelper.getmSpUtil().saveValue("Alarm_breathing", Breath);
                        SpUtilHelper.getmSpUtil().saveValue("Alarm_breathing_max", Breath_max);

                        Breath_Text += mContext.getString(R.string.Breath_set_successfully);

                    } else {
                        Breath_Text += mContext.getString(R.string.Respiration_data_does_not_meet_the_requirements);
                    }
                }

                // One toast joins both results with five spaces between them, and the dialog
                // closes whatever the outcome.
                Toast.makeText(mContext, heart_rate_Text + "     " + Breath_Text, Toast.LENGTH_LONG).show();


                if (null != dialog)
                    dialog.dismiss();


            }
        });

        mAlertDialog.setCancelable(true);
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void FaultPromptShowDialog() {

        View dateLayout = FaultPromptShow();
        // Registering here makes later fault changes call OnUpFault, which repaints this dialog
        // while it is open.
        BbjDeviceFragment.setFaultPrompt(this);
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog);


        close_the_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        // Fills the rows and text before the dialog is shown, since the fault layout was built
        // just above.
        UPdataPrompt();
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void DistributionNetworkPromptDialog() {

        View dateLayout = getDistributionNetworkPromptshow();

        LifeTesterDistributionNetworkFragment.setBluetoothShow(this);
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen);

        // Back cannot close it; status codes 5 and 6 dismiss it through OnBluetoothUpFault.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setView(dateLayout);
        dialog = mAlertDialog.show();

    }

    public void UPdataPrompt() {

        // The fault layout is null until FaultPromptShow has run, so updates that arrive earlier
        // are ignored.
        if (Fault_fault_prompt_layout == null)
            return;
        ArrayList<EventItem> eventItems_alram = ListData.getInstance().getEventItems_alram();

        stringBuffer.setLength(0);

        Fault_fault_prompt_layout.removeAllViews();

        for (int j = 0; j < eventItems_alram.size(); j++) {
            // An item joins the scrolling text when its alarm view should be added, or when it is
            // already added and is not waiting for removal.
            if (eventItems_alram.get(j).needAddAlarmView()) {
                stringBuffer.append(eventItems_alram.get(j).getAlarmInfo() + "  ");
            } else if (!eventItems_alram.get(j).needRemoveAlarmView() && eventItems_alram.get(j).isAlarmViewAdd()) {
                stringBuffer.append(eventItems_alram.get(j).getAlarmInfo() + "  ");
            }
        }

        for (int i = 0; i < eventItems_alram.size(); i++) {

            // Only items whose value is 1 get a row with their icon and name; this test is
            // separate from the text test above, so the rows and the text can list different
            // items.
            if (eventItems_alram.get(i).getValue() == 1) {
                View itemView = getItemView();
                ViewHolder holder = new ViewHolder();
                holder.img_device = itemView.findViewById(R.id.img_device);
                holder.tv_device_data = itemView.findViewById(R.id.tv_device_name);
                holder.Identifier = eventItems_alram.get(i).getIdentifier();

                holder.img_device.setImageResource(eventItems_alram.get(i).getAlarmIcon());
                holder.tv_device_data.setText(eventItems_alram.get(i).getName());
                Fault_fault_prompt_layout.addView(itemView);
            }
        }

        // An empty text means nothing is being reported, so the text is hidden and the dialog
        // closes itself.
        if (Fault_fault_prompt_layout != null) {
            int alarm_text_length = stringBuffer.length();

            if (alarm_text_length > 0) {
                Fault_fault_description.setVisibility(View.VISIBLE);
                Fault_fault_description.setText(stringBuffer.toString());
            } else {

                Fault_fault_description.setVisibility(View.INVISIBLE);
                Fault_fault_description.setText("");
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        }
    }

    public View getItemView() {
        return LayoutInflater.from(mContext).inflate(R.layout.device_item, null);
    }

    /**
     * Holds one fault row's views and the identifier of the alarm item it shows.
     */
    public class ViewHolder {
        public TextView tv_device_data;
        public ImageView img_device;
        public String Identifier;

    }

    /**
     * Shared between getList, the adapter and the click listener, so refills must happen in place,
     * keeping the same list object.
     */
    public ArrayList<BluetoothClient> list = new ArrayList<>();

    public void getList() {
        list.clear();
        EasyBluetoothManager easyBluetoothManager = EasyBluetoothManager.getInstance();
        ArrayList<BluetoothClient> bluetoothClients = easyBluetoothManager.getNewBluetoothClient();
        for (int i = 0; i < bluetoothClients.size(); i++) {
            // Keeps a device only when its name contains "OME_BR09U2" anywhere, since lastIndexOf
            // returns -1 only when the text is absent.
            if ((-1) != (bluetoothClients.get(i).getName().lastIndexOf("OME_BR09U2"))) {
                list.add(bluetoothClients.get(i));
            }
        }
    }

    public AdapterView.OnItemClickListener mNewDeviceClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {

            // The position is checked against the current list so a tap cannot index past it.
            if (position < list.size()) {
                String address = list.get(position).getAddress();
                EasyBluetoothManager easyBluetoothManager = EasyBluetoothManager.getInstance();
                // A false result from createBond shows a busy toast, but the flow still moves on
                // to the progress dialog.
                if (!easyBluetoothManager.createBond(address)) {
                    Toast.makeText(mContext, R.string.toast_info_busy, Toast.LENGTH_SHORT).show();
                }

                if (null != dialog) {
                    dialog.dismiss();
                }
                // Registers this object with the network fragment again and shows progress for the
                // setup that follows bonding.
                DistributionNetworkPromptDialog();
            }


        }
    };
}
