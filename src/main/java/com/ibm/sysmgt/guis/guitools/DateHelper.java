package com.ibm.sysmgt.guis.guitools;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Static helpers for CIM datetime strings (yyyymmddhhmmss.ffffff, a sign, then an offset in
 * minutes) and for slash-separated dates in the default locale's SHORT format.
 */
public class DateHelper
{
	/**
	 * Construction only prints a notice; every method is static.
	 */
	public DateHelper()
	{
		System.out.println("Obselecent use of DateHelper Utillity class, please do not Construct instances of this class rather " +
					"than statically use its functions");
	}
	
    /**
	*	Convert CIM datetime string to something like "03 / 31 / 64"
	*
	*	@param	cimFormatDate	CIM datetime string
	*	@return	a string	"01/31/64"
	*/	
    public static String CimDatetoString(String cimFormatDate)
	{
        Locale locale = Locale.getDefault();
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
	    
		String[]    datesplit = new String[3];
	
		// The first eight characters must be yyyymmdd digits. Shorter input throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		datesplit[0] = cimFormatDate.substring(0, 4) ;
		datesplit[1] = cimFormatDate.substring(4, 6) ;
		datesplit[2] = cimFormatDate.substring(6, 8) ;
	
		int year = Integer.parseInt(datesplit[0]) ;
		int month = Integer.parseInt(datesplit[1]) ;
		int day = Integer.parseInt(datesplit[2]) ;
	
		GregorianCalendar gc = new GregorianCalendar(locale);
		// Calendar months are zero-based, hence month-1. The time fields keep the moment the
		// calendar was created, which the date format ignores.
		gc.set(year, month-1, day) ;
	    
		String tdate = df.format(gc.getTime());
		// A formatted result of five characters or fewer is replaced by mm/dd/yy, built straight
		// from the CIM digits and always in that order.
		if ( 5 >= tdate.length())
		{
		 	tdate = datesplit[1] + "/" + datesplit[2] + "/" + datesplit[0].substring(2) ;
		}
		 
		return tdate;
    }

	/**
	*	Check if a string is a valid date string
	*
	*	@param	theDate	date string input
	*	@return	a boolean	true or false
	*/	
    public static boolean IsValidDate(String theDate)
    {
        Locale locale = Locale.getDefault();
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        int date[]=new int[4];
        // The slash check runs first and also fills in the part boundaries used below.
        if (!isValidDateFormat(theDate, date))
            return false;
        
        // parse the date
        Date parsed=null;
        try{
            parsed = df.parse(theDate);
        }catch(ParseException pe){
            return false;
        }
        
        int year, month, day;
        GregorianCalendar cal = new GregorianCalendar(locale);
        cal.setTime(parsed);
        year=cal.get(Calendar.YEAR);
        // reduce the year to its last two digits, as a two-digit part is typed
        year = year % 100;

	month=cal.get(Calendar.MONTH)+1;
	day=cal.get(Calendar.DAY_OF_MONTH);

	// check that each of the three substrings matches the parsed
	// year, month or day, whatever their order in the format
        char[][] token = new char[3][50];
        int[] intToken = new int[3] ; 

        // date holds -1, the two slash positions and the length, so part i runs from date[i]+1 up
        // to date[i+1]. A part longer than 50 characters does not fit the token buffer, and
        // getChars throws.
        for(int i=0; i<3; i++){
            theDate.getChars(date[i]+1, date[i+1], token[i], 0);    
            intToken[i] = toInteger(token[i], date[i+1] - date[i] - 1);
	    // same year reduction as above; month and day stay as they are
	    intToken[i] = intToken[i] % 100;

            // Each part only needs to equal one of the three parsed values; which part matches
            // which is not checked.
            if (intToken[i] != year && intToken[i] != month && intToken[i] != day){
                return false;
	    }
	}

        return true;
    }

	
	/**
	*	Helper functions to check if the date format is correct
	*
	*	@param	theDate	date string input
	*	@param	date receives the positions of the slashes, with -1 first and the string length last
	*	@return	a boolean	true or false
	*/	
    public static boolean isValidDateFormat(String theDate, int[] date)
    {
        // date needs at least four entries. For "1/2/3" it ends as {-1, 1, 3, 5}.
        int i = 0;

        //Looking for the slashes, and split them
        date[i] = -1;
        while (true) {        
            date[i+1] = theDate.indexOf('/',date[i]+1);
            if (date[i+1] == -1)
                break;
            i++;
            // A third slash fails at once.
            if (i > 2) 
                return false;
        } 
        // Rejects a slash as the first or last character and two slashes side by side, so no part
        // is empty.
        if ((0 == date[1]) || (theDate.length() - 1 == date[2]) || (date[2] - date[1] == 1))
            return false;   
        // Exactly two slashes are required.
        if (2 != i)
        {
            return false;
        }

        // The last entry holds -1 from the failed search until the length replaces it.
        date[3] = theDate.length();
        return true;
    }


