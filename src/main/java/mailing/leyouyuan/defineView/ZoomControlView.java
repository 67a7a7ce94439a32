package mailing.leyouyuan.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

import mailing.leyouyuan.Activity.R;

/**
 * 地图的放大、缩小按钮（zoom_controls_in_out），作用于setMapView给出的地图。
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	private MapView mapView;

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.zoom_controls_in_out, this);
		findViewById(R.id.zoom_in).setOnClickListener(this);
		findViewById(R.id.zoom_out).setOnClickListener(this);
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		if (mapView == null)
			return;
		if (v.getId() == R.id.zoom_in)
			mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
		else
			mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
	}
}
