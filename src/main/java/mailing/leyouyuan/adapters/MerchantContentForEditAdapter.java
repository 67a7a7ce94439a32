/*
 * Binds a list of route columns to a RecyclerView, one row per column, with a title and up to six
 * item slots that each hold an image and a text. onBindViewHolder reads the column's rcd_items and
 * fills slots 1 to N for N from 1 to 5. Each ViewHolder sends slot and button taps to an
 * OnRecyclerViewListener, passing the row position and the slot order. Set the listener before
 * rows are created, because onCreateViewHolder gives each new holder the listener that is set at
 * that moment. The enableclick flag, fixed in the constructor, decides whether the slots react to
 * taps at all.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

///路线内容的适配器，每栏最多显示五个条目
public class MerchantContentForEditAdapter extends RecyclerView.Adapter<MerchantContentForEditAdapter.ViewHolder>{

    private Context mcon;
    /**
     * Held by reference, not copied: changes made through getList() or by the caller land in this
     * same list, and the caller must notify the adapter itself.
     */
    private ArrayList<RouteContItem> array0;
    /**
     * Universal Image Loader options, passed to ImageHelper.showImg for rows with 3 to 5 items;
     * rows with 1 or 2 items load images through Picasso and ignore these options.
     */
    private DisplayImageOptions defaultOptions;
    private LayoutInflater mInflater;
    /**
     * Read only in onCreateViewHolder, so holders created before setOnRecyclerViewListener keep
     * the old (possibly null) listener.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Read by the inner ViewHolder constructor, so it affects every holder this adapter creates;
     * changing it after construction is impossible.
     */
    private boolean enableclick=false;

    public  MerchantContentForEditAdapter(Context con, ArrayList<RouteContItem> array0,boolean enableclick){
       this.mcon=con;
        this.array0=array0;
        this.enableclick=enableclick;
        mInflater = LayoutInflater.from(this.mcon);
        // Caches decoded images in memory and on disk, scales them exactly to the target view,
        // fades them in over 200 ms and decodes to RGB_565 (2 bytes per pixel, no alpha) to save
        // memory.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters of the XML root, so the next
        // line sets them by hand: full width, height from content.
        View view = mInflater.inflate(R.layout.routecontent_item_forca, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder copies the listener as it stands now; a later setOnRecyclerViewListener call
        // does not reach this holder.
        return new ViewHolder(view,onRecyclerViewListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes array0 directly, so the list must not change without a matching notify
        // call, or this get can go out of range.
        final RouteContItem rci=array0.get(position);
        ArrayList<Rcd_Item> rcd_items=rci.rcd_items;
        // The holder remembers its row so onClick and onLongClick can report it, since the holder
        // does not look its position up when tapped.
        holder.position=position;

        if (holder instanceof ViewHolder) {
            // Binding only ever hides empty texts and images with GONE and never shows them again,
            // so a reused holder would carry hidden views into another row; marking it
            // non-recyclable makes each row get its own holder.
            holder.setIsRecyclable(false);
           // An empty or missing column name hides the title view instead of showing blank text.
           if(!AppsCommonUtil.stringIsEmpty(rci.columnname)){
               holder.column.setText(rci.columnname);
           }else {
               holder.column.setVisibility(View.GONE);
               holder.setIsRecyclable(false);
           }
            // A null list leaves every slot as it was inflated from the layout, and the row shows
            // only the title.
            if(rcd_items!=null){
                // The switch below depends only on the list size, not on i, so the same slots are
                // filled once per item; with 3 items the case 3 block runs three times and gives
                // the same result each time.
                for (int i=0;i<rcd_items.size();i++){
                    // The size picks how many slots to fill: 1 to 5 fill slots 1 to N from items 0
                    // to N-1. A size of 0 or more than 5 matches no case, and the slots keep their
                    // inflated state. Slot 6 is never filled here. Example: 4 items make
                    // layout_item1 to layout_item4 visible and put items 0 to 3 into route_txt1 to
                    // 4 and route_img1 to 4.
                    switch (rcd_items.size()){
                        case 1:
                            final Rcd_Item ri=rcd_items.get(0);
                            // A slot is made visible before it is filled; its text or image is
                            // then hidden on its own when that field is empty.
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            if(!AppsCommonUtil.stringIsEmpty(ri.route_cont)){
                                holder.route_txt1.setText(ri.route_cont);
                            }else {
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            // Picasso shows merchantbg2 while loading and also if loading fails;
                            // an empty image address hides the image view, so the slot shows only
                            // text.
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon)
                                        .load(ri.recimg)
                                        .error(R.drawable.merchantbg2)
                                        .placeholder(R.drawable.merchantbg2)
                                        .into(holder.route_img1);
                            }else {
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            // Two items: slots 1 and 2 are filled the same way as in case 1, also
                            // through Picasso.
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            final Rcd_Item ri2_1=rcd_items.get(0);
                            // Debug log of the first item's image address.
                            Log.d("xwj", "图片拿到啦：" + ri2_1.recimg);
                            if(!AppsCommonUtil.stringIsEmpty(ri2_1.route_cont)){
                                holder.route_txt1.setText(ri2_1.route_cont);
                            }else
                            {
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri2_1.recimg)){
                                Picasso.with(mcon)
                                        .load(ri2_1.recimg)
                                        .error(R.drawable.merchantbg2)
                                        .placeholder(R.drawable.merchantbg2)
                                        .into(holder.route_img1);
                            }else
                            {
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri2_2=rcd_items.get(1);
                            if(!AppsCommonUtil.stringIsEmpty(ri2_2.route_cont)){
                                holder.route_txt2.setText(ri2_2.route_cont);
                            }else {
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri2_2.recimg)){
                                Picasso.with(mcon)
                                        .load(ri2_2.recimg)
                                        .error(R.drawable.merchantbg2)
                                        .placeholder(R.drawable.merchantbg2)
                                        .into(holder.route_img2);
                            }else {
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            // From three items on, images load through ImageHelper.showImg with
                            // defaultOptions instead of Picasso, so placeholder and error images
                            // follow those options rather than merchantbg2.
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            final Rcd_Item ri3_1=rcd_items.get(0);
                            if(!AppsCommonUtil.stringIsEmpty(ri3_1.route_cont)){
                                holder.route_txt1.setText(ri3_1.route_cont);
                            }else {
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri3_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_1.recimg,holder.route_img1);
                            }else {
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri3_2=rcd_items.get(1);
                            if(!AppsCommonUtil.stringIsEmpty(ri3_2.route_cont)){
                                holder.route_txt2.setText(ri3_2.route_cont);
                            }else {
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri3_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_2.recimg,holder.route_img2);
                            }else {
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri3_3=rcd_items.get(2);
                            if(!AppsCommonUtil.stringIsEmpty(ri3_3.route_cont)){
                                holder.route_txt3.setText(ri3_3.route_cont);
                            }else {
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri3_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_3.recimg,holder.route_img3);
                            }else {
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            // Four items: slots 1 to 4, in item order, same rules as case 3.
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            holder.layout_item4.setVisibility(View.VISIBLE);
                            final Rcd_Item ri4_1=rcd_items.get(0);
                            if(!AppsCommonUtil.stringIsEmpty(ri4_1.route_cont)){
                                holder.route_txt1.setText(ri4_1.route_cont);
                            }else {
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri4_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_1.recimg,holder.route_img1);
                            }else {
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri4_2=rcd_items.get(1);
                            if(!AppsCommonUtil.stringIsEmpty(ri4_2.route_cont)){
                                holder.route_txt2.setText(ri4_2.route_cont);
                            }else {
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri4_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_2.recimg,holder.route_img2);
                            }else {
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri4_3=rcd_items.get(2);
                            // Debug logs of the third and fourth image addresses.
                            Log.d("xwj", "我拿到的图片地址：" + ri4_3.recimg);
                            if(!AppsCommonUtil.stringIsEmpty(ri4_3.route_cont)){
                                holder.route_txt3.setText(ri4_3.route_cont);
                            }else {
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri4_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_3.recimg,holder.route_img3);
                            }else {
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri4_4=rcd_items.get(3);
                            Log.d("xwj", "我拿到的图片地址：" + ri4_4.recimg);
                            if(!AppsCommonUtil.stringIsEmpty(ri4_4.route_cont)){
                                holder.route_txt4.setText(ri4_4.route_cont);
                            }else {
                                holder.route_txt4.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri4_4.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_4.recimg,holder.route_img4);
                            }else {
                                holder.route_img4.setVisibility(View.GONE);
                            }
                            break;
                        case 5:
                            // Five items, the most this method handles: slots 1 to 5, one per item
                            // in order.
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            holder.layout_item4.setVisibility(View.VISIBLE);
                            holder.layout_item5.setVisibility(View.VISIBLE);
                            final Rcd_Item ri5_1=rcd_items.get(0);
                            if(!AppsCommonUtil.stringIsEmpty(ri5_1.route_cont)){
                                holder.route_txt1.setText(ri5_1.route_cont);
                            }else {
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri5_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_1.recimg,holder.route_img1);
                            }else {
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri5_2=rcd_items.get(1);
                            if(!AppsCommonUtil.stringIsEmpty(ri5_2.route_cont)){
                                holder.route_txt2.setText(ri5_2.route_cont);
                            }else {
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri5_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_2.recimg,holder.route_img2);
                            }else {
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri5_3=rcd_items.get(2);
                            if(!AppsCommonUtil.stringIsEmpty(ri5_3.route_cont)){
                                holder.route_txt3.setText(ri5_3.route_cont);
                            }else {
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri5_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_3.recimg,holder.route_img3);
                            }else {
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri5_4=rcd_items.get(3);
                            if(!AppsCommonUtil.stringIsEmpty(ri5_4.route_cont)){
                                holder.route_txt4.setText(ri5_4.route_cont);
                            }else {
                                holder.route_txt4.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri5_4.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_4.recimg,holder.route_img4);
                            }else {
                                holder.route_img4.setVisibility(View.GONE);
                            }
                            final Rcd_Item ri5_5=rcd_items.get(4);
                            if(!AppsCommonUtil.stringIsEmpty(ri5_5.route_cont)){
                                holder.route_txt5.setText(ri5_5.route_cont);
                            }else {
                                holder.route_txt5.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri5_5.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_5.recimg,holder.route_img5);
                            }else {
                                holder.route_img5.setVisibility(View.GONE);
                            }
                            break;

                    }
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // One row per column object; the number of items inside a column does not change the row
        // count.
        return array0.size();
    }

    /**
     * Call this before the RecyclerView creates rows, because each holder copies the listener only
     * when it is created.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener listener){
        this.onRecyclerViewListener = listener;
    }
    /**
     * Returns the live list the adapter reads, not a copy.
     */
    public ArrayList<RouteContItem> getList(){
        return array0;
    }

    /**
     * Callbacks for a row: order is the slot index from 0 to 5 (layout_item1 to layout_item6), and
     * position is the row index stored at bind time. onClick(position) is sent only for the addson
     * button.
     */
    public interface OnRecyclerViewListener{
        void onItemClick(int position,int order);
        boolean onItemLongClick(View v,int position,int order);
        void onClick(int position);
    }

    ///定义内部ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener{

        /**
         * Six slots are looked up, although onBindViewHolder fills at most the first five.
         */
        public TextView route_txt1,route_txt2,route_txt3,route_txt4,route_txt5,route_txt6;
        public ImageView route_img1,route_img2,route_img3,route_img4,route_img5,route_img6;
        public RelativeLayout layout_item1,layout_item2,layout_item3,layout_item4,layout_item5,layout_item6;
        public TextView column;
        /**
         * Row index written by onBindViewHolder and passed to every callback and to
         * notifyItemChanged.
         */
        public int position;
        /**
         * Button that reports the row through onClick(position).
         */
        public Button addson;
        public OnRecyclerViewListener mListener;
        public ViewHolder(View view,OnRecyclerViewListener listener) {
            super(view);
            mListener=listener;
            layout_item1=(RelativeLayout)view.findViewById(R.id.layout_item1);
            layout_item2=(RelativeLayout)view.findViewById(R.id.layout_item2);
            layout_item3=(RelativeLayout)view.findViewById(R.id.layout_item3);
            layout_item4=(RelativeLayout)view.findViewById(R.id.layout_item4);
            layout_item5=(RelativeLayout)view.findViewById(R.id.layout_item5);
            layout_item6=(RelativeLayout)view.findViewById(R.id.layout_item6);

            addson=(Button)view.findViewById(R.id.addson);
            // The button is wired whatever enableclick is, so it stays tappable even when the
            // slots are not.
            addson.setOnClickListener(this);

            column = (TextView) view.findViewById(R.id.column);
            route_img1 = (ImageView) view.findViewById(R.id.route_img1);
            route_txt1 = (TextView) view.findViewById(R.id.route_txt1);
            route_img2 = (ImageView) view.findViewById(R.id.route_img2);
            route_txt2 = (TextView) view.findViewById(R.id.route_txt2);
            route_img3 = (ImageView) view.findViewById(R.id.route_img3);
            route_txt3 = (TextView) view.findViewById(R.id.route_txt3);
            route_img4 = (ImageView) view.findViewById(R.id.route_img4);
            route_txt4 = (TextView) view.findViewById(R.id.route_txt4);
            route_img5 = (ImageView) view.findViewById(R.id.route_img5);
            route_txt5 = (TextView) view.findViewById(R.id.route_txt5);
            route_img6 = (ImageView) view.findViewById(R.id.route_img6);
            route_txt6 = (TextView) view.findViewById(R.id.route_txt6);
            // With enableclick, each of the six slots gets both tap and long-press handlers;
            // otherwise they are made non-clickable and pass no events to this holder.
            if(enableclick){
                layout_item1.setOnClickListener(this);
                layout_item2.setOnClickListener(this);
                layout_item3.setOnClickListener(this);
                layout_item4.setOnClickListener(this);
                layout_item5.setOnClickListener(this);
                layout_item6.setOnClickListener(this);
                layout_item1.setOnLongClickListener(this);
                layout_item2.setOnLongClickListener(this);
                layout_item3.setOnLongClickListener(this);
                layout_item4.setOnLongClickListener(this);
                layout_item5.setOnLongClickListener(this);
                layout_item6.setOnLongClickListener(this);
            }else {
                layout_item1.setClickable(false);layout_item2.setClickable(false);layout_item3.setClickable(false);
                layout_item4.setClickable(false);layout_item5.setClickable(false);layout_item6.setClickable(false);
            }
        }
        /**
         * Maps the tapped view to a callback: slot views send onItemClick with their 0-based
         * order, and the addson button sends onClick. Nothing happens if no listener was set.
         */
        @Override
        public void onClick(View v) {
            if(mListener!=null)
            {
                switch (v.getId()){
                    case R.id.layout_item1:
                        this.mListener.onItemClick(position,0);
                        break;
                    case R.id.layout_item2:
                        this.mListener.onItemClick(position,1);
                        break;
                    case R.id.layout_item3:
                        this.mListener.onItemClick(position,2);
                        break;
                    case R.id.layout_item4:
                        this.mListener.onItemClick(position,3);
                        break;
                    case R.id.layout_item5:
                        this.mListener.onItemClick(position,4);
                        break;
                    case R.id.layout_item6:
                        this.mListener.onItemClick(position,5);
                        break;
                    case R.id.addson:
                        this.mListener.onClick(position);
                        break;
                }
               // Asks the adapter to rebind this row after the listener has acted, so data changes
               // made in the callback show at once; this runs only when a listener exists.
               notifyItemChanged(position);
            }
        }

        /**
         * Sends the long-pressed slot view and its order to the listener. It always returns true,
         * which consumes the event so no tap follows, and the listener's own return value is
         * ignored.
         */
        @Override
        public boolean onLongClick(View v) {
            if(mListener!=null)
            {
                switch (v.getId()){
                    case R.id.layout_item1:
                        this.mListener.onItemLongClick(layout_item1,position,0);
                        break;
                    case R.id.layout_item2:
                        this.mListener.onItemLongClick(layout_item2,position,1);
                        break;
                    case R.id.layout_item3:
                        this.mListener.onItemLongClick(layout_item3,position,2);
                        break;
                    case R.id.layout_item4:
                        this.mListener.onItemLongClick(layout_item4,position,3);
                        break;
                    case R.id.layout_item5:
                        this.mListener.onItemLongClick(layout_item5,position,4);
                        break;
                    case R.id.layout_item6:
                        this.mListener.onItemLongClick(layout_item6,position,5);
                        break;
                }
            }
            // Runs even with no listener, so every long press rebinds the row.
            notifyItemChanged(position);
            return true;
        }
    }
}
