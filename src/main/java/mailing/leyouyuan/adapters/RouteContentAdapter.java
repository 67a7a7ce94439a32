/*
 * Feeds a RecyclerView with a list of route columns, placing one header row before them. Position
 * 0 is the header row, and each later position p shows the RouteContItem at index p-1.
 * addHeaderView supplies the header view, and it must be set before the header holder is created.
 * Each column row shows an optional column title and then fills up to six fixed slots, each with a
 * text and an image, from the column's rcd_items list. Images are loaded with Picasso. A text or
 * image whose source string is empty is hidden.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Two holder classes serve the two view types: HeadViewHolder wraps the supplied header view
 * unchanged, and ItemViewHolder caches the views of one column row.
 */
public class RouteContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean    enableclick   = false;
    /**
     * Context used to build the LayoutInflater and passed to Picasso for every image load.
     */
    private Context    mcon;
    /**
     * The caller's list, held by reference. Adapter position p (p >= 1) reads index p-1, so index
     * 0 shows at position 1.
     */
    private ArrayList<RouteContItem> items;
    /**
     * View type returned only for adapter position 0.
     */
    private final int  TYPE_HEADER   = 0;
    /**
     * View type for every position after the header.
     */
    private final int  TYPE_CHILD    = 1;
    /**
     * Header view given through addHeaderView. It stays null until then, and onCreateViewHolder
     * reads it only when creating a header holder.
     */
    private View       mView;
    /**
     * Universal Image Loader display options built once in the constructor.
     */
    private DisplayImageOptions defaultOptions;
    private LayoutInflater mInflater;

    /**
     * Keeps the given context and list reference and prepares the inflater and display options. It
     * does not copy the list, so later changes made through the caller's reference show on the
     * next bind.
     */
    public RouteContentAdapter(Context con, ArrayList<RouteContItem> items, boolean enableclick){
        mcon              = con;
        this.items        = items;
        // One inflater is created here and reused for every item row in onCreateViewHolder.
        mInflater         = LayoutInflater.from(mcon );
        // Options: cache in memory but not on disk, stretch to the exact view size, clear the view
        // before loading, fade in over 300 ms, and decode as RGB_565, which uses two bytes per
        // pixel instead of four.
        defaultOptions    = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false).build();//默认配置项
    }
    /**
     * Returns the same list object the adapter binds from, not a copy. A caller that changes it
     * must notify the adapter so the rows match again.
     */
    public ArrayList<RouteContItem> getList(){
        return items ;
    }
    /**
     * Counts the header plus one row per column. An empty list still gives 1, so the header row
     * alone is shown.
     */
    @Override
    public int getItemCount() {
        return  items.size()+1; //条目增加一个headview
    }
    /**
     * Only position 0 is the header. For example, with three columns, positions 1 to 3 are
     * TYPE_CHILD and map to indexes 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return TYPE_HEADER;
        return TYPE_CHILD;
    }

    /**
     * Binds column rows only; the header row is left as supplied. Slots are shown and filled by
     * switching on how many Rcd_Item entries the column has, from 1 to 6.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is read, so the header is skipped whether or not a header
        // view was supplied.
        int type = holder.getItemViewType();
        if(type != TYPE_HEADER ){
            // Child positions always get an ItemViewHolder from onCreateViewHolder, and the cast
            // below depends on that.
            if(holder instanceof ItemViewHolder){
                // This holder is kept out of the recycle pool. Binding only sets text views, image
                // views and the column title to GONE and never back to VISIBLE, so a reused holder
                // would carry hidden views into another row.
                holder.setIsRecyclable(false);
                //此处传的条目索引，实际在集合中对应的item索引应要做处理,防止越界
                RouteContItem rci =items.get(position-1);
                // Entries of this column; list index k fills slot k+1 (layout_item, route_txt and
                // route_img with that suffix).
                ArrayList<Rcd_Item> rcd_items=rci.rcd_items;
                // Debug log of the column count, this column's entry count and the list index
                // being bound.
                Log.d("xwj","adapter所有栏目："+items.size()+"***"+rcd_items.size()+"****"+(position-1));
                // An empty column name hides the title view instead of leaving it blank.
                if (!AppsCommonUtil.stringIsEmpty(rci.columnname)) {
                    ((ItemViewHolder) holder).column.setText(rci.columnname);
                }else{
                    ((ItemViewHolder) holder).column.setVisibility(View.GONE);
                }
                // The switch below reads only the list size, not i. Each pass binds the same slots
                // again, so a column with three entries has slots 1 to 3 bound three times, with
                // the same final result as one pass.
                for(int i=0;i<rcd_items.size();i++){
                    // The entry count picks how many slots are made visible. With 0 entries the
                    // loop body never runs, and with more than 6 no case matches. In both cases no
                    // slot is set here, and each slot keeps the visibility it got when the layout
                    // was inflated.
                    switch (rcd_items.size()) {
                        // One entry: only slot 1 is made visible; slots 2 to 6 are not touched
                        // here.
                        case 1:
                            // The text is hidden when route_cont is empty, and the image when
                            // recimg is empty; the two are checked separately, so a slot can show
                            // text only, image only, both or neither.
                            Rcd_Item ri=rcd_items.get(0);
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // Picasso shows default_bg2 while the image loads and again if the
                            // load fails, so a slot with a non-empty recimg never stays blank.
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            break;
                        // Two entries: slots 1 and 2 are shown together before filling, and slots
                        // 3 to 6 are not touched.
                        case 2:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            // Entry 0 goes to slot 1 using the same empty checks as the
                            // single-entry case.
                            ri=rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            // Entry 1 fills slot 2; its text and image are checked independently
                            // of entry 0.
                            ri=rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img2);
                            }else{
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            break;
                        // Three entries: slots 1 to 3 are made visible, then each is filled from
                        // entries 0, 1 and 2 in order.
                        case 3:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            // Every case repeats the same per-slot logic, so a change to how one
                            // slot is filled has to be copied into each case that uses that slot.
                            ri=rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img2);
                            }else{
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            // The third entry fills slot 3; an empty recimg here hides route_img3
                            // while route_txt3 may still show.
                            ri=rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img3);
                            }else{
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            break;
                        // Four entries: slots 1 to 4 are shown, and slots 5 and 6 keep their
                        // inflated visibility.
                        case 4:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ri=rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img2);
                            }else{
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img3);
                            }else{
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            // Entry 3 fills slot 4, the last slot shown for a four-entry column.
                            ri=rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img4);
                            }else{
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            break;
                        // Five entries: slots 1 to 5 are made visible before each is filled from
                        // the entry at one index lower.
                        case 5:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            ri=rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img2);
                            }else{
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img3);
                            }else{
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img4);
                            }else{
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            // Entry 4 fills slot 5, the last slot for this count.
                            ri=rcd_items.get(4);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img5);
                            }else{
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            break;
                        // Six entries, the largest count handled: all six slots are shown and
                        // filled.
                        case 6:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item6.setVisibility(View.VISIBLE);
                            ri=rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img1);
                            }else{
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img2);
                            }else{
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img3);
                            }else{
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img4);
                            }else{
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            ri=rcd_items.get(4);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img5);
                            }else{
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            // Entry 5 fills slot 6, the last slot the row layout provides.
                            ri=rcd_items.get(5);
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt6.setText(ri.route_cont);
                            }else{
                                ((ItemViewHolder) holder).route_txt6.setVisibility(View.GONE);
                            }
                            if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                                Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder) holder).route_img6);
                            }else{
                                ((ItemViewHolder) holder).route_img6.setVisibility(View.GONE);
                            }
                            // Ends the six-entry case. Larger counts fall through the switch
                            // without binding any slot.
                            break;
                    }
                }
            }
        }
    }

    /**
     * Wraps the stored header view for the header type. Every other request, including a header
     * request made before addHeaderView, gets a freshly inflated column row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // When mView is null, position 0 still gets an ItemViewHolder. onBindViewHolder skips it
        // by type, so it shows the row layout unfilled.
        if ( mView != null && viewType == TYPE_HEADER) {
            holder=new HeadViewHolder(mView); //添加空的headview对象主要是用于header的加载，然后view的显示隐藏皆由此方法去处理
        }else{
            //这个布局是列表中每条数据所在的
            View view = mInflater.inflate(R.layout.routecontent_item_layout, null);
            // The view is inflated without a parent, so the layout params from the XML root are
            // not applied. Setting them here makes each row fill the list width and take the
            // height of its content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each new item holder looks up all of its child views once, in its constructor.
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    //设置头部视图
    public void addHeaderView(View view){
        // Only stores the view. It is not shown unless the header holder is created after this
        // call, and nothing is refreshed here.
        mView = view;
    }
    /**
     * Holder for position 0 that only wraps the header view; onBindViewHolder does not change it.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the column title and six slots, each made of a container, a text view and an image
     * view, found by id in the row layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * Slot containers; the bind code switches the first n to VISIBLE for a column with n
         * entries.
         */
        RelativeLayout layout_item1,layout_item2,layout_item3,layout_item4,layout_item5,layout_item6;
        /**
         * column holds the column name, and route_txt1 to route_txt6 hold each entry's route_cont.
         */
        TextView column,route_txt1,route_txt2,route_txt3,route_txt4,route_txt5,route_txt6;
        /**
         * Targets for Picasso loads of each entry's recimg, or hidden when that string is empty.
         */
        ImageView route_img1,route_img2,route_img3,route_img4,route_img5,route_img6;
        public ItemViewHolder(View view) {
            super(view);
            // The casts assume these ids exist in routecontent_item_layout with matching widget
            // types; a missing id leaves the field null.
            layout_item1=(RelativeLayout) view.findViewById(R.id.layout_item1);
            layout_item2=(RelativeLayout) view.findViewById(R.id.layout_item2);
            layout_item3=(RelativeLayout) view.findViewById(R.id.layout_item3);
            layout_item4=(RelativeLayout) view.findViewById(R.id.layout_item4);
            layout_item5=(RelativeLayout) view.findViewById(R.id.layout_item5);
            layout_item6=(RelativeLayout) view.findViewById(R.id.layout_item6);
            // The title view is shared by the whole row, unlike the numbered slot views below.
            column=(TextView)view.findViewById(R.id.column);
            // Image and text lookups alternate per slot; the suffix number ties each pair to its
            // layout_item container.
            route_img1=(ImageView)view.findViewById(R.id.route_img1);
            route_txt1=(TextView)view.findViewById(R.id.route_txt1);
            route_img2=(ImageView)view.findViewById(R.id.route_img2);
            route_txt2=(TextView)view.findViewById(R.id.route_txt2);
            route_img3=(ImageView)view.findViewById(R.id.route_img3);
            route_txt3=(TextView)view.findViewById(R.id.route_txt3);
            route_img4=(ImageView)view.findViewById(R.id.route_img4);
            route_txt4=(TextView)view.findViewById(R.id.route_txt4);
            route_img5=(ImageView)view.findViewById(R.id.route_img5);
            route_txt5=(TextView)view.findViewById(R.id.route_txt5);
            route_img6=(ImageView)view.findViewById(R.id.route_img6);
            route_txt6=(TextView)view.findViewById(R.id.route_txt6);
        }
    }
}
