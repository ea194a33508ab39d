/*
 * Builds and centres the main delivery window and rebuilds its contents whenever the template
 * source reports a new template type. The factory creates the frame and then registers it with the
 * focus manager, the look-and-feel controller and the template source. From then on,
 * templateChanged hands each new template to a FrameUpdateTask on the event thread, and
 * renderTemplate rebuilds the content pane and registers its components. The key hooks swallow
 * Alt, log typed keys and, when a screen reader is on, beep for unconsumed inactive keystrokes.
 * release() runs its cleanup once, and the margin methods search the component tree to measure the
 * item area.
 */
package vue.exam.driver.ui.frame;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.accommodation.ActionCallback;
import pearson.block.BlockLayout;
import pearson.block.OrientationManager;
import pearson.frame.DeliveryFrameSize;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.FocusScrollPane;
import pearson.template2.TemplateListener;
import pearson.template2.TemplateRenderer;
import pearson.template2.TemplateSource;
import pearson.template2.TemplateType;
import pearson.visit2.ComponentTreeWalker;

import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.dialog.WindowFocusCycle;

public final class DefaultFrame extends JFrame implements KeyEventDispatcher, KeyEventPostProcessor, TemplateListener, LookAndFeelListener, DeliveryFrame {
  private static final Category logger = Logger.getLogger(DefaultFrame.class);

  /**
   * Shared by every frame; renderTemplate uses it to visit each component under the content pane
   * with a fresh registrar.
   */
  private static final ComponentTreeWalker dispatcher = new ComponentTreeWalker();

  /**
   * Readable labels for control and whitespace characters, used only for key logging; both
   * line-ending characters map to the same label.
   */
  private static final Map<Character, String> keyNames;
  static {
    keyNames = new HashMap<>();
    keyNames.put('\n', "<Return>"); //Enter (UNIX)
    keyNames.put('\r', "<Return>"); //Enter (Win32)
    keyNames.put('\t', "<Tab>");
    keyNames.put('\b', "<Backspace>"); //' \010'
    keyNames.put(' ', "<Space>");
    keyNames.put('\u001b', "<Esc>"); //Escape
    keyNames.put('\u007F', "<Delete>");
  }

  private final ActionCallback accommodationController;
  private final ComponentOrientation orientation;


  /**
   * Flips to true on the first release() call, so repeated or concurrent calls do nothing.
   */
  private final AtomicBoolean released = new AtomicBoolean(false);
  private final DisplayStyleManager lafController;
  private final TemplateSource templateTypeServer;
  private final TemplateRenderer viewBuilder;

  /**
   * Keystrokes that ring the bell when they reach post-processing unconsumed with a screen reader
   * on; the factory adds to this set, so it must be modifiable in that case.
   */
  private final Set<KeyStroke> inactiveKeyStrokes;
  private final WindowFocusCycle focusManager;
  private final InputMethodController2 inputContextController;
  private final OrientationManager orientationManager;

  private DefaultFrame(final DisplayStyleManager lafController,
                       final TemplateSource templateTypeServer,
                       final TemplateRenderer viewBuilder,
                       final ActionCallback accommodationController,
                       final LanguageCodeFactory languageCodeFactory,
                       final ResourceContainer resourceContainer,
                       final Set<KeyStroke> inactiveKeyStrokes,
                       final WindowFocusCycle focusManager,
                       final InputMethodController2 inputContextController,
                       final OrientationManager orientationManager) {
    // The superclass call must come first, so lafController is dereferenced here before the null
    // checks below can report it.
    super(lafController.getGraphicsDevice().getDefaultConfiguration());

    Validator.requireNonNull("lafController", lafController);
    Validator.requireNonNull("templateTypeServer", templateTypeServer);
    Validator.requireNonNull("viewBuilder", viewBuilder);
    Validator.requireNonNull("accommodationController", accommodationController);
    Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("inactiveKeyStrokes", (Object) inactiveKeyStrokes);
    Validator.requireNonNull("focusManager", focusManager);
    Validator.requireNonNull("inputContextController", inputContextController);
    Validator.requireNonNull("orientationManager", orientationManager);

    this.templateTypeServer = templateTypeServer;
    this.viewBuilder = viewBuilder;
    this.lafController = lafController;
    this.accommodationController = accommodationController;
    this.inactiveKeyStrokes = inactiveKeyStrokes;

    final LanguageCode languageCode = languageCodeFactory.getValue();
    this.focusManager = focusManager;    
    this.inputContextController = inputContextController;
    // Fixed for the frame's lifetime; renderTemplate reapplies it after each rebuild.
    this.orientation = languageCode.isLeftToRight() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT;
    this.orientationManager = orientationManager;

    // The window's close button alone neither hides nor disposes the frame; teardown goes through
    // release().
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(lafController.getPrimaryBackgroundColor());    

    final DeliveryFrameSize deliveryFrameDimension = lafController.getDeliveryFrameDimension();
    final Rectangle bounds = lafController.getGraphicsDevice().getDefaultConfiguration().getBounds();
    // Centres the frame on its device, e.g. a 1920-wide screen and a 1024-wide frame give
    // (1920-1024)/2 = 448; adding bounds.x keeps this right on a monitor whose origin is not 0.
    final int xOffset = (int)((bounds.getWidth() - deliveryFrameDimension.getWidth())/2);
    final int yOffset = (int)((bounds.getHeight() - deliveryFrameDimension.getHeight())/2);
    setBounds(bounds.x + xOffset, bounds.y + yOffset, deliveryFrameDimension.getWidth(), deliveryFrameDimension.getHeight());

    applyComponentOrientation(orientation);
    getContentPane().applyComponentOrientation(orientation);


    // The title and icons come from the resource container, not from code.
    final Window windowResource = resourceContainer.getWindowResource("System.UserInterface.Windows", "DeliveryFrame");
    setTitle(windowResource.getNativeFrameDecoration().getTitle());
    setIconImages(windowResource.getNativeFrameDecoration().getImages());
  }

