/*
 * Loads one sound resource into a media Player, prepares it for a single playback, and plays it
 * only while sound is enabled and the device is reported available. Device availability arrives
 * through the playerUpdate listener callback, and toggle flips the enabled flag after stopping any
 * current sound. Failures are swallowed, so without a player each call does nothing.
 */
package player;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

// Simple Sound player, with volume control.

public final class SoundPlayer implements PlayerListener
{
    private Player	      player;
    private VolumeControl volumeControl;
    private String	      resourceName;
    private String        contentType;

    public  boolean enabled;     // Sound is turned on by the constructor
    private boolean deviceReady;
   
   
    public SoundPlayer(String resName, String encoding)
    {
        resourceName = resName;
        contentType  = encoding;

        // Looked up relative to this class; if createPlayer throws, player stays null.
        InputStream is = getClass().getResourceAsStream(resourceName);

            try
            {
                player = Manager.createPlayer(is, contentType);
                if(player != null)
                  {
                  // Realizing and prefetching now means start() later needs no further loading;
                  // the loop count of 1 plays the sound once.
                  player.realize();
                  player.prefetch();
                  player.setLoopCount(1);
                  }
                  
              
            }
           catch(Exception e){}
        
        if (player != null)
            player.addPlayerListener(this);

        try
        {
            // If player is null this throws, the exception is caught, and volumeControl stays
            // null.
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        }
        catch (Exception e) {}

        enabled     = true;
        deviceReady = true;
    }

    public final int setVolume(int newVol)
    {
        try
        {
            // Returns the level actually set, or 0 on any failure, including a missing control.
            return volumeControl.setLevel(newVol);
        }
        catch (Exception e) { return 0; }
    }

    public final void stop()
    {
        if (player != null && player.getState() == Player.STARTED)
        {
            try
            {
                // Rewinding first makes the next play start from the beginning; if that fails,
                // stop is still tried.
                player.setMediaTime(0);
                player.stop();
            }
            catch (Exception e)
            {
                try { player.stop(); } catch (Exception ee) {}
            }
        }
    }

    public final void restart(int newVol)
    {
        try
        {
            stop();
            play();
        }
        catch (Exception e) {}
    }


    public final void toggle()
    {
            // Stopping first means turning sound off halts the current sound; turning it on does
            // not start playback.
            stop();                                        // Sound is being turned on or off
            enabled = !enabled;
           
    }

    public final void play()
    {
        if (player != null && enabled && deviceReady)
            try
            {
                // A sound that is already playing is left running rather than restarted.
                if (player.getState() == Player.PREFETCHED ||
                    player.getState() == Player.REALIZED)
                    player.start();
            }
            catch (MediaException e) {}
    }

    
    public final void playerUpdate(Player player, String event, Object eventData)
    {
        // Events are matched by identity against the PlayerListener constants.
        if (event == PlayerListener.DEVICE_UNAVAILABLE)
        {
            deviceReady = false;
        }
        else if (event == PlayerListener.DEVICE_AVAILABLE)
        {
            deviceReady = true;
        }
    }
}