	/**
	*	Check if two date string create a valid date range
	*
	*	@param	bdate, edate	two date string
	*	@return	a boolean	true or false
	*/	
    public static boolean isValidDateRange(String bdate, String edate)
    {
        // Japanese locales compare the three parts as plain numbers in year/month/day order. All
        // other locales parse with the SHORT format and compare the resulting calendars. An equal
        // begin and end date counts as valid.
        Locale locale = Locale.getDefault(); 
        String localeStr = locale.toString();
        boolean valid = false;
        // Only ParseException is caught; exceptions thrown by validateDates on malformed input
        // reach the caller.
        try{
            if(localeStr.equals("ja_JP") || localeStr.equals("ja")){
        	return DateHelper.validateDates(bdate, edate);
            } else {      
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
                Date parsed = df.parse(bdate);
                Date parsed2 = df.parse(edate);

                GregorianCalendar cal = new GregorianCalendar(locale);
                GregorianCalendar cal2 = new GregorianCalendar(locale);
                cal.setTime(parsed);
                cal2.setTime(parsed2);

            if(cal.before(cal2) || cal.equals(cal2)) 
                valid=true;
		}
	}catch(ParseException pe){
            valid=false;
        }
        return valid;
    }
    

	/**
	*	Check if a string is all int
	*
	*	@param	theInt	a string of digits
	*	@return	a boolean	true or false
	*/	
    public static boolean IsValidInt(String theInt)
    {
        // An empty string has no non-digit and returns true. Signs, spaces and non-ASCII digits
        // return false.
        char[] nums = theInt.toCharArray();
        for (int i = 0; i < nums.length; i++)
        {
            if (nums[i] < '0' || nums[i] > '9')
                return false;
        }
        return true;                   
    }


	/**
	*	Check if a string is all int within a range
	*
	*	@param	theInt	a string of digits
	*	@param	minNum, maxNum integers
	*	@return	a boolean	true or false
	*/	
    public static boolean IsValidInt(String theInt, int minNum, int maxNum)
    {
            if(minNum > maxNum)
                {
                    System.out.println("2nd parameter must be bigger than 3rd.");
                    return false;
                }

            char[] nums = theInt.toCharArray();
            for (int i = 0; i < nums.length; i++)
                {
                    if (nums[i] < '0' || nums[i] > '9')
                        return false;
                }
            // An empty string or digits beyond int range make parseInt throw
            // NumberFormatException. Both bounds are inclusive.
            int number = Integer.parseInt(theInt);
            if (minNum <= number && number <=maxNum)
                return true;
                else
                    return false;                        
    }


    /**
     * Translate the CIM date string into java.util.Date object
     *
     * @param cimDate		a CIM date string
     * @return a Date obj
     */
    public static Date parseCimDate (String cimDate)
    {
        // Positions: 0-3 year, 4-5 month, 6-7 day, 8-9 hour, 10-11 minute, 12-13 second, 15-20
        // fraction (not read), 21 sign, 22 onward offset minutes. Input shorter than 23 characters
        // throws.
        String[]    dateParts = new String[7];
        Locale locale = Locale.getDefault(); 
        
        dateParts[0] = cimDate.substring(0, 4) ;
        dateParts[1] = cimDate.substring(4, 6) ;
        dateParts[2] = cimDate.substring(6, 8) ;
        dateParts[3] = cimDate.substring(8, 10) ;
        dateParts[4] = cimDate.substring(10, 12);
        dateParts[5] = cimDate.substring(12, 14);
        dateParts[6] = cimDate.substring(22, cimDate.length());
            
        int year = Integer.parseInt(dateParts[0]) ;
        int month = Integer.parseInt(dateParts[1]) ;
        int day = Integer.parseInt(dateParts[2]) ;
        int hour = Integer.parseInt(dateParts[3]) ;
        int minute = Integer.parseInt(dateParts[4]) ;
        int second = Integer.parseInt(dateParts[5]) ;
            
        // one minute has 60000 ms  			
        int timezoneOffset = Integer.parseInt(dateParts[6]) * 60000;

        // if the sign is a dash, then the whole offset is negative
        if ( cimDate.charAt(21) == '-' ) 
        {
            timezoneOffset = -timezoneOffset;
        }
    
        // take the name of the first time zone that has this offset, at that offset all year
        String[] timeZones = TimeZone.getAvailableIDs( timezoneOffset );
            
        TimeZone tz = null;
        // getAvailableIDs matches the raw offset only, and the runtime decides which id comes
        // first. For example, "+060" asks for 3600000 ms. The CIM offset already holds any
        // daylight saving time, so the zone gets none.
        if ( timeZones.length > 0 ) 
        {
            tz = new SimpleTimeZone(timezoneOffset, timeZones[0]);    
        } 
        else 
        {
            /* 
             * java doesn't support this time zone, resort to default
             */
            tz = TimeZone.getDefault();
        }
        
        GregorianCalendar gc = new GregorianCalendar(locale);
            
        gc.setTimeZone(tz);
        gc.set(year, month-1, day, hour, minute, second) ;
        gc.set(Calendar.MILLISECOND, 0);
            
        return  gc.getTime();
    }