  /**
   * Registration with global managers happens here, after the constructor returns, so no listener
   * can receive a partly built frame.
   */
  public static DefaultFrame createDefaultFrame(
          final DisplayStyleManager lafController,
          final TemplateSource templateTypeServer,
          final TemplateRenderer viewBuilder,
          final ActionCallback accommodationController,
          final LanguageCodeFactory languageCodeFactory,
          final ResourceContainer resourceContainer,
          final Set<KeyStroke> inactiveKeyStrokes,
          final WindowFocusCycle focusManager,
          final InputMethodController2 inputContextController,
          final OrientationManager orientationManager) {

    final DefaultFrame frame = new DefaultFrame(lafController, templateTypeServer, viewBuilder, accommodationController,
            languageCodeFactory, resourceContainer, inactiveKeyStrokes, focusManager, inputContextController, orientationManager);

    // These hooks are registered with the current KeyboardFocusManager, so they see key events for
    // every window, not only this frame.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(frame);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(frame);
    lafController.addLookAndFeelListener(frame);
    templateTypeServer.setListener(frame);

    // Under a screen reader the frame joins the window focus cycle, and the cycle's next and
    // previous keystrokes count as inactive, so they beep if nothing consumes them.
    if(ScreenReaderFocusSetup.isScreenReaderEnabled()) {
      focusManager.add(frame, frame.getRootPane());
      inactiveKeyStrokes.add(focusManager.getNextWindowKeyStroke());
      inactiveKeyStrokes.add(focusManager.getPrevWindowKeyStroke());
    }

    return frame;
  }

  @Override
  public final boolean dispatchKeyEvent(final KeyEvent event) {
    // Returning true tells the focus manager the event is handled, stopping dispatch for Alt
    // presses and releases; KEY_TYPED events carry VK_UNDEFINED and pass through.
    if (event.getKeyCode() == KeyEvent.VK_ALT) {
      // Alt key events are swallowed and not dispatched any further.
      return true;
    }
    // False lets normal dispatch continue.
    return false;
  }
  
  @Override
  public final JFrame getFrame() {
    return this;
  }

  @Override
  public final void lookAndFeelChanged(final DisplayStyleManager displayStyleManager) {
    // Repaints with the new background and rebuilds the current template so the new style reaches
    // every component.
    getContentPane().setBackground(lafController.getPrimaryBackgroundColor());
    renderTemplate(templateTypeServer.getCurrentTemplate());
  }

