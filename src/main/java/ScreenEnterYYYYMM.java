/*
 * Builds an AWT panel for picking a year and a month, then reads the choice back as a YYYYMM
 * string. Display lays out a grid of labels and two Choice lists, each with a placeholder as item
 * 0, and can preselect year and month from EndMsg. GetYYYYMM turns the selected indices into text,
 * or returns null while either list shows its placeholder. The class listens to both lists so that
 * picking the placeholder in one also resets the other to its placeholder.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ScreenEnterYYYYMM implements ItemListener {

	Panel P;
	Choice CYYYY = new Choice();
	Choice CMM = new Choice();
	int StartYYYYValue;
	int EndYYYYValue = DateUtil.parseYear(DateUtil.todayYearMonthDay());

  ScreenEnterYYYYMM(){

	}

  Panel Display(String Title, String StartMsg, String EndMsg){

		P = new Panel();
		GridBagLayout gridbag = new GridBagLayout();    
		P.setLayout(gridbag);

  	if (Title != null)
    { 
			Label Lbl = new Label(Title);
	  	Lbl.setForeground(Color.blue);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
	 		c.gridwidth = GridBagConstraints.REMAINDER;
			gridbag.setConstraints(Lbl, c);
			P.add(Lbl);
    }

  // A blank first-column cell shifts the Year and Month labels one column right, so they sit above
  // the two lists, which follow the StartMsg label in the next row.
  if (StartMsg != null)
    { 
   	P.add(new Label(" "));
    }

  Label LblYYYY = new Label("Year");
	GridBagConstraints ConsYYYY = new GridBagConstraints();
  gridbag.setConstraints(LblYYYY, ConsYYYY);
  P.add(LblYYYY);

  Label LblMM = new Label("Month");
	GridBagConstraints ConsMM = new GridBagConstraints();
 	ConsMM.gridwidth = GridBagConstraints.REMAINDER;
  gridbag.setConstraints(LblMM, ConsMM);
  P.add(LblMM);

  if (StartMsg != null)
    {	Label Lbl = new Label(StartMsg);
			GridBagConstraints ConsLbl = new GridBagConstraints();
 			gridbag.setConstraints(Lbl, ConsLbl);
  		P.add(Lbl);
    }

	CYYYY.addItem("****");
  // Years run from 1990 through the current year after the placeholder, so index k maps to year
  // 1989+k.
  for(int i=1990; i<EndYYYYValue+1; i++)
	{
		CYYYY.addItem(Integer.toString(i));
	}
  int StartYYYY = 0;
  if (EndMsg != null)
     { 
     // Example: a year of 1995 read from EndMsg selects index 6.
     StartYYYY = DateUtil.parseYear(EndMsg);
     StartYYYY = (StartYYYY - 1990) + 1;   // 1st selection item is the "****" placeholder
     }

	CYYYY.select(StartYYYY);
  CYYYY.addItemListener(this);
  GridBagConstraints ConsStartYYYY = new GridBagConstraints();
  gridbag.setConstraints(CYYYY, ConsStartYYYY);
  P.add(CYYYY);

  CMM.addItem("**");
	for(int i=1; i<13; i++)
	{	CMM.addItem(Integer.toString(i));
	}
  int StartMM = 0;
  if (EndMsg != null)
     { StartMM = DateUtil.parseMonth(EndMsg);
     CMM.select(StartMM);
     }

	GridBagConstraints ConsStartMM = new GridBagConstraints();
 	ConsStartMM.gridwidth = GridBagConstraints.REMAINDER;
  gridbag.setConstraints(CMM, ConsStartMM);
  CMM.addItemListener(this);
 	P.add(CMM);

  return P;
  }

	String GetYYYYMM(){

  int iYYYY;
  if ((iYYYY = CYYYY.getSelectedIndex()) == 0){ return null;}

  int iMM;
  if ((iMM = CMM.getSelectedIndex()) == 0){  return null; }

  String sMM;
  // Example: year index 35 and month index 3 give "2024" + "03" = "202403".
  if (iMM < 10){sMM = "0" + Integer.toString(iMM);
  } else { sMM = Integer.toString(iMM); }
  
  return Integer.toString(1990+iYYYY-1)  + sMM;
	}  

	public void itemStateChanged(ItemEvent ie){

  if (ie.getSource() == CYYYY){
   if (CYYYY.getSelectedIndex() == 0){CMM.select(0); return;}
   
  }else if (ie.getSource() == CMM){   
   if (CMM.getSelectedIndex() == 0){CYYYY.select(0);}
  }
  
	}
}
