/*
 * Base class for ManagedWindow implementations that wrap an AWT Window supplied once after
 * construction. setWindow must come first: it stores the window, creates the PropertyChangeSupport
 * and attaches a WindowCloseListener, so closing the window fires a STATUS change. Every other
 * public or protected accessor calls checkConfigured and throws IllegalStateException until then.
 * Subclasses supply the title, type and frame decoration through the perform methods.
 */
package pearson.window;

import com.dorlera.util.Validator;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import vue.exam.core.resource.NativeFrameDecoration;

public
 abstract
 class
 AbstractManagedWindow
                          implements
                          ConfigurableWindow {

	 /**
	  * Created only in setWindow, so it is null until then; checkConfigured guards every use.
	  */
	 private PropertyChangeSupport
	   propertyChangeSupport;
	 private Window window;
	
	 @Override
	 public ManagedWindow addPropertyChangeListener(
	   final PropertyChangeListener listener) {
	
	  checkConfigured();
	  Validator.requireNonNull("listener", listener);
	  this.propertyChangeSupport.addPropertyChangeListener(listener);
	  return this;
	 }
	

	 private void checkConfigured() {
	  if (this.window == null) {
	   throw new IllegalStateException(
	     "A window must be configured on this WindowDescruptor before it can be used.");
	  }
	 }
	

	 protected final PropertyChangeSupport getPropertyChangeSupport() {
	
	  checkConfigured();
	  return this.propertyChangeSupport;
	 }
	
	 @Override
	 public NativeFrameDecoration
	   getNativeFrameDecoration() {
	
	  checkConfigured();
	  return this.performGetNativeFrameDecoration();
	 }
	
	 @Override
	 public String getTitle() {
	
	  checkConfigured();
	  return this.performGetTitle();
	 }
	
	 protected final Window getWindow() {
	
	  checkConfigured();
	  return this.window;
	 }
	
	 @Override
	 public WindowType getWindowType() {
	
	  checkConfigured();
	
	  return performGetWindowType();
	 }
	

	 @Override
	 public ManagedWindow removePropertyChangeListener(
	   final PropertyChangeListener listener) {
	
	  checkConfigured();
	  Validator.requireNonNull("listener", listener);
	  this.propertyChangeSupport.removePropertyChangeListener(listener);
	
	  return this;
	 }

	 protected abstract NativeFrameDecoration
	 performGetNativeFrameDecoration();

	 protected abstract String performGetTitle();

	 protected abstract WindowType performGetWindowType();

	 @Override
	 public ManagedWindow setWindow(final Window window) {
	
	  // A second call is rejected even with the same window, so the close listener is registered
	  // at most once per instance.
	  if (this.window != null) {
	   throw new IllegalStateException(
	     "A window has already been set on this WindowDescriptor");
	  }
	
	  Validator.requireNonNull("window", window);
	  this.window = window;
	  this.propertyChangeSupport =
	    new PropertyChangeSupport(this);
	
	  window.addWindowListener(new WindowCloseListener(propertyChangeSupport));
	
	  return this;
	 }
	
	 @Override
	 public ManagedWindow toFront() {
	
	  checkConfigured();
	  // setVisible(true) comes first so a hidden window reappears, because toFront acts only on a
	  // visible window.
	  this.window.setVisible(true);
	  this.window.toFront();
	
	  return this;
	 }
	}
