/*
 * Draws the current date, time or both as a row of GIF images, with one image per digit and marks
 * between the fields, and redraws about once a second. init reads the ABOUT and PATH parameters
 * and loads images 0.gif to 15.gif, waiting until they finish. It then registers for clicks and
 * starts a thread that calls repaint each second. paint reads the clock, splits each field into
 * digits and draws them left to right, moving each image right by the width of the one before. A
 * click opens a DateAbout window, unless ABOUT is NONE, and that window clears the reference when
 * it goes away so only one is open at a time.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;

public class DrawDate extends Applet implements Runnable,MouseListener {

  DateAbout abt;
  /**
   * Indices 0 to 9 hold the digit images; drawNum uses each number directly as an index.
   */
  Image img[];
  Thread thread;
  /**
   * False only when the ABOUT parameter is exactly "NONE"; mouseClicked checks it.
   */
  boolean abtFlag;

  public void paint(Graphics g){
    Calendar cal=Calendar.getInstance();
    int year=cal.get(Calendar.YEAR);
    int month=cal.get(Calendar.MONTH)+1;
    int day=cal.get(Calendar.DAY_OF_MONTH);
    int hour=cal.get(Calendar.HOUR_OF_DAY);
    int minute=cal.get(Calendar.MINUTE);
    int second=cal.get(Calendar.SECOND);
    // For example, 2024 splits into 2, 0, 2 and 4.
    int year1=year/1000;
    int year2=year/100%10;
    int year3=year/10%10;
    int year4=year%10;
    // Month is 1-based after the +1, so July gives 0 and 7, a leading zero.
    int month1=month/10;
    int month2=month%10;
    int day1=day/10;
    int day2=day%10;
    int hour1=hour/10;
    int hour2=hour%10;
    int min1=minute/10;
    int min2=minute%10;
    int sec1=second/10;
    int sec2=second%10;
    // Width starts at 0 so the first image lands at x 0. Top stays 0 and is used as the y
    // coordinate.
    int pad=0;
    int width=0;
    int top=0;
    // images 10 to 15 are the marks drawn after each field
    if("BOTH".equals(getParameter("TYPE"))||"DATE".equals(getParameter("TYPE"))){
      // Each image starts after the width of the previous one. With 10-pixel images, the x
      // positions are 0, 10, 20 and so on.
      pad+=width;
      width=drawNum(g,year1,pad,top);
      pad+=width;
      width=drawNum(g,year2,pad,top);
      pad+=width;
      width=drawNum(g,year3,pad,top);
      pad+=width;
      width=drawNum(g,year4,pad,top);
      pad+=width;
      width=drawNum(g,10,pad,top);
      pad+=width;
      width=drawNum(g,month1,pad,top);
      pad+=width;
      width=drawNum(g,month2,pad,top);
      pad+=width;
      width=drawNum(g,11,pad,top);
      pad+=width;
      width=drawNum(g,day1,pad,top);
      pad+=width;
      width=drawNum(g,day2,pad,top);
      pad+=width;
      width=drawNum(g,12,pad,top);
    }
    // With BOTH, the time continues on the same row after the date mark because pad keeps growing.
    // A missing or unknown TYPE draws nothing.
    if("BOTH".equals(getParameter("TYPE"))||"TIME".equals(getParameter("TYPE"))){
      pad+=width;
      width=drawNum(g,hour1,pad,top);
      pad+=width;
      width=drawNum(g,hour2,pad,top);
      pad+=width;
      width=drawNum(g,13,pad,top);
      pad+=width;
      width=drawNum(g,min1,pad,top);
      pad+=width;
      width=drawNum(g,min2,pad,top);
      pad+=width;
      width=drawNum(g,14,pad,top);
      pad+=width;
      width=drawNum(g,sec1,pad,top);
      pad+=width;
      width=drawNum(g,sec2,pad,top);
      pad+=width;
      width=drawNum(g,15,pad,top);
    }
  }
  public void update(Graphics g){
    // Calling paint directly skips the background clear of the default update, so new images paint
    // over the old ones in place.
    paint(g);
  }
  public void init(){
    img=new Image[16];
    String path="";
    try{
      // A missing parameter returns null, and equals on null throws, so the catch turns the About
      // window on by default.
      if(getParameter("ABOUT").equals("NONE")){
        abtFlag=false;
      }else{
        abtFlag=true;
      }
    }catch(Exception e){
      abtFlag=true;
    }
    try{
      path=getParameter("PATH");
      // The call only makes a missing PATH throw, which sets the default "."; an empty PATH stays
      // and becomes "/".
      path.equals("");
    }catch(Exception e){
      path=".";
    }
    path+='/';
    try{
      MediaTracker media=new MediaTracker(this);
      for(int index=0;index<16;index++){
        // Resolved against the document base, e.g. PATH "img" loads img/3.gif.
        img[index]=getImage(getDocumentBase(),path+Integer.toString(index)+".gif"); 
        media.addImage(img[index],index);
      }
      media.waitForAll();
    }
    catch(Exception e){
     
    }
    addMouseListener(this);
    thread=new Thread(this);
    thread.start();
  }
  public void run(){
    for(;;){
      repaint();
      try{
        Thread.sleep(1000);
      }
      catch(Exception e){
        // Returning here is what lets destroy's interrupt end the loop.
        return;
      }
    }
  } 
  // ends the repaint thread when the host destroys the applet
  public void destroy(){
    thread.interrupt();
  }
  // draws one image and returns its width
  private int drawNum(Graphics g,int number,int point,int top){
    g.drawImage(img[number],point,top,this);
    return img[number].getWidth(null);
  }
  protected void eraseAbout(){
    abt=null;
  }
  public void mouseClicked(MouseEvent me){
    // abt stays non-null while an About window is open, so repeated clicks don't open a second
    // one.
    if(abt==null&&abtFlag){
      abt=new DateAbout(this,getAppletContext());
      abt.show();
      abt.setSize(300,150);
    }
  }
  public void mousePressed(MouseEvent me){
  }
  public void mouseReleased(MouseEvent me){
  }
  public void mouseEntered(MouseEvent me){
  }
  public void mouseExited(MouseEvent me){
  }
}
