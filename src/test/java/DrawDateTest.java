/*
 * Tests an applet that paints the date and time as a row of GIF images by acting as its host. Each
 * test calls start, which builds one dynamic proxy serving as both AppletStub and AppletContext
 * over a parameter map, then runs init. The tests then drive the applet through paint, clicks and
 * window events on the AWT event thread. The proxy appends showDocument calls to the shown list,
 * and the home-page test reads it.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.junit.Test;

/**
 * Plays the applet host's part: the parameters, a document base and a recorded showDocument.
 */
public class DrawDateTest {
  /**
   * Each entry is the URL and target joined by a space. JUnit 4 makes a new instance for each
   * test, so the list starts empty every time.
   */
  List<String> shown=new ArrayList<String>();

  static{
    // With no window manager the window system activates and deactivates windows as it likes,
    // and an About window goes away when deactivated; so those deactivations are dropped here.
    KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager(){
      public boolean dispatchEvent(AWTEvent e){
        // Returning true marks a deactivation as handled without passing it on. Every other event
        // takes the normal path.
        return e.getID()==WindowEvent.WINDOW_DEACTIVATED||super.dispatchEvent(e);
      }
    });
  }

  DrawDate start(DrawDate drawDate,String base,String... params) throws Exception{
    Map<String,String> map=new HashMap<String,String>();
    // Arguments alternate name and value, so ("TYPE","BOTH") maps TYPE to BOTH. A parameter that
    // is not given reads back as null.
    for(int i=0;i<params.length;i+=2){
      map.put(params[i],params[i+1]);
    }
    // The folder becomes a file URL, which getDocumentBase hands back.
    URL url=new File(base).toURI().toURL();
    Object host=Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[]{AppletStub.class,AppletContext.class},(proxy,method,args)->{
      switch(method.getName()){
        case "getParameter": return map.get(args[0]);
        case "getDocumentBase": return url;
        // One object implements both interfaces, so the context is the proxy itself and its
        // showDocument calls land in shown.
        case "getAppletContext": return proxy;
        case "getImage": return Toolkit.getDefaultToolkit().getImage((URL)args[0]);
        case "showDocument": shown.add(args[0]+" "+args[1]); return null;
        default: return null;
      }
    });
    drawDate.setStub((AppletStub)host);
    drawDate.init();
    return drawDate;
  }

  // the row the page should show: letters a to f stand for the marks, images 10 to 15
  BufferedImage row(String pattern,Date now) throws Exception{
    BufferedImage row=new BufferedImage(368,24,BufferedImage.TYPE_INT_ARGB);
    int x=0;
    for(char c:new SimpleDateFormat(pattern).format(now).toCharArray()){
      // Digits load 0.gif to 9.gif, and a letter maps past them: 'c' gives 'c'-'a'+10 = 12.gif.
      BufferedImage img=ImageIO.read(new File("src/main/web/"+(c>='a'?c-'a'+10:c-'0')+".gif"));
      row.getGraphics().drawImage(img,x,0,null);
      // Each image starts where the previous one ended.
      x+=img.getWidth();
    }
    return row;
  }

  int[] pixels(BufferedImage img){
    // Flattens the image row by row into ARGB ints, so two images can be compared with
    // assertArrayEquals.
    return img.getRGB(0,0,img.getWidth(),img.getHeight(),null,0,img.getWidth());
  }

  // the host hands every event on through the event thread
  void dispatch(Component target,AWTEvent event) throws Exception{
    // invokeAndWait blocks until the event is handled, so the assertions that follow see its
    // effect.
    EventQueue.invokeAndWait(()->target.dispatchEvent(event));
  }

  void click(DrawDate drawDate) throws Exception{
    // A single click at (5,5) with no modifiers.
    dispatch(drawDate,new MouseEvent(drawDate,MouseEvent.MOUSE_CLICKED,0,0,5,5,1,false));
  }

  @Test
  public void paintDrawsTheClockForEachType() throws Exception{
    String date="yyyy'a'MM'b'dd'c'";
    String time="HH'd'mm'e'ss'f'";
    // NONE pairs with an empty pattern, so the expected row is fully transparent.
    String[][] types={{"DATE",date},{"TIME",time},{"BOTH",date+time},{"NONE",""}};
    for(String[] type:types){
      DrawDate drawDate=start(new DrawDate(),"src/main/web","TYPE",type[0]);
      Date before;
      BufferedImage painted;
      do{
        before=new Date();
        painted=new BufferedImage(368,24,BufferedImage.TYPE_INT_ARGB);
        drawDate.paint(painted.getGraphics());
      }while(before.getTime()/1000!=System.currentTimeMillis()/1000);
      assertArrayEquals(type[0],pixels(row(type[1],before)),pixels(painted));
    }
  }

  @Test
  public void initRepaintsEverySecond() throws Exception{
    AtomicInteger repaints=new AtomicInteger();
    start(new DrawDate(){
      public void repaint(){
        repaints.incrementAndGet();
      }
    },"src/main/web","TYPE","BOTH");
    // Three repaints in 2.5 seconds fits one at init and one in each following second.
    Thread.sleep(2500);
    assertEquals(3,repaints.get());
  }

  @Test
  public void pathNamesTheImagesFolder() throws Exception{
    // The base src/main plus PATH web points at the same image folder the other tests use. The two
    // widths show that images 9 and 15 loaded.
    DrawDate drawDate=start(new DrawDate(),"src/main","PATH","web");
    assertEquals(16,drawDate.img[9].getWidth(null));
    assertEquals(24,drawDate.img[15].getWidth(null));
  }

  @Test
  public void clickOpensOneAboutWindowAtATime() throws Exception{
    DrawDate drawDate=start(new DrawDate(),"src/main/web");
    // Each of these events must dispose the window and clear abt.
    int[] leaving={WindowEvent.WINDOW_CLOSING,WindowEvent.WINDOW_ICONIFIED,WindowEvent.WINDOW_DEACTIVATED};
    for(int id:leaving){
      click(drawDate);
      DateAbout about=drawDate.abt;
      assertTrue(about.isVisible());
      // A click while the window is open must keep the same window.
      click(drawDate);
      assertSame(about,drawDate.abt);
      WindowEvent leave=new WindowEvent(about,id);
      if(id==WindowEvent.WINDOW_DEACTIVATED){
        // the focus manager above drops it, so it goes to the window's listener
        EventQueue.invokeAndWait(()->about.getWindowListeners()[0].windowDeactivated(leave));
      }else{
        dispatch(about,leave);
      }
      assertNull(drawDate.abt);
      assertFalse(about.isDisplayable());
    }
  }

  @Test
  public void aboutNoneOpensNoWindow() throws Exception{
    DrawDate drawDate=start(new DrawDate(),"src/main/web","ABOUT","NONE");
    click(drawDate);
    assertNull(drawDate.abt);
  }

  @Test
  public void buttonShowsTheHomePage() throws Exception{
    DrawDate drawDate=start(new DrawDate(),"src/main/web");
    click(drawDate);
    // The cast relies on the sixth component being the button.
    Button button=(Button)drawDate.abt.getComponent(5);
    dispatch(button,new ActionEvent(button,ActionEvent.ACTION_PERFORMED,button.getActionCommand()));
    // Exactly one showDocument call must be recorded, with target _top.
    assertEquals("[http://author.example/ _top]",shown.toString());
  }
}
