/*
 * Shows a list of cost records, each with a category, an amount labelled by payment mode or by
 * direction, an optional explanation, and a time relative to now. getView reuses row views through
 * a tag-held ViewHolder. It derives the time label by comparing the record's parsed date fields
 * with DateTimeUtil's current values.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Cost;
import mailing.leyouyuan.tools.DateTimeUtil;

/**
 * 行程消费信息
 * */

public class RouteCostAdapter extends BaseAdapter {

    private Context mcon;
    private LayoutInflater mInflater;
    /**
     * The backing list is held by reference; getCount, getItem and getView all read it directly.
     */
    private ArrayList<Cost> arraylist_cost;

    public RouteCostAdapter(Context mcon, ArrayList<Cost> arraylist_cost){
        this.mcon = mcon;
        this.arraylist_cost = arraylist_cost;
        mInflater = LayoutInflater.from(mcon);
    }
    @Override
    public int getCount() {
        return this.arraylist_cost.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arraylist_cost.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    private TextView amount_tv;
    private ImageView flagimg;
    private TextView usetype;
    private TextView date_tv;//日期
    private TextView explain_tv;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row is inflated only when no recycled view is passed in. The looked-up views are
        // cached in the tag so later calls skip findViewById.
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.routecost_layout,null);
            vh = new ViewHolder();
            vh.flagimg = ((ImageView)convertView.findViewById(R.id.flagimg));
            vh.usetype = ((TextView)convertView.findViewById(R.id.usetype));
            vh.amount_tv = ((TextView)convertView.findViewById(R.id.amount_tv));
            vh.explain_tv = ((TextView)convertView.findViewById(R.id.explain_tv));
            vh.date_tv = ((TextView)convertView.findViewById(R.id.date_tv));
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        Cost c = this.arraylist_cost.get(position);
        vh.usetype.setText(c.items);
        // Type 1 counts as spending inside a trip and labels the amount by paymode 1 to 3. Type 2
        // clears the explanation and labels the amount as outgoing for status 1 or incoming for
        // status 2.
        if (c.type==1){
            vh.explain_tv.setText("您在行程："+c.title+" 中的消费");
            switch (c.paymode){
                case 1:
                    vh.amount_tv.setText("现金付："+c.amount);
                    break;
                case 2:
                    vh.amount_tv.setText("刷卡付："+c.amount);
                    break;
                case 3:
                    vh.amount_tv.setText("网银付："+c.amount);
                    break;
            }
        }else if (c.type==2){
            vh.explain_tv.setText("");
            switch (c.status){
                case 1:
                    vh.amount_tv.setText("支出："+c.amount);
                    break;
                case 2:
                    vh.amount_tv.setText("收入："+c.amount);
                    break;
            }
        }
        // cdate is read at fixed offsets, so it needs at least 16 characters: a four-digit year,
        // then month, day, hour and minute, each two digits with one separator before it. Only the
        // year's last two digits are kept.
        String strdata = c.cdate.substring(0,16);
        int year = Integer.valueOf(strdata.substring(2,4));//无需加2000
        int month = Integer.valueOf(strdata.substring(5,7));
        int day = Integer.valueOf(strdata.substring(8,10));
        int hour = Integer.valueOf(strdata.substring(11,13));
        int minute = Integer.valueOf(strdata.substring(14,16));
        // The five checks below are mutually exclusive, so exactly one label is set. A record at
        // 14:07 today, shown at 14:32, reads 25分钟前. One at 09:50 today, shown at 11:05, reads
        // 2小时前, because only the hour fields are subtracted.
        if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day==DateTimeUtil.getDD()&&hour==DateTimeUtil.getHH()){
            //分钟前
            vh.date_tv.setText((DateTimeUtil.getMm()-minute)+"分钟前");
        }
        if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day==DateTimeUtil.getDD()&&hour!=DateTimeUtil.getHH()){
            //小时前
            vh.date_tv.setText((DateTimeUtil.getHH()-hour)+"小时前");
        }
        if(year==DateTimeUtil.getYY()&&month==DateTimeUtil.getMM()&&day!=DateTimeUtil.getDD()){
            vh.date_tv.setText(month+"月"+day+"日");
        }
        if(year==DateTimeUtil.getYY()&&month!=DateTimeUtil.getMM()){
            vh.date_tv.setText(month+"月"+day+"日");
        }
        if(year!=DateTimeUtil.getYY()){
            vh.date_tv.setText(year+"年"+month+"月"+day+"日");
        }
        return convertView;
    }
    class ViewHolder {
        ImageView flagimg;
        TextView usetype;
        TextView amount_tv;
        TextView explain_tv,date_tv;
    }
}
