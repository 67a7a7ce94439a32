/*
 * Holds one travel record (text, place, city, weather, coordinates as strings, timestamps, upload,
 * public and in-travel flags, and remote and local image and voice paths) and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed
 * sequence, and CREATOR rebuilds an object through the private Parcel constructor, which reads
 * them back in that same sequence. The two sequences must stay in lock step: a field added,
 * removed or moved in one but not the other shifts every later read onto the wrong value or type.
 */
package mailing.leyouyuan.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Travels implements Parcelable {
/**
 * sName is neither set by the full constructor nor written to or read from the Parcel, so it comes
 * back null after a parcel round trip.
 */
public	String sName;
public	int _id;
public	int recid;
public	String routeid;
public	String showname;
	public	String userid;
	public	String scity=null;
public	String place;
public	String weather=null;
public	String text_txt=null;
public	String recordtime;
public	String cdate; 
public	String lat;
public	String lont;
public	int isuploaded;
public	int ispublic; 
public	int intravel;
public	int record_type;
public	String filepaths=null;
public	String imgpaths_s;
public	String voicepath=null;
public	String filepath_local=null;
public	String voicepath_local=null;
public	String addedimgpath;
public String fromid;
	public Travels(){
	}
	/**
	 * Parameters follow the same order as the Parcel layout, with sName left out.
	 */
	public Travels(int _id, int recid, String routeid, String showname,
			String userid, String scity, String place, String weather,
			String text_txt, String recordtime, String cdate, String lat,
			String lont, int isuploaded, int ispublic, int intravel,
			int record_type, String filepaths, String imgpaths_s,
			String voicepath, String filepath_local, String voicepath_local,
			String addedimgpath,String fromid) {
		super();
		this._id = _id;
		this.recid = recid;
		this.routeid = routeid;
		this.showname = showname;
		this.userid = userid;
		this.scity = scity;
		this.place = place;
		this.weather = weather;
		this.text_txt = text_txt;
		this.recordtime = recordtime;
		this.cdate = cdate;
		this.lat = lat;
		this.lont = lont;
		this.isuploaded = isuploaded;
		this.ispublic = ispublic;
		this.intravel = intravel;
		this.record_type = record_type;
		this.filepaths = filepaths;
		this.imgpaths_s = imgpaths_s;
		this.voicepath = voicepath;
		this.filepath_local = filepath_local;
		this.voicepath_local = voicepath_local;
		this.addedimgpath = addedimgpath;
		this.fromid=fromid;
	}
	/**
	 * Reads 24 values: two ints, eleven strings, four ints, then seven strings; each read must
	 * match the type and position of the corresponding write in writeToParcel.
	 */
	private Travels(Parcel in) {  
	       _id = in.readInt();  
	       recid=in.readInt();  
	       routeid = in.readString();  
	       showname=in.readString();
	       userid=in.readString();
	       scity=in.readString();
	       place=in.readString();
	       weather=in.readString();
	       text_txt=in.readString();
	       recordtime=in.readString();
	       cdate=in.readString(); 
	       lat=in.readString();
	       lont=in.readString();
	       isuploaded=in.readInt(); 
	       ispublic=in.readInt();
	       intravel=in.readInt();
	       record_type=in.readInt();
	       filepaths=in.readString();
	       imgpaths_s=in.readString();
	       voicepath=in.readString() ; 
	       filepath_local=in.readString() ; 
	       voicepath_local=in.readString(); 
	       addedimgpath=in.readString();
	       fromid=in.readString();
	    }  
	 
	    /**
	     * Android looks up this public static field by name when unparceling, so it must keep the
	     * name CREATOR; newArray only allocates an empty array of the requested size.
	     */
	    public static final Creator<Travels> CREATOR = new Creator<Travels>() {  
	        @Override  
	        public Travels createFromParcel(Parcel in) {  
	            return new Travels(in);  
	        }  
	  
	        @Override  
	        public Travels[] newArray(int size) {  
	            return new Travels[size];  
	        }  
	    };  

	@Override  
	    public int describeContents() {  
	        return 24;  
	    }  
	  
	    /**
	     * flags is ignored; a null string is written as null and read back as null, so optional
	     * fields such as weather or voicepath survive the trip unchanged.
	     */
	    @Override  
	    public void writeToParcel(Parcel dest, int flags) {  
	        dest.writeInt( _id);  
	        dest.writeInt(recid);  
	        dest.writeString(routeid);  
	        dest.writeString(showname);
	        dest.writeString(userid);
	        dest.writeString(scity);
	        dest.writeString(place);
	        dest.writeString(weather);
	        dest.writeString(text_txt);
	        dest.writeString(recordtime);
	        dest.writeString(cdate); 
	        dest.writeString(lat);
	        dest.writeString(lont);
	        dest.writeInt(isuploaded); 
	        dest.writeInt(ispublic); 
	        dest.writeInt(intravel);
	        dest.writeInt(record_type);
	        dest.writeString(filepaths);
	        dest.writeString(imgpaths_s);
	        dest.writeString(voicepath); 
	        dest.writeString(filepath_local); 
	        dest.writeString(voicepath_local); 
	        dest.writeString(addedimgpath); 
	        dest.writeString(fromid);  
	    }
}