  @Override
  public final boolean postProcessKeyEvent(final KeyEvent e) {
    // Action keys such as arrows or function keys produce no KEY_TYPED event, so their release is
    // logged instead.
    if (e.getID() == KeyEvent.KEY_TYPED || (e.getID() == KeyEvent.KEY_RELEASED && e.isActionKey())) {
      final StringBuilder outStr = new StringBuilder("Key Typed: ");
      final char keyCh = e.getKeyChar();

      if (e.isControlDown())
        outStr.append("<Ctrl>");
      if (e.isAltDown())
        outStr.append("<Alt>");
      if (e.isShiftDown())
        outStr.append("<Shift>");

      // Keys without a character are logged by key text; for lock keys the toolkit is asked for
      // the resulting on or off state.
      if (keyCh == KeyEvent.CHAR_UNDEFINED) {
        outStr.append('<').append(KeyEvent.getKeyText(e.getKeyCode())).append('>');
        if (e.getKeyCode() == KeyEvent.VK_NUM_LOCK || e.getKeyCode() == KeyEvent.VK_CAPS_LOCK || e.getKeyCode() == KeyEvent.VK_SCROLL_LOCK) {
          final boolean val = Toolkit.getDefaultToolkit().getLockingKeyState(e.getKeyCode());
          outStr.append(val ? " *Now ON*" : " *Now OFF*");
        }
      }
      else {
        String printStr = Character.toString(keyCh);
        String name = keyNames.get(keyCh);
        // Without Ctrl, a named character is shown by its label instead of the raw character.
        if(!e.isControlDown()) {
          printStr = (name == null) ? String.valueOf(keyCh) : name;
        }
        // Ctrl plus a letter yields a control character from 1 to 26; adding 64 restores the
        // letter, e.g. Ctrl+C gives 3, and 3+64 = 67 is 'C'. Clearing name means Ctrl+I (9) prints
        // 'I' rather than <Tab>.
        if(keyCh <= 31 && keyCh > 0 && e.isControlDown()) {
          printStr = Character.toString((char)(keyCh+64));
          name = null;
        }
        if (e.isActionKey()) {
          outStr.append('<').append(printStr).append('>');
        }
        else {
          if (name != null)
            outStr.append(name);
          else
            outStr.append('\'').append(printStr).append('\'');
        }
        // Pads the code to four hex digits: 'A' (0x41) becomes 000041, then 0041, and is logged
        // with a backslash-u prefix.
        String str = Integer.toHexString(keyCh);
        str = "0000" + str;
        str = str.substring(str.length() - 4);
        str = "\\u" + str;
        outStr.append(" [").append(str).append(']');
      }
      logger.info(outStr.toString());
    }
    else if (e.getID() == KeyEvent.KEY_RELEASED && e.isAltDown() && (e.getKeyChar() == '\t')) {
      logger.info("Key Typed: " + "<Alt><Tab>");
    }

    // Only keystrokes in the inactive set are checked; consuming the event after the beep stops
    // later handling of it.
    if(ScreenReaderFocusSetup.isScreenReaderEnabled() && !e.isConsumed() && inactiveKeyStrokes.contains(KeyStroke.getKeyStrokeForEvent(e))) {
      if(logger.isInfoEnabled()) logger.info("Keystroke was not consumed, ringing system bell to inform users of screen readers.");
      getRootPane().getToolkit().beep();
      e.consume();
    }

    // False lets any later post-processors still see the event.
    return false;
  }

  /**
   * Do any cleanup for the class: unregisters the frame's listeners, releases the
   * input context and disposes the frame.
   */
  @Override
  public final void release() {
    if(!released.getAndSet(true)) {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
      lafController.removeLookAndFeelListener(this);
      inputContextController.release();

      if(ScreenReaderFocusSetup.isScreenReaderEnabled()) {
        focusManager.remove(this, getRootPane());
      }

      // Frees the frame's native window resources.
      dispose();
    }
  }

  /**
   * Change the current item template.
   *
   * @param templateType the template to render
   */
  @Override
  public final void templateChanged(final TemplateType templateType) {
    try {
      // Blocks until the task finishes on the event thread; the template source calls this while
      // holding its lock, so that lock stays held for the whole rebuild. invokeAndWait throws an
      // Error if called from the event thread itself.
      SwingUtilities.invokeAndWait(new FrameUpdateTask(this, templateType));
    } catch (InterruptedException ie) {
      // Both checked exceptions are rethrown as unchecked, with the cause kept.
      throw new RuntimeException("An interruption occurred while changing a template.", ie);
    } catch (InvocationTargetException ite) {
      throw new RuntimeException("An invocation target error occurred while changing a template.", ite);
    }
  }

