/*
 * Static helpers that read the device clock and format dates, convert between "yyyy-MM-dd
 * HH:mm:ss" strings and epoch-second strings, work out tomorrow's date and relative day labels,
 * and build date or time picker dialogs that write the picked value into a TextView. Each getter
 * makes its own SimpleDateFormat or Calendar on every call. The one shared field is the static
 * Calendar that onCreateDialog reassigns. Formatting and parsing use the default time zone with
 * Locale.US, so digits stay ASCII.
 */
package mailing.leyouyuan.tools;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeUtil {
	/**
	 * 获取时间戳,返回当前秒数 s
	 * @return
	 */
	public static String getDateStr(){
	 	// Integer division drops the milliseconds, e.g. 1413964800123 ms becomes 1413964800.
	 	long time= System.currentTimeMillis()/1000;//获取系统时间的秒数
	 	return String.valueOf(time); 
	 }
	/**
	 * 获取当前日期
	 * @return
	 */
	public static String getYYYYMMDD(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);  
		return sDateFormat.format(new Date());
	}
	/**
	 * 返回当前月日
	 * @return
	 */
	public static String getMMDD(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd", Locale.US);  
		return sDateFormat.format(new Date());
	}
	/**
	 * 返回当前月份
	 */
	public static  int getMM(){
		// Calendar.MONTH is zero-based, so January reads 0 and is returned as 1.
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	/**
	 * 返回当前年份后两位
	 * @return
	 */
	public static int getYY(){
		// Characters 2 and 3 of "yyyy-MM-dd" are the last two year digits, e.g. "2014-10-22" gives
		// 14, and "2005-..." gives 5 because Integer.valueOf drops the leading zero.
		return Integer.valueOf(getYYYYMMDD().substring(2, 4));
	}
	/**
	 * 返回当前年份（四位）
	 * @return
	 */
	public static int getYYYY(){
		return Integer.valueOf(getYYYYMMDD().substring(0, 4));
	}
	/**
	 * 返回当前天
	 */
	public static  int getDD(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * 返回年份
	 * @return
	 */
	public static int getYear(){
    	return Calendar.getInstance().get(Calendar.YEAR);
    }
	/**
	 * 返回小时
	 * @return
	 */
	public static int getHH(){
    	return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
	/**
	 * 返回分钟
	 * @return
	 */
	public static int getMm(){
    	return Calendar.getInstance().get(Calendar.MINUTE);
    }
	/**
	 * 获取日期时间
	 * @return
	 */
	public static String getYYMMDDHHmmss(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);  
		return sDateFormat.format(new Date());
	}

	/**
	 * 时间字符串转化成时间戳
	 *
	 * @param date_str
	 * @return
	 */
  public static String date2TimeStamp(String date_str) { // 将时间转化为时间戳
    	String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.US);
			// Parsing uses the default time zone, and the milliseconds divided by 1000 give whole
			// seconds. Any failure, including a null or differently shaped string, is printed and
			// yields an empty string.
			s = String.valueOf((sdf.parse(date_str).getTime() / 1000));
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}
  public static  String  getMMDDHHmm(){
	  SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);  
	return sDateFormat.format(new Date());
  }
  /**
   * 根据出生年份计算年龄
   * @param birth_year
   * @return
   */
  public static int getAge(String birth_year){
	  int cur_year=getYear();
	 // trim tolerates surrounding spaces, but a non-numeric year throws NumberFormatException.
	 // Only years are counted, e.g. "1990" in 2014 gives 24 whether or not the birthday has
	 // passed.
	 int birthyear= Integer.valueOf(birth_year.trim());
	  return cur_year-birthyear;
  }
  
/**
 * 将时间戳转换为时间
 */
public static  String getYyMmDdFromString(String datestr){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// The inverse of date2TimeStamp: the seconds string is scaled back to milliseconds and
		// formatted in the default time zone. A non-numeric string throws NumberFormatException.
		return sdf.format(new Date(Long.parseLong(datestr)*1000));
 }
   ///----------------------------时间日期控件
private static Calendar cal=null;
private final static int TIME_DIALOG=1;
public final static int DATE_DIALOG=0;
/**
 * Builds a picker for DATE_DIALOG (0) or TIME_DIALOG (1) that opens at the current date or time.
 * Any other id returns null.
 */
