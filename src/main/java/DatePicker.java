/*
 * Builds an AWT panel with year, month and day drop-downs and keeps the chosen date in the year,
 * month and day fields, where 0 means not chosen. createPanel must run first: it fills the lists,
 * preselects an optional default date and registers this object as their listener.
 * itemStateChanged then updates the fields as the user picks, resetting lists on placeholders or
 * invalid combinations. formatDate turns the fields into a yyyyMMdd string or null.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DatePicker implements ItemListener {
    Panel panel;
    Choice yearChoice = new Choice();
    Choice monthChoice = new Choice();
    Choice dayChoice = new Choice();
    private int year;
    private int month;
    private int day;
    int spareYear = 0;
    /**
     * This is computed once per instance and used both to build the year list and to turn a list
     * index back into a year.
     */
    int currentYear = DateUtil.parseYear(DateUtil.todayYearMonthDay());

    DatePicker() {

    }

    Panel createPanel(String heading, String subTitle, String defaultDate) {
        panel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);

        // add the header
        if (heading != null) {
            // The heading fills a row of its own through REMAINDER.
            Label labelHeading = new Label(heading); 
            labelHeading.setForeground(Color.blue);
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(labelHeading,c);
            panel.add(labelHeading);
        }

        // add some blank space
        if (subTitle != null)
        {
            Label blankSpace = new Label(" ");
            panel.add(blankSpace);
        }

        if (subTitle != null)
        {
            // With a subtitle, the next row reads blank label, subtitle, then the three lists,
            // with the day list ending the row.
            Label subHeading = new Label(subTitle);
            GridBagConstraints c = new GridBagConstraints();
            gbl.setConstraints(subHeading,c);
            panel.add(subHeading);
        }

        // Index 0 is the placeholder, and index k holds currentYear - k + 1, running down to 1990.
        // For example, index 1 is currentYear and index 3 is currentYear - 2.
        yearChoice.addItem("****");
        for (int i = currentYear; i > 1989; i--)
        {
            yearChoice.addItem(Integer.toString(i));
        }
        year = 0;
        int index = 0;
       // The default year is converted to its list index by the inverse formula. Without a
       // default, index 0 keeps the placeholder selected and year stays 0.
       if (defaultDate != null) {
            index = DateUtil.parseYear(defaultDate);
            year = index;
            index = currentYear - index+1;
        }
        yearChoice.select(index);
        yearChoice.addItemListener(this);
        GridBagConstraints c2 = new GridBagConstraints();
        gbl.setConstraints(yearChoice,c2);
        panel.add(yearChoice);

        // Because the placeholder sits at index 0, the index of months 1 to 12 equals the month
        // number, so the parsed month selects directly. The day list works the same way for 1 to
        // 31.
        monthChoice.addItem("**");
        for (int i = 1; i < 13; i++)
        {
            monthChoice.addItem(Integer.toString(i));
        }
        index = 0;
        month = 0;
        if (defaultDate != null) {
            index = DateUtil.parseMonth(defaultDate);
            month = index;
            monthChoice.select(index);
        }
        GridBagConstraints c3 = new GridBagConstraints();
        gbl.setConstraints(monthChoice,c3);
        monthChoice.addItemListener(this);
        panel.add(monthChoice);

        dayChoice.addItem("**");
        for (int i = 1; i < 32; i++)
        {
            dayChoice.addItem(Integer.toString(i));
        }
        index = 0;
        day =0;
        if (defaultDate != null) {
            index = DateUtil.parseDay(defaultDate);
            day = index;
            dayChoice.select(index);
        }
        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(dayChoice,c4);

        dayChoice.addItemListener(this);
        panel.add(dayChoice);
        return panel;
    }

    // returns the selected date as yyyyMMdd, or null if none or invalid
    String formatDate() {
        String yearStr = "";
        String monthStr = "";
        String dayStr = "";
        // No year chosen means no date. A month or day of 0 is passed on to isValidDate.
        if (year == 0)
        {
         return null;
        }
        
        // check for valid date at the end
        if (!DateUtil.isValidDate(year,month,day)) {
              return null;
        }

        // add a leading zero to month
        if (month < 10) {
             monthStr = ("0" + Integer.toString(month));
        }
        else  {
           monthStr = Integer.toString(month);
         }

        // now add a leading zero to day
        if (day < 10) {
             dayStr = ("0" + Integer.toString(day));
        }
        else  {
           dayStr = Integer.toString(day);
         }

        yearStr=Integer.toString(year);
        return yearStr+monthStr+dayStr;

    }
    public void itemStateChanged(ItemEvent evt) {

        boolean invalidSpecified = false;

        // The fields are refreshed only when all three lists hold real values. The year reverses
        // the list formula, while month and day equal their indices. If any list shows its
        // placeholder, the fields keep their earlier values unless a reset below clears them.
        if ((yearChoice.getSelectedIndex()!= 0) &&  (monthChoice.getSelectedIndex() != 0) && (dayChoice.getSelectedIndex()!=0)) {
           year = currentYear - yearChoice.getSelectedIndex()+1;
           month = monthChoice.getSelectedIndex();
          day = dayChoice.getSelectedIndex();

        // check for valid date at the end
        if (!DateUtil.isValidDate(year,month,day)) {
              invalidSpecified =true;
        }
       }

        // Choosing the year placeholder clears all three lists and fields. An invalid full date
        // instead resets only the year list and zeroes year, leaving month and day as just read,
        // so formatDate returns null.
        if (evt.getSource() == yearChoice) {
             if (yearChoice.getSelectedIndex() == 0) {
                           monthChoice.select(0);
                           dayChoice.select(0);
                           day=0;
                           month=0;
                           year =0;
             }
             // special case for invalid dates specified
             if (invalidSpecified) {
                           yearChoice.select(0);
                           year=0;
                           return;
             }
        }

        // The same rules apply to the month list.
        if (evt.getSource() == monthChoice) {
          if (monthChoice.getSelectedIndex() == 0) {
                           yearChoice.select(0);
                           dayChoice.select(0);
                           day=0;
                           month=0;
                           year =0;
            }
          if (invalidSpecified) {
                           monthChoice.select(0);
                           month=0;
                           return;
           }

        }

        // The same rules apply to the day list.
        if (evt.getSource() == dayChoice) {

          if (dayChoice.getSelectedIndex() == 0) {
                           yearChoice.select(0);
                           monthChoice.select(0);
                           day=0;
                           month=0;
                           year =0;
          }

          if (invalidSpecified) {
                           dayChoice.select(0);
                           day=0;
           }
       }

 }



 }
