/*
 * A message dialog with no title bar, fixed size, centred on the screen, built in one of three
 * layouts. The first is a plain label and the second a modal label set up with display style and
 * resource settings. The third shows an icon beside read-only text whose countdown is driven by a
 * one-second Swing timer. setVisible starts that timer when the dialog is shown and stops it when
 * the dialog is hidden. In every layout a null font falls back to the default status font.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

@SuppressWarnings("serial")
public class StatusDialog extends DecoratedDialog {
	private final JLabel label;
    /**
     * Only the countdown constructor sets this; in the other layouts it stays null, and setVisible
     * skips the timer.
     */
    Timer countdownTimer;
    
    public StatusDialog(Message message, Font font, boolean useDarkTheme) { 
        // The Message must be non-null, because its text is read before delegating.
        this(message.getText(), font, useDarkTheme);  
    }
    
	public StatusDialog(String message, Font font, boolean useDarkTheme) {
		// This form passes no display style manager or resource container.
		super(null, null, useDarkTheme);
	
        Validator.requireNotEmpty("message", message);
    
        label = new JLabel(message);
        
        label.setOpaque(false);
        label.setForeground(getPrimaryTextColor());
       
        if(font == null) {
            setFont(getDefaultStatusFont());
            label.setFont(getDefaultStatusFont());
        } else {
            setFont(font);
            label.setFont(font);
        }
       
		setResizable(false);
		setTitleBarVisible(false);
 		setForeground(getPrimaryTextColor());
		setBackground(getPrimaryBackgroundColor());
		
		getContentPane().setLayout(new GridBagLayout());
		
		// A single cell that fills the dialog, with 10 pixel insets above and below the label and
		// 20 pixels at each side.
		GridBagConstraints centerConstraints = new GridBagConstraints
			(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10,20,10,20),0,0);	
		
		getContentPane().add(label,centerConstraints);		
		// pack comes before positioning because the centring uses the packed size.
		pack();
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		
		// Centres the dialog on the screen: a 1920 by 1080 screen and a 400 by 100 dialog give a
		// location of 760, 490.
		setLocation(dim.width / 2 - size.width / 2,dim.height / 2 - size.height / 2);
	}
	
	public StatusDialog(DisplayStyleManager displayStyleManager, ResourceContainer resourceContainer, String message, Font font, boolean useDarkTheme) {
		super(displayStyleManager, resourceContainer, useDarkTheme);
		// Modal, so showing the dialog blocks the caller until it is hidden.
		setModal(true);
		
        Validator.requireNotEmpty("message", message);
        
        label = new JLabel();
    
        label.setText(message);
        label.setOpaque(false);
        label.setForeground(getPrimaryTextColor());
       
        if (font == null) {
            setFont(getDefaultStatusFont());
            label.setFont(getDefaultStatusFont());
        } else {
            setFont(font);
            label.setFont(font);
        }
       
		setResizable(false);
		setTitleBarVisible(false);
 		setForeground(getPrimaryTextColor());
		setBackground(getPrimaryBackgroundColor());
		
		getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints centerConstraints = 
		    new GridBagConstraints
			(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10,20,10,20),0,0);	
		
		getContentPane().add(label,centerConstraints);		
		pack();
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		
		setLocation(dim.width / 2 - size.width / 2,dim.height / 2 - size.height / 2);
	 }

    public void setMessage(String message) {
        // Only the label's text changes; the dialog is not repacked, so it keeps the size it had
        // at construction.
        label.setText(message);
    }
	
    @Override
    public void setVisible(boolean visible) {
        if (countdownTimer != null) {
            // The timer is started before super.setVisible because showing a modal dialog blocks
            // until it is hidden.
            if (visible) {
                countdownTimer.start();
            } else if (countdownTimer.isRunning()){
                countdownTimer.stop();
            }
        }
        
        super.setVisible(visible);
    }
   
	// status dialog with an icon whose message text is refreshed by a countdown timer
	public StatusDialog(Frame parent, DisplayStyleManager displayStyleManager, ResourceContainer resourceContainer, final String message, String placeholder, final int totalSeconds, Font font, Icon icon, boolean useDarkTheme) {
		super(parent, displayStyleManager, resourceContainer, useDarkTheme);
	
        Validator.requireNotEmpty("message", message);
    
        // The final label field must be assigned in every constructor; in this layout the message
        // appears in a text area instead.
        label = new JLabel("NotShown");

        JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(getPrimaryBackgroundColor());
		panel.setForeground(getPrimaryTextColor());
		
		setForeground(getPrimaryTextColor());
		setBackground(getPrimaryBackgroundColor());
		
		JTextArea l = new JTextArea(message);
		JLabel iconL = new JLabel(icon);
	
		l.setEditable(false);
        l.setForeground(getPrimaryTextColor());
        l.setBackground(getPrimaryBackgroundColor());
		l.setFocusable(false);
		l.setOpaque(false);
		
		if(font == null) {
		    setFont(getDefaultStatusFont());
		    l.setFont(getDefaultStatusFont());
		} else {
		    setFont(font);
		    l.setFont(font);
		}
		
		iconL.setBackground(getPrimaryBackgroundColor());
		
		// The icon cell does not grow sideways, stretches vertically and is anchored at the top
		// left.
		panel.add(iconL,new GridBagConstraints
				(0,0,1,1,0,1,GridBagConstraints.NORTHWEST,GridBagConstraints.VERTICAL,new Insets(8,2,8,2),0,0));
		
		JPanel p = new JPanel();
		
		p.setOpaque(false);
		
		panel.add(p,new GridBagConstraints
			(1,0,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(8,5,8,10),0,0));

		p.add(l,new GridBagConstraints
			(1,0,1,1,1,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));		
		
		setResizable(false);
		setTitleBarVisible(false);
		// parent must be non-null, since its cursor is copied to the dialog and to the text.
		setCursor(parent.getCursor());
		l.setCursor(parent.getCursor());
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel,BorderLayout.CENTER);
		
		CountdownState msg = 
		    new CountdownState(this, message, placeholder, totalSeconds);

		// At first the text shows the full countdown, with totalSeconds in place of the
		// placeholder.
		l.setText(msg.getDisplayText());

		pack();
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
	
		setLocation(dim.width / 2 - size.width / 2,dim.height / 2 - size.height / 2);				
		// Created but not started here; setVisible starts it. Each tick after 1000 ms goes to a
		// listener that holds the countdown state, the placeholder and the text area.
		countdownTimer = new Timer(1000, new CountdownTickListener(this, msg, placeholder, l));
	}
}