public static Dialog onCreateDialog(int id,Context mcon ,final TextView datetv,final String str){
	Dialog dialog=null;
	switch(id){
	case DATE_DIALOG:
		cal=Calendar.getInstance();
		dialog= new DatePickerDialog(mcon,
			    new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						// The picker's month is zero-based, hence +1. Nothing is zero-padded, so
						// the prefix "出发：" with 22 October 2014 gives "出发：2014-10-22", and 5 March
						// gives "出发：2014-3-5".
						String strdata=str+
								year+"-"+(month+1)+"-"+dayOfMonth;
						datetv.setText(strdata.trim());
					}
			    }, 
			    cal.get(Calendar.YEAR) , 
			    cal.get(Calendar.MONTH), 
			    cal.get(Calendar.DAY_OF_MONTH) );
		break;
	case TIME_DIALOG:
		cal=Calendar.getInstance();
		dialog= new TimePickerDialog(mcon,
			    new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Hour and minute are joined by a dash without padding, e.g. 8-5 for
						// 08:05. The hour is 0 to 23 even though the false argument makes the
						// dialog show a 12-hour clock.
						datetv.setText((hourOfDay+"-"+minute));
					}
       }, cal.get(Calendar.HOUR_OF_DAY),
			    cal.get(Calendar.MINUTE), false);
		break;
	}
	return dialog;
}
/**
 * Months with 31 days and months with 30 days are kept as strings so getTomoData can match them
 * against String.valueOf(month).
 */
private static String []months_big={"1", "3", "5", "7", "8", "10", "12"};
private static String []months_little={"4", "6", "9", "11" };
private static List<String> list_big=Arrays.asList(months_big);
private static List<String> list_little=Arrays.asList(months_little);
/**
 * 获取明天的日期
 * 返回格式：年月日八点十八分
 *           如：2004年1月1日 08:18
 * @return
 */
 public static  String  getTomoData(){
	 // Works from the day and month numbers instead of adding a day to the Calendar. On day 30, a
	 // 31-day month moves to the 31st and a 30-day month rolls to the 1st of the next month. Day
	 // 31 always rolls over, with December going to January of the next year. The last day of
	 // February rolls to 1 March, and any other day just adds one. The time part is the fixed text
	 // 08:18.
	 Calendar calendar= 	Calendar.getInstance();
	int year= calendar.get(Calendar.YEAR);//获取年份
	int month= calendar.get(Calendar.MONTH)+1;//获取月份
	int day= calendar.get(Calendar.DATE);//获取天
	/*
	 * 判断值，大小月判断
	 */
	final int little_day=30;final int big_day=31;
	if(day==little_day){
		if(list_big.contains(String.valueOf(month)))
		{day=big_day;} if(list_little.contains(String.valueOf(month))){day=1;
	    if(month==12){month=1; year++;}else{month++;}}
	}else if(day==big_day){ day=1;
	  if(month==12){month=1; year++;}else{month++;}
	}else if(month==2&&day==calendar.getActualMaximum(Calendar.DAY_OF_MONTH)){day=1; month++;
	}else{day++;}
	return year+"年"+month+"月"+day+"日 "+"08:18";
 }
/**
 * 给出日期时间，判断显示为今天，昨天，MM-DD 或年月日
 * @return
 */
public static String getShowDateTime(String strdata){
 // The text before the first space is taken as the date. Input of ten characters or fewer, such as
 // a bare "2014-10-22", returns an empty string. Longer input must start with "yyyy-MM-dd", or the
 // splitting and number parsing throw.
 String showtime=strdata.split(" ")[0];
 Log.d("xwj", "时间："+showtime);
 if(strdata.length()>10)
 {
 int year=Integer.valueOf(showtime.split("-")[0].substring(2, 4));
 int month=Integer.valueOf(showtime.split("-")[1]);
 int day=Integer.valueOf(showtime.split("-")[2]);
 // This is the current month with every '0' removed, e.g. 10 becomes "1" and 5 stays "5". It
 // serves as an alternative match for month in the next two checks.
 String curmoth=String.valueOf(getMM()).replace("0", "").trim();
 // The checks run in order, and later matches overwrite earlier ones. With today 22 October 2014,
 // "2014-10-21 ..." gives 昨天 and "2014-10-22 ..." gives 今天. "2014-10-20 ..." or an earlier day of
 // the month gives 10月20日, and "2013-10-20 ..." gives 13年10月20日 with the two-digit year. Unmatched
 // dates, such as an earlier month of this year, keep the plain yyyy-MM-dd text.
 if(year==getYY()&&(month==getMM()||curmoth.equals(String.valueOf(month)))&&day+1==getDD())
 {showtime="昨天";}
 Log.d("xwj", "时间："+month+"***"+curmoth);
 if(year==getYY()&&(month==getMM()||curmoth.equals(String.valueOf(month)))&&day==(getDD()))
 {showtime="今天";}
 if(year==getYY()&&month==getMM()&&(day+2<getDD()||day+2==getDD())) 
 {showtime=month+"月"+day+"日";}
 if(year!=getYY()){showtime=year+"年"+month+"月"+day+"日";}
 }else{showtime="";}

 return showtime;
 }
}
