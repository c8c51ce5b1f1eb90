/*
 * Turns byte counts into localized display strings. Each method first picks the largest binary
 * (1024-based) unit the count reaches. It then rounds to a power of two, truncates to a short
 * decimal, or formats with a fixed number of fraction digits. All methods are static and share
 * lazily created state: the GuiResource bundle for unit labels, a cached decimal separator and two
 * NumberFormat instances, each built on first use with the default locale and kept afterwards.
 * Unit labels are looked up under the key "byteunit." followed by b, kb, mb, gb or tb.
 */
package com.ibm.sysmgt.guis.guitools;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class  ConvertUnit
{
    
	/**
	 * Binary unit sizes; each is 1024 times the one before, so tb is 2^40 and fits easily in a
	 * long.
	 */
	static long	kb = 1024;
    static long	mb = 1024 * kb;
    static long	gb = 1024 * mb;
    static long	tb = 1024 * gb;

	/**
	 * Created on first use by whichever method needs a label, then reused by all of them; the
	 * default locale at that moment fixes the label language for later calls.
	 */
	private static ResourceBundle	resourceBundle	= null;
    /**
     * Zero means the separator has not been read yet; getBytesProperUnitString fills it once from
     * the default locale.
     */
    static char decimal_char = 0;

    /**
     * Each formatter is built once; fraction_formatter has its digit counts reset on every call,
     * so its settings always match the latest request.
     */
    private static NumberFormat fraction_formatter = null;
    private static NumberFormat percent_formatter = null;
	
	// This function is different from the one below, because this one converts bytes number like 1524 KB, 4 TB
	// to the nearest power of two in its unit.
	public static String getBytesProperUnitStringforSingleMemory(long bytes)
	{
		double figure;
		String str;
		int i;
		double dMin;
		double dTmp;
		int iMin=0;
		long lFindFigure;
		long remain = 0;
		
		// Integer division drops the remainder before widening to double, so 1.9 GB gives a figure
		// of 1. Zero and negative input fall to the byte branch.
		if(bytes >= tb) 
		{
			remain = bytes % tb;
			figure = bytes / tb;
			str = "tb";
		}
		else if(bytes >= gb)
		{
			remain = bytes % gb;
			figure = bytes / gb;
			str = "gb";
		}
		else if(bytes >= mb)
		{
			remain = bytes % mb;
			figure = bytes / mb;
			str = "mb";
		}
		else if(bytes >= kb)
		{
			figure = bytes / kb;
			str = "kb";
		}
		else
		{
			figure = bytes;
			str = "b";
		}
		
		// determine which power of 2 figure is closest to
		dMin = Math.abs(figure - Math.pow(2, 0));
		iMin = 0;	
		// Candidates are only 2^0 through 2^9, and the strict comparison keeps the smaller power
		// on a tie: 3 becomes 2, 6 becomes 4, 1000 becomes 512 and 0 becomes 1.
		for (i=0; i<10; i++)
		{
			dTmp = Math.abs(figure - Math.pow(2, i));
			if (dTmp< dMin)
			{
				dMin = dTmp;
				iMin = i;
			}
		}

		lFindFigure = (long)Math.pow(2, iMin);
		StringBuffer buf= new StringBuffer(20);
		buf.append(Long.toString(lFindFigure));
		buf.append(" ");
		if(resourceBundle == null)
         {
            resourceBundle = ResourceBundle.getBundle
                    ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        }
		buf.append(resourceBundle.getString("byteunit."+str));
		return buf.toString();	        
    }


	public static String getBytesProperUnitString(long bytes)
	{
		long figure=0;
		String str=null;
		long remain = 0;
		long unit = 0;
		
		if(bytes >= tb) 
		{
			remain = bytes % tb;
			figure = bytes / tb;
			str = "tb";
			unit = tb;
		}
		else if(bytes >= gb)
		{
			remain = bytes % gb;
			figure = bytes / gb;
			str = "gb";
			unit = gb;
		}
		else if(bytes >= mb)
		{
			remain = bytes % mb;
			figure = bytes / mb;
			str = "mb";
			unit = mb;
		}
		else if(bytes >= kb)
		{
			remain = bytes % kb;
			figure = bytes / kb;
			str = "kb";
			unit = kb;
		}
		else
		{
			remain = 0;
			figure = bytes;
			str = "b";
			unit = 1;
		}
		
		StringBuffer buf= new StringBuffer(Long.toString (figure));
		// Only figures under 10 get decimals, so 12.7 MB shows as "12".
		if ( figure < 10 &&  0 != remain )
		{	
			// The fraction is truncated to hundredths. For 1.25 GB the remainder is 256 MB and
			// 100*256MB/1GB is 25, giving "1.25". For 1.08 GB this is 8, the one-digit branch then
			// yields 0, and no fraction is shown.
			if ( 100* remain / unit >= 10 ) // two digits
			{
				figure = 100* remain /unit;
			}
			else // only one digit 
			{
				figure = 10* remain /unit;
			}
				
			if ( figure > 0 )
			{	
            if(0 ==decimal_char)
            {   
            	DecimalFormatSymbols symbols= 
            	    new DecimalFormatSymbols();
                decimal_char = symbols.getDecimalSeparator();
            }
				buf.append(decimal_char);
				buf.append(String.valueOf(figure));
			}
		}
		buf.append(" ");
		if(resourceBundle == null)
         {
            resourceBundle = ResourceBundle.getBundle
                    ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        }
		buf.append(resourceBundle.getString("byteunit."+str));
		return buf.toString();	        
    }

	public static String getBytesProperUnitStringWithFraction(long bytes, int fractionDigit)
	{
		String str=null;
		long unit = 0;
		
		if(bytes >= tb) 
		{
			str = "tb";
			unit = tb;
		}
		else if(bytes >= gb)
		{
			str = "gb";
			unit = gb;
		}
		else if(bytes >= mb)
		{
			str = "mb";
			unit = mb;
		}
		else if(bytes >= kb)
		{
			str = "kb";
			unit = kb;
		}
		else
		{
			str = "b";
			unit = 1;
		}
		
		
		// the formatter is made once and takes each call's fraction digits
		if(null==fraction_formatter)
		{
			fraction_formatter = NumberFormat.getInstance();
		}
		fraction_formatter.setMaximumFractionDigits(fractionDigit);
		fraction_formatter.setMinimumFractionDigits(fractionDigit);
		
        StringBuffer buf= new StringBuffer();
		double dbFigure = (double)bytes/unit;
		// Exact multiples print without fraction digits, so 2048 bytes is "2 KB". With two digits,
		// 1536 bytes is "1.50 KB" in a US locale, and the formatter also applies locale grouping.
		if ( 0 != ((double)bytes % unit))
		{
			buf.append(fraction_formatter.format(dbFigure));
		}
		else
		{
			buf.append(Long.toString ((long)dbFigure));
		}
	
		buf.append(" ");
		if(resourceBundle == null)
         {
            resourceBundle = ResourceBundle.getBundle
                    ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        }
		buf.append(resourceBundle.getString("byteunit."+str));
		return buf.toString();	        
    }
    /**
     * Returns the power-of-two figure scaled back to bytes: 3000 MB has figure 2 (integer division
     * by gb), so the result is 2 * gb.
     */
    public static long getProperFigure(long bytes)
	{
		double figure;
		long unit;
		int i;
		double dMin;
		double dTmp;
		int iMin=0;
		
		if(bytes >= tb) 
		{
			figure = bytes / tb;
			unit = tb;
		}
		else if(bytes >= gb)
		{
			figure = bytes / gb;
			unit = gb;
		}
		else if(bytes >= mb)
		{
			figure = bytes / mb;
			unit = mb;
		}
		else if(bytes >= kb)
		{
			figure = bytes / kb;
			unit = kb;
		}
		else
		{
			figure = bytes;
			unit = 1;
		}
		
		// determine which power of 2 figure is closest to
		dMin = Math.abs(figure - Math.pow(2, 0));
		iMin = 0;	
		for (i=0; i<10; i++)
		{
			dTmp = Math.abs(figure - Math.pow(2, i));
			if (dTmp< dMin)
			{
				dMin = dTmp;
				iMin = i;
			}
		}

		return (long)Math.pow(2, iMin) * unit;	        
    }

    /**
     * Returns only the localized label of the unit the other methods would choose for the same
     * count, without the number.
     */
    public static String getBytesProperUnit(long bytes)
    {
    
        String str = null;
        if(bytes >=tb)
            str = "tb";
        else if(bytes >= gb)
	    str =  "gb";
        else if(bytes >= mb)
	    str =  "mb";
        else if(bytes >= kb)
	    str =  "kb";
        else 
	    str =  "b";

        if(resourceBundle == null)
        {
            resourceBundle = ResourceBundle.getBundle
            ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        
        }
        return resourceBundle.getString("byteunit."+str);
    }


	// get the power of two nearest to the size in its unit
	public static int getProperIntforSingleMemory(long bytes)
	{
		double figure;
		int i;
		double dMin;
		double dTmp;
		int iMin=0;
		
		if(bytes >= tb) 
		{
			figure = bytes / tb;
		}
		else if(bytes >= gb)
		{
			figure = bytes / gb;
		}
		else if(bytes >= mb)
		{
			figure = bytes / mb;
		}
		else if(bytes >= kb)
		{
			figure = bytes / kb;
		}
		else
		{
			figure = bytes;
		}
		
		// determine which power of 2 figure is closest to
		dMin = Math.abs(figure - Math.pow(2, 0));
		iMin = 0;	
		for (i=0; i<10; i++)
		{
			dTmp = Math.abs(figure - Math.pow(2, i));
			if (dTmp< dMin)
			{
				dMin = dTmp;
				iMin = i;
			}
		}
		// Same rounding as getProperFigure but without the unit, so 768 MB and 768 KB both give
		// 512.
		return (int)Math.pow(2, iMin);	        
    }

    /**
     * The percent format multiplies by 100, so 0.25 gives "25%" in a US locale.
     */
    public static String formatPercentage(double percentage)
	{
		if(null==percent_formatter)
		{
			percent_formatter = NumberFormat.getPercentInstance();
		}
		return percent_formatter.format(percentage);
	}
   
    private static ResourceBundle getResource()
    {
        
        if(resourceBundle == null)
        {
            resourceBundle = ResourceBundle.getBundle
            ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        }
        return resourceBundle;
    }
    /**
     * unit is the key suffix, such as "gb"; a suffix with no entry makes getString throw
     * MissingResourceException.
     */
    public static String getUnitsLabel(String unit)
    {
        if(resourceBundle == null)
        {
            resourceBundle = ResourceBundle.getBundle
            ("com.ibm.sysmgt.guis.guitools.GuiResource", Locale.getDefault());
        }
        return resourceBundle.getString("byteunit."+unit);
    }
    
} // Class ConvertUnit
