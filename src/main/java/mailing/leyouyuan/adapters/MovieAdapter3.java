/*
 * Shows photos from local files in an AdapterView: each entry inflates item_photo2 and loads the
 * photo's file into its image view through xUtils BitmapUtils. addObject appends a photo and
 * refreshes the list.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Photo;

///显示本地图片的适配器
public class MovieAdapter3 extends BaseAdapter{
    private BitmapUtils bu;
    private Context mcon;
    private BitmapDisplayConfig bdcofig;
    /**
     * Overwritten on every getView call, so it holds only the last image view created.
     */
    private ImageView photo_view;
    private ArrayList<Photo> array_photo0;

    public MovieAdapter3(Context con, ArrayList<Photo> array_photo){
        this.array_photo0=array_photo;
        this.mcon=con;

        // Loads up to 3 images at a time with only a disk cache; the memory cache is turned off,
        // so images scrolled back into view are decoded again.
        bu = new BitmapUtils(con);
        bu.configThreadPoolSize(3);//配置线程池线程中并发线程的数量
        bu.configMemoryCacheEnabled(false);//关闭内存缓存
        bu.configDiskCacheEnabled(true);//打开磁盘缓存
        bdcofig = new BitmapDisplayConfig();
        bdcofig.setLoadingDrawable(con.getResources().getDrawable(R.drawable.ic_stub));
        bdcofig.setLoadFailedDrawable(con.getResources().getDrawable(R.drawable.ic_error));
        bdcofig.setShowOriginal(false);//配置原始图片的显示
    }

    @Override
    public int getCount() {
        return array_photo0.size();
    }

    @Override
    public Photo getItem(int location) {
        return array_photo0.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the list given to the constructor, so the caller's list grows too.
     */
    public void addObject(Photo pt) {
        array_photo0.add(pt);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Inflates a fresh view each time and ignores the recycled view.
        View view1 = LayoutInflater.from(mcon).inflate(R.layout.item_photo2, null);
        photo_view=(ImageView)view1.findViewById(R.id.showimg_item2);
        Photo pt0=array_photo0.get(pos);
        if(pt0.p_id==-1){
            bu.display(photo_view, "file://" + pt0.picurl, bdcofig);
        }
        return view1;
    }

}
