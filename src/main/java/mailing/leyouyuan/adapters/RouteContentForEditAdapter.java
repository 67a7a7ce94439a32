/*
 * Feeds a RecyclerView with route content entries, each a column heading plus up to five sub-items
 * shown as text and an image handed to ImageHelper. onCreateViewHolder inflates one row layout and
 * gives the current listener to a new ViewHolder. onBindViewHolder fills the column title and
 * reveals one slot per sub-item. When clicks are enabled at construction, taps and long presses on
 * a slot are reported to OnRecyclerViewListener with the row position and the slot index, and the
 * add button reports the row position alone. A long press, or a tap handled with a listener
 * present, re-binds the row through notifyItemChanged.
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

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class RouteContentForEditAdapter extends RecyclerView.Adapter<RouteContentForEditAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private Context mcon;
    /**
     * The adapter keeps the caller's list reference rather than a copy, and getList returns that
     * same object, so edits made through either reference show up only after a notify call.
     */
    private ArrayList<RouteContItem> routeContItems;
    /**
     * Image options are built once in the constructor and shared by every slot: memory and disk
     * caching, exact scaling to the target view, a 200 ms fade-in, and RGB_565 bitmaps, which use
     * two bytes per pixel instead of four.
     */
    private DisplayImageOptions defaultOptions;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Every ViewHolder constructor reads this value. It is only set in the adapter constructor, so
     * all rows share the same click mode.
     */
    private boolean enableclick = false;
    //参数enable用于启用条目的点击和长按事件
    public RouteContentForEditAdapter(Context mcon, ArrayList<RouteContItem> routeContItems, boolean enable) {
        this.mcon = mcon;
        this.routeContItems = routeContItems;
        this.enableclick = enable;
        // The inflater is taken once from the given context and reused by every onCreateViewHolder
        // call.
        mInflater = LayoutInflater.from(mcon);
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    /**
     * Each holder captures the listener when it is created. Set it before the RecyclerView creates
     * rows, because a later call will not reach holders that already exist.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public ArrayList<RouteContItem> getList(){
        return this.routeContItems;
    }

    @Override
    public int getItemCount() {
        return this.routeContItems.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry supplies a column name and a list of sub-items, and each sub-item holds a
        // text and an image address.
        RouteContItem rci = this.routeContItems.get(position);
        ArrayList<Rcd_Item> rcd_items = rci.rcd_items;
        // The position is stored so the holder's click handlers can report which row was touched.
        // It is rewritten on every bind.
        holder.position = position;
        if (holder instanceof ViewHolder){
            // Marking the holder non-recyclable keeps it from being reused for another row. Views
            // switched to GONE below are never set back to VISIBLE, so a reused holder would carry
            // hidden texts or images into the next entry.
            holder.setIsRecyclable(false);
            // A missing or empty column name hides the heading instead of showing blank text.
            if (!AppsCommonUtil.stringIsEmpty(rci.columnname)){
                holder.column.setText(rci.columnname);
            }else{
                holder.column.setVisibility(View.GONE);
                holder.setIsRecyclable(false);
            }
            // A null sub-item list leaves every slot as the inflated layout has it. Only sizes one
            // through five match a case, so an empty list, or one with six or more entries, falls
            // to default and nothing is filled.
            if (rcd_items!=null){
                for (int i=0;i<rcd_items.size();i++){
                    // The case depends only on the list size, not on i, so every pass of the loop
                    // fills the same slots. Size n makes layout_item1 through layout_itemN visible
                    // and fills slot k from index k-1. For example, three sub-items take case 3,
                    // show three slots and fill them from indices 0, 1 and 2.
                    switch (rcd_items.size()){
                        case 1:
                            Rcd_Item ri = rcd_items.get(0);
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            // In each slot, empty text hides only the TextView and an empty image
                            // address hides only the ImageView. A sub-item can therefore show text
                            // alone, an image alone, or both.
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)){
                                holder.route_txt1.setText(ri.route_cont);
                            }else{
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                // The image address, the shared options and the target ImageView
                                // go to ImageHelper. Every slot in every case below follows the
                                // same pattern.
                                ImageHelper.showImg(1, defaultOptions, ri.recimg, holder.route_img1);
                            }else{
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            Rcd_Item ri2_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.route_cont)){
                                holder.route_txt1.setText(ri2_1.route_cont);
                            }else{
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri2_1.recimg, holder.route_img1);
                            }else{
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri2_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.route_cont)){
                                holder.route_txt2.setText(ri2_2.route_cont);
                            }else{
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri2_2.recimg, holder.route_img2);
                            }else{
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            Rcd_Item ri3_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.route_cont)){
                                holder.route_txt1.setText(ri3_1.route_cont);
                            }else{
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_1.recimg, holder.route_img1);
                            }else{
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri3_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.route_cont)){
                                holder.route_txt2.setText(ri3_2.route_cont);
                            }else{
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_2.recimg, holder.route_img2);
                            }else{
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri3_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.route_cont)){
                                holder.route_txt3.setText(ri3_3.route_cont);
                            }else{
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri3_3.recimg, holder.route_img3);
                            }else{
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            holder.layout_item4.setVisibility(View.VISIBLE);
                            Rcd_Item ri4_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.route_cont)){
                                holder.route_txt1.setText(ri4_1.route_cont);
                            }else{
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_1.recimg, holder.route_img1);
                            }else{
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.route_cont)){
                                holder.route_txt2.setText(ri4_2.route_cont);
                            }else{
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_2.recimg, holder.route_img2);
                            }else{
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_3 = rcd_items.get(2);
                            Log.d("devlog","我拿到的图片地址："+ri4_3.recimg);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.route_cont)){
                                holder.route_txt3.setText(ri4_3.route_cont);
                            }else{
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_3.recimg, holder.route_img3);
                            }else{
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_4 = rcd_items.get(3);
                            Log.d("devlog","我拿到的图片地址："+ri4_4.recimg);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.route_cont)){
                                holder.route_txt4.setText(ri4_4.route_cont);
                            }else{
                                holder.route_txt4.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri4_4.recimg, holder.route_img4);
                            }else{
                                holder.route_img4.setVisibility(View.GONE);
                            }
                            break;
                        case 5:
                            holder.layout_item1.setVisibility(View.VISIBLE);
                            holder.layout_item2.setVisibility(View.VISIBLE);
                            holder.layout_item3.setVisibility(View.VISIBLE);
                            holder.layout_item4.setVisibility(View.VISIBLE);
                            holder.layout_item5.setVisibility(View.VISIBLE);
                            Rcd_Item ri5_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.route_cont)){
                                holder.route_txt1.setText(ri5_1.route_cont);
                            }else{
                                holder.route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_1.recimg, holder.route_img1);
                            }else{
                                holder.route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.route_cont)){
                                holder.route_txt2.setText(ri5_2.route_cont);
                            }else{
                                holder.route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_2.recimg, holder.route_img2);
                            }else{
                                holder.route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.route_cont)){
                                holder.route_txt3.setText(ri5_3.route_cont);
                            }else{
                                holder.route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_3.recimg, holder.route_img3);
                            }else{
                                holder.route_img3.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_4 = rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.route_cont)){
                                holder.route_txt4.setText(ri5_4.route_cont);
                            }else{
                                holder.route_txt4.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_4.recimg, holder.route_img4);
                            }else{
                                holder.route_img4.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_5 = rcd_items.get(4);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.route_cont)){
                                holder.route_txt5.setText(ri5_5.route_cont);
                            }else{
                                holder.route_txt5.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.recimg)){
                                ImageHelper.showImg(1, defaultOptions, ri5_5.recimg, holder.route_img5);
                            }else{
                                holder.route_img5.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout parameters from the XML. The next
        // line therefore sets the width to fill the list and the height to wrap its content.
        View view = mInflater.inflate(R.layout.routecontent_item_forca,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder receives whatever listener is set at this moment and keeps it for its whole
        // life.
        return new ViewHolder(view,onRecyclerViewListener);
    }
    /**
     * The holder keeps every slot view of one row and routes that row's click events. As an inner
     * class it can read enableclick and call notifyItemChanged on the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public OnRecyclerViewListener mListener;
        /**
         * This row index is written by onBindViewHolder and sent with every listener call.
         */
        public int position;
        public RelativeLayout layout_item1;
        public RelativeLayout layout_item2;
        public RelativeLayout layout_item3;
        public RelativeLayout layout_item4;
        public RelativeLayout layout_item5;
        /**
         * A sixth slot is looked up here and, in click mode, wired for events, but
         * onBindViewHolder never fills or reveals it.
         */
        public RelativeLayout layout_item6;
        public Button addson;
        public TextView column;
        public ImageView route_img1;
        public TextView route_txt1;
        public ImageView route_img2;
        public TextView route_txt2;
        public ImageView route_img3;
        public TextView route_txt3;
        public ImageView route_img4;
        public TextView route_txt4;
        public ImageView route_img5;
        public TextView route_txt5;
        public ImageView route_img6;
        public TextView route_txt6;
        public ViewHolder(View view,OnRecyclerViewListener onRecyclerViewListener) {
            super(view);
            this.mListener = onRecyclerViewListener;
            layout_item1 = ((RelativeLayout) view.findViewById(R.id.layout_item1));
            layout_item2 = ((RelativeLayout) view.findViewById(R.id.layout_item2));
            layout_item3 = ((RelativeLayout) view.findViewById(R.id.layout_item3));
            layout_item4 = ((RelativeLayout) view.findViewById(R.id.layout_item4));
            layout_item5 = ((RelativeLayout) view.findViewById(R.id.layout_item5));
            layout_item6 = ((RelativeLayout) view.findViewById(R.id.layout_item6));
            // The add button gets its click listener whatever enableclick says, so its presses
            // always reach onClick.
            addson = ((Button) view.findViewById(R.id.addson));
            addson.setOnClickListener(this);
            column = ((TextView) view.findViewById(R.id.column));
            route_img1 = ((ImageView) view.findViewById(R.id.route_img1));
            route_txt1 = ((TextView) view.findViewById(R.id.route_txt1));
            route_img2 = ((ImageView) view.findViewById(R.id.route_img2));
            route_txt2 = ((TextView) view.findViewById(R.id.route_txt2));
            route_img3 = ((ImageView) view.findViewById(R.id.route_img3));
            route_txt3 = ((TextView) view.findViewById(R.id.route_txt3));
            route_img4 = ((ImageView) view.findViewById(R.id.route_img4));
            route_txt4 = ((TextView) view.findViewById(R.id.route_txt4));
            route_img5 = ((ImageView) view.findViewById(R.id.route_img5));
            route_txt5 = ((TextView) view.findViewById(R.id.route_txt5));
            route_img6 = ((ImageView) view.findViewById(R.id.route_img6));
            route_txt6 = ((TextView) view.findViewById(R.id.route_txt6));
            // With clicks enabled, all six slots share this holder as their click and long-click
            // listener. Otherwise the slots are made non-clickable and no slot listener is
            // attached.
            if (enableclick){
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
            }else{
                layout_item1.setClickable(false);
                layout_item2.setClickable(false);
                layout_item3.setClickable(false);
                layout_item4.setClickable(false);
                layout_item5.setClickable(false);
                layout_item6.setClickable(false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(mListener != null){
                // Slot ids map to zero-based indices 0 to 5, matching the index into the entry's
                // sub-item list.
                switch (v.getId()){
                    case R.id.layout_item1:
                        mListener.onItemLongClick(layout_item1, position,0);
                        break;
                    case R.id.layout_item2:
                        mListener.onItemLongClick(layout_item2, position,1);
                        break;
                    case R.id.layout_item3:
                        mListener.onItemLongClick(layout_item3, position,2);
                        break;
                    case R.id.layout_item4:
                        mListener.onItemLongClick(layout_item4, position,3);
                        break;
                    case R.id.layout_item5:
                        mListener.onItemLongClick(layout_item5, position,4);
                        break;
                    case R.id.layout_item6:
                        mListener.onItemLongClick(layout_item6, position,5);
                        break;
                }
            }
            // This runs even when no listener is set, and it re-binds the row. Returning true
            // marks the long press as consumed, and the listener's own boolean result is not used.
            notifyItemChanged(position);
            return true;
        }

        @Override
        public void onClick(View view) {
            if(mListener != null){
                // Besides the six slots, the add button is handled here and reports only the row
                // position, through onClick.
                switch (view.getId()){
                    case R.id.layout_item1:
                        mListener.onItemClick(position,0);
                        break;
                    case R.id.addson:
                        mListener.onClick(position);
                        break;
                    case R.id.layout_item2:
                        mListener.onItemClick(position,1);
                        break;
                    case R.id.layout_item3:
                        mListener.onItemClick(position,2);
                        break;
                    case R.id.layout_item4:
                        mListener.onItemClick(position,3);
                        break;
                    case R.id.layout_item5:
                        mListener.onItemClick(position,4);
                        break;
                    case R.id.layout_item6:
                        mListener.onItemClick(position,5);
                        break;
                }
                // The row is re-bound after any handled tap, but only when a listener exists.
                notifyItemChanged(position);
            }
        }
    }
    /**
     * These callbacks cover a row's add button, a slot tap and a slot long press. In each,
     * imgposition is the zero-based slot index, and position is the row last bound to the holder.
     */
    public interface OnRecyclerViewListener {
        void onClick(int position);   //button监听
        void onItemClick(int position,int imgposition);       //item监听
        boolean onItemLongClick(View view, int position,int imgposition); //长按监听
    }
}