	/**
	*	Return the date elements from the cim datetime string
	*
	*	@param	cimDate	a string in the format of yyyymmddhhmmss.??????+??? or yyyymmddhhmmss.??????-???
	*	@return	an array of integers for day, month, year, hour, minutes, seconds, offset
	*/
    public static int[] parseCimDateElements(String cimDate)
    {
        // Array order is day, zero-based month, year, hour, minute, second and signed offset
        // minutes, the same layout that toCimDate(int[]) reads.
        int[]    dateParts = new int[7];
        try{
            dateParts[0] = Integer.parseInt(cimDate.substring(6, 8)) ; 
            dateParts[1] = Integer.parseInt(cimDate.substring(4, 6)) - 1; 
            dateParts[2] = Integer.parseInt(cimDate.substring(0, 4)); 
            dateParts[3] = Integer.parseInt(cimDate.substring(8, 10)); 
            dateParts[4] = Integer.parseInt(cimDate.substring(10, 12)); 
            dateParts[5] = Integer.parseInt(cimDate.substring(12, 14)); 
            dateParts[6] = Integer.parseInt(cimDate.substring(22,cimDate.length())); 
            if (cimDate.charAt(21) == '-'){
                dateParts[6] = -dateParts[6]; 
			}
		}catch(Exception e){
			// Any failure, including short input, yields this fixed set instead of an exception.
			// Month 12 lies outside the 0-11 range a successful parse gives.
			dateParts[0]=0;
			dateParts[1]=12;
			dateParts[2]=1900;
			dateParts[3]=0;			
			dateParts[4]=0;			
			dateParts[5]=0;				
			dateParts[6]=0;							
		}			
		return dateParts;
    }     
    

	
	/**
	*	Return the CIM date string from a date string
	*
	*	@param	theDate	date string
	*	@return	a cim datetime string, or null if the date can't be parsed
	*/
    public static String StringtoCimDate (String theDate)
    {
        // Parsed dates fall at local midnight, so the hour, minute and second of the CIM string
        // are 00.
        Locale locale = Locale.getDefault(); 
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        Date parsed;
        try{
            parsed = df.parse(theDate);
            return toCimDate(parsed);
        }catch(ParseException pe){
        }
        return null;
    }


	/**
	*	Return the CIM date string  
	*
	*	@param	dateParts	an array of integers: day, month, year, hour, minutes, seconds, offset
	*	@return	a cim datetime string 
	*/
    public static String toCimDate(int dateParts[])
    {
        int    day = dateParts[0];
        // The array month is zero-based, hence +1.
        int    month = dateParts[1] + 1;
        int    year = dateParts[2];
		int	   hour = dateParts[3];
		int	   minute = dateParts[4];
		int	   second = dateParts[5];
		int    offset = dateParts[6];
		StringBuffer sbuf = new StringBuffer();
		
		String val = Integer.toString(year);
		if(year<1000){sbuf.append('0');}		
		sbuf.append(val);

		val = Integer.toString(month);
		if(month<10){sbuf.append('0');}		
		sbuf.append(val);

		val = Integer.toString(day);
		if(day<10){sbuf.append('0');}		
		sbuf.append(val);

		val = Integer.toString(hour);
		if(hour<10){sbuf.append('0');}		
		sbuf.append(val);

		val = Integer.toString(minute);
		if(minute<10){sbuf.append('0');}		
		sbuf.append(val);

		val = Integer.toString(second);
		if(second<10){sbuf.append('0');}		
		sbuf.append(val);

		// The fraction is always written as zeros.
		sbuf.append(".000000");

		// add the sign
		sbuf.append((offset>=0)?'+':'-');

		// add the offset
		val = Integer.toString(Math.abs(offset));
		// The offset is padded to three digits after the sign: 5 gives "+005" and -60 gives
		// "-060".
		if(val.length() == 1){sbuf.append("00");}
		else if(val.length() == 2){sbuf.append('0');}
		sbuf.append(val);

        return sbuf.toString();
    }



