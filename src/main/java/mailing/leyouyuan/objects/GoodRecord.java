/*
 * Lets a record travel between Android components as a Parcel: writeToParcel flattens the fields
 * in a fixed order and CREATOR rebuilds it through the private Parcel constructor.
 */
package mailing.leyouyuan.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodRecord implements Parcelable {

	public int id;
	public String gr_data;
	public String gr_img;
	public String gr_title;
	public String user_n_gr;
	public String sfrom;
	public String gr_place;
	public String gr_city;
	public String gr_type;
	public int gr_cid;
	public String gr_txt;
	public int gr_jouney;
	public int gr_hasmore;
	public int likenum;// 记录点过多少次赞
	public int wantnum;
	public int judgenum;
	public int saygoodnum;
	public int userid;
	public int fmt;
	public int ishtml;
	public String urlpath;

	/**
	 * Public no-argument constructor for building a record by hand and setting its fields
	 * directly.
	 */
	public GoodRecord() {
	}

	@Override
	public int describeContents() {
		// 0 means the flattened data holds no file descriptors.
		return 0;
	}

	/**
	 * The order here and in GoodRecord(Parcel) must match one for one; a Parcel has no keys, so
	 * adding, removing or reordering a field on one side only shifts every later value into the
	 * wrong field.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeString(gr_data);
		p.writeString(gr_img);
		p.writeString(gr_title);
		p.writeString(user_n_gr);
		p.writeString(sfrom);
		p.writeString(gr_place);
		p.writeString(gr_city);
		p.writeString(gr_type);
		p.writeInt(gr_cid);
		p.writeString(gr_txt);
		p.writeInt(gr_jouney);
		p.writeInt(gr_hasmore);
		p.writeInt(likenum);
		p.writeInt(wantnum);
		p.writeInt(judgenum);
		p.writeInt(saygoodnum);
		p.writeInt(userid);
		p.writeInt(fmt);
		p.writeInt(ishtml);
		p.writeString(urlpath);
	}

	/**
	 * Android looks up this public static field by name to unflatten records and arrays of them.
	 */
	public static final Parcelable.Creator<GoodRecord> CREATOR = new Parcelable.Creator<GoodRecord>() {
		@Override
		public GoodRecord createFromParcel(Parcel in) {
			return new GoodRecord(in);
		}

		@Override
		public GoodRecord[] newArray(int size) {
			return new GoodRecord[size];
		}
	};

	private GoodRecord(Parcel in) {
		id = in.readInt();
		gr_data = in.readString();
		gr_img = in.readString();
		gr_title = in.readString();
		user_n_gr = in.readString();
		sfrom = in.readString();
		gr_place = in.readString();
		gr_city = in.readString();
		gr_type = in.readString();
		gr_cid = in.readInt();
		gr_txt = in.readString();
		gr_jouney = in.readInt();
		gr_hasmore = in.readInt();
		likenum = in.readInt();
		wantnum = in.readInt();
		judgenum = in.readInt();
		saygoodnum = in.readInt();
		userid = in.readInt();
		fmt = in.readInt();
		ishtml = in.readInt();
		urlpath = in.readString();
	}
}
