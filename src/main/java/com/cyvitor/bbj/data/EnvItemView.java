/*
 * Builds one tile of the environment panel from the envitem layout, showing a reading, its
 * descriptive grade and an icon. The index given to the constructor picks the title, description
 * label and icon from three parallel arrays, so it must lie between 0 and 6. updateValue shows the
 * new number and raises the small sign image. setNosignal lowers the sign again only once it has
 * been visible for over a second.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitor.bbj.R;

/**
 * 环境数据显示view
 *
 */
public class EnvItemView {
    /**
     * Indexed together with TITLES_DES and ICON_IDS; all three hold seven entries in the same
     * order.
     */
    public static  final String[]TITLES={"PM25","PM10","温度","湿度","挥发性物质","CO₂","CH₂O"};
    public static  final String[]TITLES_DES={"空气质量等级:","空气质量等级:","体感温度:","舒适度:","达标状况:","空气质量等级:","空气质量等级:"};
    public static  final int[] ICON_IDS={
            R.drawable.detect_ph,
            R.drawable.detect_ph,
            R.drawable.detect_wendu,
            R.drawable.detect_shidu,
            R.drawable.detect_huifawu,
            R.drawable.detect_co2,
            R.drawable.detect_jiaquan
    };
    public View mview;
    public Context mcontext;
    //标题
    public TextView tv_title;
    //数值
    public TextView tv_title_value;
    //描述
    public TextView tv_des_title;
    //描述数值
    public TextView tv_des_title_value;
    //图标
    public ImageView img_icon;

    //省略号图片
    public ImageView img_sign;
    /**
     * Time in milliseconds when updateValue last made the sign visible.
     */
    public long visibtime;
    public EnvItemView(Context context, int titleindex){
        mcontext=context;
        mview= LayoutInflater.from(mcontext).inflate(R.layout.envitem,null);
        tv_title= mview.findViewById(R.id.tv_env_title);
        tv_title_value= mview.findViewById(R.id.tv_env_value);

        tv_des_title= mview.findViewById(R.id.tv_env_des_title);
        tv_des_title_value= mview.findViewById(R.id.tv_env_des_value);


        img_icon= mview.findViewById(R.id.img_icon);
        tv_title.setText(TITLES[titleindex]);
        tv_des_title.setText(TITLES_DES[titleindex]);
        img_icon.setBackgroundResource(ICON_IDS[titleindex]);


        img_sign= mview.findViewById(R.id.img_sign);

        // Sizes the text after layout, when the title has real dimensions. The size is a fifth of
        // the smaller side, so a 200 by 100 title gets 20, and it is applied as scaled pixels to
        // both the title and the value.
        tv_title.post(new Runnable() {
            @Override
            public void run() {
               int size;
                int w=tv_title.getWidth();
                int h=tv_title.getHeight();
                if(w>h)
                    size=h/5;
                else {
                    size=w/5;
                }
                tv_title.setTextSize(size);
                tv_title_value.setTextSize(size);
            }

        });
    }
    public View getView(){
        return mview;
    }
    public void setNosignal(){
        //省略号消失
        //先判断当前是否为显示状态
        if(img_sign.getVisibility()==View.VISIBLE){
            //判断距离上一次显示状态是否超过最小周期
            long curtime=System.currentTimeMillis();
            long dt=curtime-visibtime;
            // Example: if the sign was shown at 10000 ms, a call at 10800 keeps it and a call at
            // 11200 hides it.
            if(dt>1000){
                img_sign.setVisibility(View.INVISIBLE);
            }
        }
    }
    /** color is a colour resource id (R.color.*), as the fragment's level tables hold them. */
    public void updateDesValue(String value, int color){
        tv_des_title_value.setTextColor(mcontext.getResources().getColor(color));
        tv_des_title_value.setText(value);
    }
    public void updateValue(String value){
        tv_title_value.setText(value);
        //显示省略号
        if(img_sign.getVisibility()==View.INVISIBLE) {
            visibtime = System.currentTimeMillis();
            img_sign.setVisibility(View.VISIBLE);
        }
    }

}
