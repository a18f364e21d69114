/*
 * Static helpers for yyyyMMdd date strings, covering reformatting, today's date, month ends and
 * validation, plus whole-file Shift_JIS reading, '*' wildcard matching and zero-padding of
 * numbers. The methods keep no state and work on fixed substring positions, so inputs must have
 * the expected layout.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil
{
    /**
     * Reorders yyyyMMdd into MM/DD/YYYY, so "20240315" gives "03/15/2024". Anything past eight
     * characters is ignored.
     */
    static String formatDate(String dateYYYYMMDD)
    {
        if (dateYYYYMMDD == null || dateYYYYMMDD.length() < 8)
        {
            return null;
        }

        StringBuffer dateText = new StringBuffer();
        dateText.setLength(0);

        dateText.append(dateYYYYMMDD.substring(4, 6) + "/");  //MM
        dateText.append(dateYYYYMMDD.substring(6, 8) + "/");  //DD
        dateText.append(dateYYYYMMDD.substring(0, 4));        //YYYY

        return dateText.toString();
    }

    /**
     * Turns yyyyMMddHHmmss into "YYYY/MM/DD HH:MI:SS", so "20240315093000" gives "2024/03/15
     * 09:30:00".
     */
    static String formatDateTime(String dateTimeText)
    {
        if (dateTimeText == null || dateTimeText.length() < 14)
        {
            return null;
        }

        StringBuffer dateText = new StringBuffer();
        dateText.setLength(0);

        dateText.append(dateTimeText.substring(0,4)  + "/");   //YYYY
        dateText.append(dateTimeText.substring(4,6)  + "/");   //MM
        dateText.append(dateTimeText.substring(6,8)  + " ");   //DD
        dateText.append(dateTimeText.substring(8,10) + ":");   //HH
        dateText.append(dateTimeText.substring(10,12)+ ":");   //MI
        dateText.append(dateTimeText.substring(12,14));        //SS

        return dateText.toString();
    }
    /**
      * currently date text <br>
      * date format: yyyyMMdd
      */
    public  static  String todayYearMonthDay()
    {
        GregorianCalendar today = new GregorianCalendar();
        StringBuffer      dateText = new StringBuffer();

        dateText.setLength(0);
        dateText.append(today.get(GregorianCalendar.YEAR));
        // Calendar months are zero-based, hence the +1. Month and day get a leading zero below ten
        // to keep the result at eight digits.
        int monthTmp = today.get(GregorianCalendar.MONTH)+1;
        if (monthTmp < 10)
        {
            dateText.append(0);
        }
        dateText.append(monthTmp);

        int dayTmp = today.get(GregorianCalendar.DATE);
        if (dayTmp < 10)
        {
            dateText.append(0);
        }
        dateText.append(dayTmp);

        return dateText.toString();
    }

    /**
     * Uses the long English date and time style of the default time zone.
     */
    static String currentDateTimeText()
    {
        DateFormat dateFormatter;
        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,Locale.ENGLISH);
        Date today = new Date();
        return dateFormatter.format(today);
    }

    /**
      * currently date text <br>
      * date format: yyyyMM + "01"
      */
    public static String firstDayOfThisMonth()
    {
        return (todayYearMonthDay().substring(0,6) + "01");
    }

    /**
      * last day of this month text <br>
      * date format: yyyyMMdd
      */
    public static String lastDayOfThisMonth()
    {
        return lastDayOfMonth(firstDayOfThisMonth());
    }

    /**
      * last day of the month of baseDay text <br>
      * @return java.lang.String datre format: yyyyMMdd
      * @param baseDay java.lang.String date format: yyyyMMdd
      */
    public static String lastDayOfMonth(String baseDay)
    {
        if (baseDay == null)  return null;

        int dayTmp = 0;
        // The calendar starts at the current time and only year, month and day are reset, which is
        // enough because only the day field is read.
        GregorianCalendar firstDay = new GregorianCalendar();

        //計算计算月末日期
        firstDay.set(DateUtil.parseYear(baseDay),            //年
                     DateUtil.parseMonth(baseDay),           //月
                     1);                                     //日
        // Passing the one-based month to the zero-based calendar lands on the first day of the
        // following month, and stepping back one day gives the month end. For "20240215",
        // set(2024, 2, 1) is March 1, and minus one day is Feb 29, giving "20240229". December
        // rolls into January of the next year and back to the 31st.
        firstDay.add(GregorianCalendar.DATE,-1);          //当月末日期
        dayTmp = firstDay.get(GregorianCalendar.DATE);    //取得当月末日期
        // The day needs no padding because a month end is always 28 or more.
        return (baseDay.substring(0,6) + Integer.toString(dayTmp));
    }

    /**
     * 日付をバリデートします。
     *
     * @param date yyyyMMdd 形式の日付文字列
     * @return 日付の妥当性を返します。（日付として妥当＝true）
     *
     */
    public static boolean isValidDate(String date) {

      // Non-digit text makes parseInt throw NumberFormatException rather than return false.
      if (date.length() != 8) {
        // 長さ不正
        return false;
      } else {
        // 年月日をそれぞれバリエーションチェック
        return isValidDate(Integer.parseInt(date.substring(0, 4)),
                           Integer.parseInt(date.substring(4, 6)),
                           Integer.parseInt(date.substring(6, 8)));
      }
    }

    /**
      * 日付が正しい範囲内かパルス <br>
      */
    public static boolean isValidDate(int Year,int Month,int Day)
    {
        int addDay = 31;

        // 年の範囲チェック
        if (Year < 0) {
          return false;
        }

        // 月の範囲チェック
        if (Month < 1 || Month > 12) {
          return false;
        }

        // 日の範囲チェック
        if (Day < 1) {
          return false;
        }
        switch(Month){
          // 31日あるのはこんくらい
          case 1:
          case 3:
          case 5:
          case 7:
          case 8:
          case 10:
          case 12:
            addDay = 31;
            break;

          case 2:
            // うるう年を考慮
            if (((Year % 4) == 0  &&
                (Year % 100) != 0) ||
                (Year % 400) == 0
               ) {
              addDay = 29;
            } else {
              addDay = 28;
            }
            break;

          // 30日の月
          case 4:
          case 6:
          case 9:
          case 11:
            addDay = 30;
            break;

          default :
            break;
        }
        if (Day > addDay) {
          return false;
        }

        return true;
    }

    /**
      * parse year <br>
      * date format: yyyyMMdd or yyyyMM
      */
    public static int parseYear(String baseDay)
    {
        return Integer.parseInt(baseDay.substring(0,4));
    }

    /**
      * parse month <br>
      * date format: yyyyMMdd or yyyyMM
      */
    public static int parseMonth (String baseDay)
    {
        return Integer.parseInt(baseDay.substring(4,6));
    }

    /**
      * parse day <br>
      * date format: yyyyMMdd
      */
    public static int parseDay(String baseDay)
    {
        return Integer.parseInt(baseDay.substring(6,8));
    }

    /**
      * reads a whole SJIS text file; null if missing, unreadable or empty
      */
    public static String readTextFile(String fileName)
    {
        // Reads in 256-character chunks until read returns -1, appending only the characters
        // actually read in each chunk.
        StringBuffer sb = new StringBuffer(0);
        InputStreamReader reader = null;
        char[] buffer = new char[256];
        int    readCharCount;
        String encoding = "SJIS";
        try
        {
            reader = new InputStreamReader(new FileInputStream(fileName),encoding);
            while ((readCharCount = reader.read(buffer)) != (-1) )
            {
                sb.append(buffer,0,readCharCount);
            }
            reader.close();
        }
        catch (FileNotFoundException ex)
        {
            return null;
        }
        catch (IOException ex)
        {
            FileUtil.closeQuietly(reader);
            return null;
        }

        if ( sb.length() == 0 )
        {
            return null;
        }
        else
        {
            return sb.toString();
        }
    }

    /**
      * matches text against a pattern that may contain '*' wildcards
      */
    public static boolean matchesWildcard(String text, String wildcard)
    {
        String wc = null;
        int lenWildcard = 0;

        if (text == null || wildcard == null)
        {
            return false;
        }
        // Without '*', the match is exact equality.
        if (wildcard.indexOf('*') == (-1))
        {
            return text.equals(wildcard);
        }

        int startIdx = 0;
        int nowIdx = 0;
        int searchIdx = 0;

        lenWildcard  = wildcard.length();

        // The pattern is consumed segment by segment between '*'s. The part before the first '*'
        // must be a prefix, each middle part must occur in order at or after searchIdx, and the
        // part after the last '*' must be a suffix. For "AB*CD*" against "ABxxCDyy", "AB" is a
        // prefix, "CD" is found at 4, startIdx reaches 6 and the loop ends with true.
        for (;lenWildcard > startIdx;)
        {
            nowIdx = wildcard.indexOf('*',startIdx);
            if (nowIdx == (-1))
            {
                String tmp = wildcard.substring(startIdx);
                if (text.endsWith(tmp) && text.length() - tmp.length() >= searchIdx)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            if (startIdx == 0)
            {
                if (nowIdx != 0)
                {
                    wc = wildcard.substring(startIdx,nowIdx);
                    if (text.startsWith(wc))
                    {
                        searchIdx = nowIdx;
                        startIdx = nowIdx + 1;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    // A leading '*' sets no prefix requirement, so "*LOG" reduces to an
                    // endsWith("LOG") check.
                    startIdx = nowIdx + 1;
                }
            }
            else
            {
                wc = wildcard.substring(startIdx,nowIdx);
                searchIdx = text.indexOf(wc,searchIdx);
                if (searchIdx != (-1))
                {
                    searchIdx = searchIdx + wc.length();
                    startIdx = nowIdx + 1;
                }
                else
                {
                    return false;
                }
            }
        }
        return true;
    }

    public static String padLong(int figures, long orgNum)
    {
        StringBuffer rString = new StringBuffer(Long.toString(orgNum));
        String zeros = new String("0000000000000000000000000000000");

        // Takes figures minus digit-count zeros from the 31-zero table, so padLong(5, 42) gives
        // "00042". A number wider than figures, or figures above 31 plus its length, makes
        // substring throw StringIndexOutOfBoundsException.
        return zeros.substring(0,(figures - rString.length())).concat(rString.toString());
    }

    public static String padLeft(int figures, int orgNum)
    {
        StringBuffer rString = new StringBuffer(Integer.toString(orgNum));
        String zeros = new String("0000000000000000000000000000000");

        return zeros.substring(0,(figures - rString.length())).concat(rString.toString());
    }

    public static String padComplement(int figures,long orgNum)
    {
        long complement = 1874919423;
        long compOrgNum;

        // Subtracts from a fixed constant before padding, so larger inputs produce smaller padded
        // strings.
        compOrgNum = complement - orgNum;
        return padLong(figures,compOrgNum);
    }
}
