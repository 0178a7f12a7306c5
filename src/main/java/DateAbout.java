/*
 * Shows a small About window with five text rows and one button, stacked in a single column.
 * Closing, iconifying or deactivating the window first tells the owning DrawDate to clear its
 * reference, then hides and disposes the window. The button asks the applet context to open a page
 * in the top-level browser frame.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

class DateAbout extends Frame implements WindowListener , ActionListener{
  DrawDate drawDate;
  AppletContext context;

  DateAbout(DrawDate drawD,AppletContext con){
    super("About");
    drawDate=drawD;
    context=con;
    // Zero rows and one column put each added component in its own row in add order, so five
    // labels and the button make six rows.
    setLayout(new GridLayout(0,1));
    addWindowListener(this);
    Label label1=new Label("DrawDate Ver1.01");
    Label label2=new Label("       Copyright 2000 by sample");
    // An empty label fills one grid row as a blank spacer.
    Label label3=new Label("");
    Label label4=new Label("URL : http://author.example/");
    Label label5=new Label("Mail : author@mail.example");
    Button button=new  Button("作者ホームページへ");
    button.addActionListener(this);
    add(label1);
    add(label2);
    add(label3);
    add(label4);
    add(label5);
    add(button);
  }
  public void windowActivated(WindowEvent we){
  }
  public void windowClosed(WindowEvent we){
  }
  public void windowClosing(WindowEvent we){
    // Clearing DrawDate's reference lets a later click open a new About window, because
    // mouseClicked only opens one when that reference is null.
    drawDate.eraseAbout();
    setVisible(false);
    dispose();
  }
  public void windowDeiconified(WindowEvent we){
  }
  public void windowIconified(WindowEvent we){
    drawDate.eraseAbout();
    setVisible(false);
    dispose();
  }
  public void windowDeactivated(WindowEvent we){
    // Losing focus closes the window in the same way as closing or iconifying it.
    drawDate.eraseAbout();
    setVisible(false);
    dispose();
  }
  public void windowOpened(WindowEvent we){
  }
  public void actionPerformed(ActionEvent ae){
    // A Button's action command defaults to its label, so this string must match the label text
    // set in the constructor.
    if(ae.getActionCommand().equals("作者ホームページへ")){
      try {
        URL url=new URL("http://author.example/");
        // Any exception from building the URL or showing it is caught and ignored, so a failed
        // click does nothing.
        context.showDocument(url,"_top");
      }
      catch(Exception ex){
      }
    }
  }
}
