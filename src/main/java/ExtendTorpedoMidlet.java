/*
 * Puts an extra screen, advSlip, in front of the game's own screens. startApp chooses between the
 * two and remembers the game's screen in originCanvas, and startOriginApp later hands control back
 * to that screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ExtendTorpedoMidlet extends Fama {
    AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);
    /**
     * Taken when the instance is built; startApp replaces it on each resume with whatever current
     * screen is not advSlip.
     */
    Displayable originCanvas = Display.getDisplay(this).getCurrent();

    public void destroyApp(boolean b) {
        super.destroyApp(b);
    }
    
    public void pauseApp() {
        super.pauseApp();
    }
    
    public void startApp() {
        
        Displayable curCanvas = Display.getDisplay(this).getCurrent();

        if(originCanvas == advSlip) {
            super.startApp();
            return;
        }
        
        if(curCanvas != null && curCanvas != advSlip)
            originCanvas = curCanvas;
                
        if(advSlip.isStartScreen()) {
            Display.getDisplay(this).setCurrent(advSlip);
        } else {
            super.startApp();
        }
    }
        
    public void startOriginApp() {
        
        if(originCanvas == null) {
            super.startApp();    
            originCanvas = Display.getDisplay(this).getCurrent();    
            
            // Keeps reading the current screen until it is something other than advSlip.
            while(originCanvas == advSlip) {
                originCanvas = Display.getDisplay(this).getCurrent();    
            }
        }

        Display.getDisplay(this).setCurrent(originCanvas);
        
        if(!originCanvas.isShown()) {
            super.startApp();
        }
    }

    public void destroyOriginApp() {
        destroyApp(true);
        notifyDestroyed();
    }
    
}