	/**
	*	Return the CIM date string  
	*
	*	@param	theDate	a date obj
	*	@return	a cim datetime string 
	*/
    public static String toCimDate(Date theDate)
    {
        // All fields are read in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);

        TimeZone tz = cal.getTimeZone();

        int    year = cal.get(Calendar.YEAR);
        int    month = cal.get(Calendar.MONTH);
        int     day = cal.get(Calendar.DAY_OF_MONTH);
        int     ampm = cal.get(Calendar.AM_PM);
        int    hour = cal.get(Calendar.HOUR);
        // HOUR runs 0-11, so 1 pm gives 1+12 = 13.
        if(ampm == Calendar.PM){hour +=12;}
        int     minute = cal.get(Calendar.MINUTE);
        int    second = cal.get(Calendar.SECOND);
		int    fraction= cal.get(Calendar.MILLISECOND);
        int    timezoneOffset = tz.getOffset(theDate.getTime());

        // Converts milliseconds to minutes: 3600000 becomes 60.
        timezoneOffset = timezoneOffset / 60000;

        month = month + 1;

		StringBuffer cimdate = new StringBuffer();
		
		String val = Integer.toString(year);
		if(year<1000){cimdate.append('0');}		
		cimdate.append(val);

		val = Integer.toString(month);
		if(month<10){cimdate.append('0');}		
		cimdate.append(val);

		val = Integer.toString(day);
		if(day<10){cimdate.append('0');}		
		cimdate.append(val);

		val = Integer.toString(hour);
		if(hour<10){cimdate.append('0');}		
		cimdate.append(val);

		val = Integer.toString(minute);
		if(minute<10){cimdate.append('0');}		
		cimdate.append(val);

		val = Integer.toString(second);
		if(second<10){cimdate.append('0');}		
		cimdate.append(val);

		// add the miliseconds separator 
		cimdate.append('.');

		// add the microseconds
		fraction = fraction * 1000;
		// Pads the microsecond value to six digits: 45 ms becomes "045000".
		if(fraction<100000){cimdate.append('0');}		
		if(fraction<10000){cimdate.append('0');}		
		if(fraction<1000){cimdate.append('0');}		
		if(fraction<100){cimdate.append('0');}		
		if(fraction<10){cimdate.append('0');}		
		cimdate.append(fraction);
		
		// add the sign
		cimdate.append((timezoneOffset>=0)?'+':'-');

		// add the offset, padded to three digits as in the other toCimDate
		val = Integer.toString(Math.abs(timezoneOffset));
		if(val.length() == 1){cimdate.append("00");}
		else if(val.length() == 2){cimdate.append('0');}
		cimdate.append(val);
		
		return cimdate.toString();
	}
    

	/**
	 * Reads the first end characters as decimal digits: {'1','2'} with end 2 gives 1*10 + 2 = 12,
	 * and end 0 gives 0. A non-digit adds -1 times its place value.
	 */
	public static int toInteger(char[] s, int end)
	{
	    int    lastVal = 0;
	    
	    // from left to right
	    for (int i = 0; i < end; i ++)
	        lastVal += Character.digit(s[i], 10) * (int) (Math.pow(10, (end - i - 1))) ;
	    
	    return lastVal;
	}


	/**
	*	Check if two date string create a valid date range
	*
	*	@param	date1, date2	two date string
	*	@return	a boolean	true or false
	*/	
	public static boolean validateDates(String date1, String date2){
		// Both dates must be year/month/day, as Japanese short dates are, with at least three
		// parts. Fewer parts throw NoSuchElementException, and non-numbers throw
		// NumberFormatException.
		StringTokenizer st1 = new StringTokenizer(date1, "/");
		StringTokenizer st2 = new StringTokenizer(date2, "/");

		String token1[] = new String[3];
		String token2[] = new String[3];

		for(int i=0; i < 3; i++){
			token1[i] = st1.nextToken();
			token2[i] = st2.nextToken();
		} 
		
		int bdate_year = Integer.parseInt(token1[0]);
		int edate_year = Integer.parseInt(token2[0]);

		int bdate_month = Integer.parseInt(token1[1]);
		int edate_month = Integer.parseInt(token2[1]);

		int bdate_day = Integer.parseInt(token1[2]);
		int edate_day = Integer.parseInt(token2[2]);

		// Compares year, then month, then day as plain numbers. Equal dates are valid, and a
		// two-digit year is compared as written, not widened.
		if(bdate_year > edate_year) {
			return false;
		}else if(bdate_year == edate_year){
			if(bdate_month > edate_month){
				return false;
			}
			else if(bdate_month == edate_month){
				if(bdate_day > edate_day) {
					return false;
				}else {
					return true;
				}
			}	
		}
		return true;
	}
	
}
