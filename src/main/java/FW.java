/*
 * Entry point of the MIDlet: the first startApp builds one SizeCanvas, an off-screen image the
 * size of that canvas whose Graphics becomes the shared SizeCanvas.graphics, plus an empty Form
 * and an Alert, then starts a thread running the canvas. A later startApp only repaints the
 * existing canvas. The static midlet, form and currentScreen fields are what the other classes
 * read to load resources, reach form items and get screen size. Commands from the canvas and the
 * form are only recorded in pendingCommand, for other code to read.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class FW extends MIDlet implements CommandListener{

	private boolean threadStarted= false;
	private SizeCanvas view = null;
    public static FW midlet = null;
	public Display display;
	public static Command pendingCommand;
    public static Form form;
    public static Alert alert;
    
    public static Displayable currentScreen;

	public final void startApp() {
    	display= Display.getDisplay(this); 
        // Other classes load resources through FW.midlet.getClass(), so this must be set before
        // any of them runs.
        midlet= this;
    	pendingCommand= null;
        // view is null only on the first start; a resume keeps the existing canvas and its
        // off-screen image.
        if (view == null) {
        	view = new SizeCanvas();
            SizeCanvas.instance= view;
            // BitmapFont and ListMenu draw through SizeCanvas.graphics, so their output lands in
            // this image rather than directly on the screen.
            SizeCanvas.background= Image.createImage(view.getWidth(), view.getHeight());
            SizeCanvas.graphics= SizeCanvas.background.getGraphics();
            
            SizeCanvas.pendingKey= 0;
        	alert= new Alert("", "", null, AlertType.INFO);
        	display.setCurrent(view);
        	// BitmapFont.drawText and ListMenu.initialize read this for the full-screen width and
        	// height.
        	currentScreen= view;
        	
            try {
            	view.setCommandListener(this);
            } catch (Exception e){

            }
        	
			form= new Form("");
            form.setCommandListener(this);
        } else {
        	view.repaint();
        	view.serviceRepaints();
        }

        // The flag stops a second startApp from starting a second thread on the same canvas.
        if(!threadStarted){
        	Thread thread= new Thread(view);
            thread.start();
            threadStarted= true;
        }

	}
	
	public final void pauseApp(){
		
	}
	
	public final void destroyApp(boolean unconditional){
		view= null;
		SizeCanvas.background= null;
		SizeCanvas.graphics= null;
		currentScreen= null;
		form= null;
		alert= null;
		midlet= null;
		
		pendingCommand= null;
		notifyDestroyed();
	}
	
	/**
	 * The command is only stored in pendingCommand; nothing is acted on here.
	 */
	public final void commandAction(Command c, Displayable d) {
		pendingCommand= c;
	}
}
