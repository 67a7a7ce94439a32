/*
 * Binds route points to a RecyclerView for editing an itinerary: type 0 points render as day
 * headers, other types as stops with a category icon and, in adjust mode 1, up and down buttons.
 * Each ViewHolder stores the position it was last bound to. It forwards row clicks, button clicks
 * and long presses to one OnRecyclerViewListener, then asks for that row to be rebound.
 */
package mailing.leyouyuan.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.NewLineActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.tools.AppsCommonUtil;

public class LinePointBaseAdapter extends RecyclerView.Adapter<LinePointBaseAdapter.ViewHolder> {

    /**
     * Kept by reference; getItemCount reads its size directly, so it must not be null.
     */
    private ArrayList<LinePoint> linepos=null;
    private NewLineActivity mcon=null;
    private  int flag_mode=0 ; //设置调整标志
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Call this before the RecyclerView creates holders. onCreateViewHolder passes the listener
     * current at that moment, so holders made earlier keep the old value, possibly null.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
    public LinePointBaseAdapter(NewLineActivity ctx, ArrayList<LinePoint> linepos, int flag_mode){
        mcon=ctx;
        this.linepos=linepos;
        this.flag_mode=flag_mode;
    }

    @Override
    public int getItemCount() {
        return linepos.size();
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.linepoint_item1, viewGroup, false);
        return new ViewHolder(v, onRecyclerViewListener);
    }
    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder vh1, final int position){
        // Holders are recycled, so each visibility this method can change is set again here for
        // every bind. Saving position lets the click handlers report the row.
        vh1.position=position;
        LinePoint lp0=linepos.get(position);
        LinePoint lp_last = null ;
        if (position>0){
            lp_last = linepos.get(position-1);
        }
        vh1.poi_name.setVisibility(View.VISIBLE);
        if (lp0.type==0){
            // Headers never show reorder buttons, whatever the mode.
            vh1.btn_up.setVisibility(View.GONE);
            vh1.btn_down.setVisibility(View.GONE);
            vh1.point_img.setVisibility(View.GONE);
            vh1.point_day.setVisibility(View.VISIBLE);
            vh1.point_day.setText("D"+lp0.day);
            vh1.day_date.setVisibility(View.VISIBLE);
            vh1.day_date.setText(lp0.startdate);
            if(AppsCommonUtil.stringIsEmpty(lp0.cityname)==false){
                // A change from the previous entry's city shows as "X—Y". The same city, or no
                // previous city, shows just this one with dashes removed.
                if (lp_last!=null&&!AppsCommonUtil.stringIsEmpty(lp_last.cityname)&&!lp_last.cityname.equals(lp0.cityname)){
                    vh1.poi_name.setText(lp_last.cityname+"—"+lp0.cityname);
                    Log.d("xwj","上一个点的城市——下一个点城市："+lp_last.cityname+"*****"+lp0.cityname);
                }
                else{
                    vh1.poi_name.setText(lp0.cityname.replace("—", "").trim());
                    Log.d("xwj","当前点城市："+lp0.cityname);
                }
            }
            else{vh1.poi_name.setVisibility(View.GONE);} //如果没有城市名则不显示
        }
        else{
            vh1.point_img.setVisibility(View.VISIBLE);
            vh1.point_day.setVisibility(View.GONE);
            vh1.day_date.setVisibility(View.GONE);
            //判断调整模式
            switch(flag_mode){
                case 0:
                    vh1.btn_up.setVisibility(View.GONE);
                    vh1.btn_down.setVisibility(View.GONE);
                    break;
                // In mode 1 a stop right after a header gets no up button, and the down button
                // hides only on the last row. For example, with rows header, A, B, row A shows
                // only down and row B only up.
                case 1:
                    //如果上一个点是日标题需要去掉向上按钮
                    if (lp_last!=null){
                        if (lp_last.type==0){
                            vh1.btn_up.setVisibility(View.GONE);
                        }
                        else{
                            vh1.btn_up.setVisibility(View.VISIBLE);
                        }
                    }
                    //如果是最后一个则不显示向下按钮
                    if (position==linepos.size()-1){
                        vh1.btn_down.setVisibility(View.GONE);
                    }
                    else{
                        vh1.btn_down.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // planname, then start_p with end_p, override the city text set above; the last non-empty
        // field wins.
        if(AppsCommonUtil.stringIsEmpty(lp0.planname)==false){
            vh1.poi_name.setText(lp0.planname);
        }
        if(AppsCommonUtil.stringIsEmpty(lp0.start_p)==false){
            vh1.poi_name.setText(lp0.start_p+"—"+lp0.end_p);
        }
        Log.d("xwj","计划时间："+lp0.plantime);
        // "00:00:00" is treated as unset; otherwise "14:30:00" shows as "14:30".
        if(AppsCommonUtil.stringIsEmpty(lp0.plantime)==false&&!lp0.plantime.equals("00:00:00")){
            vh1.starttime.setVisibility(View.VISIBLE);
            vh1.starttime.setText(lp0.plantime.subSequence(0, 5));
        }
        else{
            vh1.starttime.setVisibility(View.INVISIBLE);
        }

        if(AppsCommonUtil.stringIsEmpty(lp0.address)==false){
            vh1.poi_address.setVisibility(View.VISIBLE);
            vh1.poi_address.setText(lp0.address);
        }
        else{
            vh1.poi_address.setVisibility(View.GONE);
        }

        if(AppsCommonUtil.stringIsEmpty(lp0.comments)==false){
            vh1.poi_record.setVisibility(View.VISIBLE);
            vh1.poi_record.setText(lp0.comments);
        }
        else{
            vh1.poi_record.setVisibility(View.GONE);
        }
        // Set visible first because a holder last bound to a header would otherwise keep the icon
        // hidden.
        vh1.point_imgflag.setVisibility(View.VISIBLE);
        switch(lp0.type){
            case 0: vh1.point_imgflag.setVisibility(View.GONE); break;
            case 1: vh1.point_imgflag.setBackgroundResource(R.drawable.eaticon);break;
            case 2: vh1.point_imgflag.setBackgroundResource(R.drawable.liveicon);break;
            case 3: vh1.point_imgflag.setBackgroundResource(R.drawable.walklicon);break;
            case 4: vh1.point_imgflag.setBackgroundResource(R.drawable.playicon);break;
            case 5: vh1.point_imgflag.setBackgroundResource(R.drawable.stayicon);break;
        }
    }
//==============================监听==============================================
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        /**
         * Views are found under flayout_lineall, the same view that takes row clicks. Both buttons
         * share this holder as their listener, so onClick tells them apart by id.
         */
        public TextView point_day;
        public TextView day_date;
        public TextView poi_name;
        public TextView starttime;
        public TextView poi_address;
        public TextView poi_record;
        public ImageView point_img;
        public ImageView point_imgflag; //分类标志
        public Button btn_up;
        public Button btn_down;
        public int position;//将position保存在ViewHolder中，以便点击时进行获取
        public View rootView;
        OnRecyclerViewListener mListener;
        public ViewHolder(View itemView, OnRecyclerViewListener onRecyclerViewListener) {
            super(itemView);
            mListener = onRecyclerViewListener;
            rootView = itemView.findViewById(R.id.flayout_lineall);
            btn_up = (Button) rootView.findViewById(R.id.btn_up);
            btn_down = (Button) rootView.findViewById(R.id.btn_down);
            point_imgflag = (ImageView) rootView.findViewById(R.id.point_imgflag);
            point_day = (TextView) rootView.findViewById(R.id.point_day);
            day_date = (TextView) rootView.findViewById(R.id.day_date);
            point_img = (ImageView) rootView.findViewById(R.id.point_img);
            poi_name = (TextView) rootView.findViewById(R.id.poi_name);
            starttime = (TextView) rootView.findViewById(R.id.starttime);
            poi_address = (TextView) rootView.findViewById(R.id.poi_address);
            poi_record = (TextView) rootView.findViewById(R.id.poi_record);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            btn_up.setOnClickListener(this);
            btn_down.setOnClickListener(this);
        }
        //事件点击
        public void onClick(View view) {
            // Dispatches by view id, using the position saved at the last bind. The row at that
            // position is then rebound with notifyItemChanged so new data or button states appear.
            if (mListener != null) {
                switch (view.getId()){
                    case R.id.flayout_lineall:
                        mListener.onItemClick(position);
                        break;
                    case R.id.btn_up:
                        mListener.onActionUpClick(position);
                        break;
                    case R.id.btn_down:
                        mListener.onActionDownClick(position);
                        break;
                }
                notifyItemChanged(position);//局部刷新
            }
        }
        //事件长点击
        public boolean onLongClick(View view) {
            // Returns true whatever onItemLongClick returns, so the long press is consumed and no
            // click follows it.
            if (mListener != null) {
                mListener.onItemLongClick(position);
                notifyItemChanged(position);//局部刷新
            }
            return true;
        }
    }

    /**
     * Each callback gets the row position. The up and down callbacks leave the reordering of the
     * list to the implementer.
     */
    public interface OnRecyclerViewListener{
        void onItemClick(int position);
        void onActionUpClick(int position);
        void onActionDownClick(int position);
        boolean onItemLongClick(int position);
    }
}