  /**
   * Rebuilds the content pane from scratch for the given template; the orientation passes, the
   * tree walk and layoutComplete must run in this order.
   */
  final void renderTemplate(final TemplateType templateType) {
    try {
      // Removed all components from the content pane.
      getContentPane().removeAll();

      // Type the template, create the content view, and add it to the content pane.
      // Create a new content view assuming LeftToRight
      getContentPane().add(viewBuilder.render(templateType, null), BorderLayout.CENTER);
      // The whole new view is first forced to left-to-right, and a right-to-left language
      // overrides it below.
      getContentPane().applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      
      // Lays the view out before any orientation override, so the override applies to a fully
      // built tree.
      validate();

      // For RtoL languages the content pane needs to be forced to RtoL after the
      // application of the other LtoR elements.
      if (ComponentOrientation.LEFT_TO_RIGHT != orientation) {
        getContentPane().applyComponentOrientation(orientation);
        validate();
      }
      
      // Reapply component orientations.
      orientationManager.reapplyOrientations();      

      // Register all the component
      final BlockLayout layoutListeners = new LayoutListeners();
      // The registrar collects layout listeners and links components to the accommodation callback
      // during the walk; layoutComplete must follow the walk so that every listener is already
      // registered.
      final ComponentRegistrar componentRegistrar = new ComponentRegistrar(layoutListeners, accommodationController);

      // Walk the graph.
      dispatcher.dispatch(getContentPane(), componentRegistrar);

      // Allowing the layout listeners to do any final setup required before showing the window.
      layoutListeners.layoutComplete();

    } catch(final Exception exception) {
      // Any failure during the rebuild is rethrown with the template's name for context.
      throw new IllegalStateException(String.format("Unable to construct %s", templateType.getTemplateName()), exception);
    }
  }

  /**
   * Depth-first search returning the first match or null; orientation only matters for scroll
   * bars, so a horizontal search skips vertical bars.
   */
  private Component findComponent(final Container container, final Class clazz, final int orientation) {
	  if ( (clazz.isInstance(container) && !clazz.getName().contains("JScrollBar")) 
			 ||
			(clazz.isInstance(container) && clazz.getName().contains("JScrollBar") && 
					((JScrollBar)container).getOrientation() == orientation))
		return container;

    // Only containers are searched, each child subtree in index order.
    for(int i=0,l=container.getComponentCount();i<l;++i) {
      final Component component;
      if(container.getComponent(i) instanceof Container && ((component = findComponent((Container)container.getComponent(i), clazz, orientation)) != null)) {
        return component;
      }
    }
    return null;
  }

  /**
   * The top margin is the toolbar's bottom edge, e.g. y 0 and height 60 give 60.
   */
  public final int getTopHeightMargin() {
	  final Component toolbar = findComponent(this, ToolbarContainer.class, JScrollBar.HORIZONTAL);
	  return toolbar.getY() + toolbar.getHeight();
  }
  
  /**
   * The bottom margin adds the button panel and horizontal scroll bar heights, e.g. 50 + 17 = 67.
   */
  public final int getBottomHeightMargin() {
    final Component toolbar = findComponent(this, ButtonPanel.class, JScrollBar.HORIZONTAL);
    final Component horizontalScrollBar= findComponent(this, JScrollBar.class, JScrollBar.HORIZONTAL);   
    return toolbar.getHeight() + horizontalScrollBar.getHeight();
  }

  /**
   * Reserves the vertical scroll bar's width only while it is visible, otherwise 0.
   */
  public final int getWidthMargin() {
    final FocusScrollPane scrollPane = (FocusScrollPane)findComponent(this, FocusScrollPane.class, JScrollBar.VERTICAL);
    int width=0;
    final Component verticalScrollBar;
    if (scrollPane != null && scrollPane.getVerticalScrollBar() != null &&
        (verticalScrollBar = scrollPane.getVerticalScrollBar()).isVisible() ) {
      width=verticalScrollBar.getWidth();
    }
    return width;
  }

  /**
   * Gives the item area in screen coordinates: frame position plus toolbar offset plus insets.
   */
  public final Rectangle getItemRectangle() {
    final Component toolbar = findComponent(this, ToolbarContainer.class, JScrollBar.HORIZONTAL);
    final DeliveryFrameSize deliveryFrameDimension = lafController.getDeliveryFrameDimension();

    final int x = (int) getBounds().getX() + toolbar.getX() + getInsets().left;
    final int y = (int) getBounds().getY() + toolbar.getY() + toolbar.getHeight() + getInsets().top;
    // Uses the configured frame height, not the current one, e.g. 768 - (60 + 67 + 8 + 30) = 603
    // with insets of 30 at the top and 8 at the bottom.
    final int height = deliveryFrameDimension.getHeight() - (getTopHeightMargin() + getBottomHeightMargin() + getInsets().bottom + getInsets().top);
    return new Rectangle(x, y, toolbar.getWidth() - (getInsets().right + getWidthMargin()), height);
    
  }
}
