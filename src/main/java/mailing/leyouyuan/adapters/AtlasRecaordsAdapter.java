/*
 * Shows a list of AtlasRecord entries, each with its text and an image. Loading the image is left
 * to the owning fragment's LoadRecordImg, which gets the row's ImageView and ProgressBar, so the
 * adapter itself only binds text and passes views along. Recycled rows keep their looked-up views
 * in a holder stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package mailing.leyouyuan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.AtlasRecord;
import mailing.leyouyuan.ui.AtlasRecordFragment;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AtlasRecaordsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private AtlasRecordFragment mcon;
	private ArrayList<AtlasRecord> array_ar = null;
	private ProgressBar progressBar = null;
	private PhotoViewAttacher mAttacher;

	public AtlasRecaordsAdapter(AtlasRecordFragment mcon,
			ArrayList<AtlasRecord> array_ar) {
		this.mcon = mcon;
		this.array_ar = array_ar;
		mInflater = LayoutInflater.from(mcon.getActivity());
	}

	@Override
	public int getCount() {
		return array_ar.size();
	}

	@Override
	public Object getItem(int position) {
		return array_ar.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the list position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			cv = mInflater.inflate(R.layout.atlasrecorditem, null);
			vh = new ViewHolder();
			vh.recordimg_arf = (ImageView) cv
					.findViewById(R.id.recordimg_arf);
			vh.loading_arf = (ProgressBar) cv.findViewById(R.id.loading_arf);
			vh.recordtxt_arf = (TextView) cv.findViewById(R.id.recordtxt_arf);
			cv.setTag(vh);
		} else {
			// A recycled view always carries the holder set at its inflation, so this cast holds
			// for views this adapter created.
			vh = (ViewHolder) cv.getTag();
		}

		vh.recordtxt_arf.setText(array_ar.get(position).record);
		// The fragment loads the image into this row's ImageView and also receives this row's
		// progress bar.
		mcon.LoadRecordImg(array_ar.get(position).img_record, vh.recordimg_arf,
				vh.loading_arf);

		return cv;
	}

	class ViewHolder {
		ImageView recordimg_arf = null;
		TextView recordtxt_arf = null;
		ProgressBar loading_arf = null;
	}

}
