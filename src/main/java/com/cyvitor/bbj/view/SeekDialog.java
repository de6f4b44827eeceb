/*
 * Shows a bottom slide dialog with a SeekBar that edits the current state of a ServiceItem. The
 * value label follows the user's drags. OK writes the bar's progress into the item and then
 * notifies the listener. Cancel only closes the dialog. The item, listener and views sit in fields
 * set by the latest showMenuDialog, and the shared click listener reads them. Because the object
 * is a single shared instance, each show replaces the state of the previous one.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.ServiceItem;

public class SeekDialog {
    public ASlideDialog menuDialog;
    public TextView textView_title;
    public TextView textView_value;


    public Button bt_cancel;
    public Button bt_ok;

    public SeekBar seekBar;
    public ServiceItem serviceItem;
    public static SeekDialog seekDialog;
    public OnSeekChangeListener onSeekChangeListener;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static SeekDialog getInstance() {
        if (seekDialog == null) {
            seekDialog = new SeekDialog();
        }
        return seekDialog;
    }

    public void showMenuDialog(Context context,final ServiceItem serviceItem,OnSeekChangeListener onSeekChangeListener) {
        this.serviceItem = serviceItem;
        this.onSeekChangeListener = onSeekChangeListener;
        // A fresh dialog is inflated on every show. The previous one was dismissed when it closed.
        menuDialog = ASlideDialog.newInstance(context, ASlideDialog.Gravity.Bottom, R.layout.seek_dialog);
        seekBar = menuDialog.findViewById(R.id.seekBar);
        textView_title = menuDialog.findViewById(R.id.tv_seek_title);
        textView_value = menuDialog.findViewById(R.id.tv_seek_value);
        // The value is joined directly to the unit, so a state of 30 with unit "%" shows "30%".
        textView_value.setText(serviceItem.getCurrentState() + serviceItem.getUnit());
        textView_title.setText(serviceItem.getName());
        // The bar's minimum stays at 0, so the range is 0 to the item's maximum.
        seekBar.setMax(serviceItem.getMaxValue());
        seekBar.setProgress(serviceItem.getCurrentState());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the label here. The label was already set from the item
                // before this listener was attached.
                if (fromUser)
                    textView_value.setText(progress + serviceItem.getUnit());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bt_cancel = menuDialog.findViewById(R.id.bt_cancel);
        bt_ok = menuDialog.findViewById(R.id.bt_ok);
        bt_cancel.setOnClickListener(onClickListener);
        bt_ok.setOnClickListener(onClickListener);
        // Closing the dialog by touching outside it leaves the item unchanged and does not call
        // the listener.
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    /**
     * The same listener serves both buttons. On OK, the item is updated before the callback, so
     * the receiver sees the new state. Either button closes the dialog.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_ok) {
                serviceItem.setCurrentState(seekBar.getProgress());
                if (onSeekChangeListener != null)
                    onSeekChangeListener.onItemClick(serviceItem);
            }
            hideMenuDialog();
        }
    };

    private void hideMenuDialog() {
        if (menuDialog != null)
            menuDialog.dismiss();
    }

    /**
     * Receives the same ServiceItem that was passed to showMenuDialog, already holding the chosen
     * progress.
     */
    public interface OnSeekChangeListener {
        public void onItemClick(ServiceItem serviceItem);
    }
}
