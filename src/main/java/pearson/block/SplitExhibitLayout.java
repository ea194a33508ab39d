package pearson.block;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.FocusScrollPane;
import pearson.exhibit.ExhibitStateRegistry;
import pearson.tabstate.ScrollBarLogger;
import pearson.exam.ui.ExhibitPage;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.PageReferenceOrientation;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Container layout that places a root pane and a panel of exhibits in a split pane.
 * The relative sizes of the root and exhibit panes can be adjustable by the user.
 */
public final class SplitExhibitLayout implements ContentLayout {
	
	/**
	 * These orientations place the exhibits beside the root and give a horizontal split. Any other
	 * orientation gives a vertical split.
	 */
	private static final Collection<PageReferenceOrientation> horizontalOrientations =
	    new HashSet<>(Arrays.asList(PageReferenceOrientation.REFERENCE_LEADING,
	    PageReferenceOrientation.REFERENCE_LEFT, PageReferenceOrientation.REFERENCE_RIGHT,
	    PageReferenceOrientation.REFERENCE_TRAILING));
	
	private boolean adjustmentAllowed;
  /**
   * These fields have package access, so ExhibitPaneManager, which receives this layout, can read
   * them.
   */
  final ExhibitStateRegistry exhibitState;
  final boolean rememberState;
  private final LanguageCodeFactory languageCodeFactory;
  final DisplayStyleManager lookAndFeel;
  private PageReferenceOrientation orientation;
  private double ratio;
  
	/* Per-exhibit flags, keyed by exhibit name */
	final Map<String, Boolean> exhibitFlags = new HashMap<>();
	
	/* Scroll panes created by the current layout */
	final Collection<JScrollPane> scrollPanes = new LinkedList<>();
	
	JSplitPane splitPane;
	
  public SplitExhibitLayout(DisplayStyleManager lookAndFeel,
    LanguageCodeFactory languageCodeFactory, ResourceContainer resourceContainer,
    ExhibitStateRegistry exhibitState) {
    Validator.requireNonNull("lookAndFeel", lookAndFeel);
    Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("exhibitState", exhibitState);
    this.lookAndFeel = lookAndFeel;
    this.languageCodeFactory = languageCodeFactory;
    this.exhibitState = exhibitState;
    // Boolean.valueOf yields false when the property is missing or is not "true".
    this.rememberState = 
      Boolean.valueOf(resourceContainer.getPropertyResource("System.UserInterface", "RememberSplitScreenExhibitState"));
  }

  @Override
  public void configure(ContentNode contentNode) {
    // A null node falls back to the attribute defaults, so layout always has an orientation and a
    // ratio.
    if (contentNode == null) {
      adjustmentAllowed = (Boolean) AttributeKey.ADJUSTMENT_ALLOWED.getDefault();
      orientation = (PageReferenceOrientation) AttributeKey.ORIENTATION.getDefault();
      ratio = (Double) AttributeKey.RATIO.getDefault();
      return;
    }
    
    adjustmentAllowed = (Boolean) contentNode.getAttribute(AttributeKey.ADJUSTMENT_ALLOWED);
    orientation = (PageReferenceOrientation) contentNode.getAttribute(AttributeKey.ORIENTATION);
    ratio = (Double) contentNode.getAttribute(AttributeKey.RATIO);
  }

  /**
   * Names the pane and both of its scroll bars with the same base, and attaches a position logger
   * to each bar.
   */
  private static void setScrollPaneName(JScrollPane scrollPane, String base) {
  	
		// Set the name on the scroll pane itself.
  	scrollPane.setName(base);

  	// Set names on this pane's scroll bars.
  	for(final JScrollBar scrollBar: new JScrollBar[] {
  		scrollPane.getHorizontalScrollBar(), 
  		scrollPane.getVerticalScrollBar()
  	}) {
  		setScrollBarName(scrollBar, base);
  	}
  }

  private static void setScrollBarName(final JScrollBar scrollBar, final String base) {
  	// Set name on scroll bar.
  	scrollBar.setName(base);

  	// Add an adjustment listener that reports changes of the scroll bar position.
  	scrollBar.addAdjustmentListener(new ScrollBarLogger());
  }
  
  @Override
  public PageReferenceOrientation getOrientation() {
    return orientation;
  }

  @Override
  public PageComponent layout(ExhibitPage root, ExhibitPage[] exhibits) {
    Validator.requireNonNull("root", root);
    Validator.requireNonNull("exhibits", (Object) exhibits);
    
    /* Populate the flags */
    for(ExhibitPage page : exhibits)
    	exhibitFlags.put(page.getName(), false);
    
    /* Clear the scroll panes collection */
    scrollPanes.clear();
    
    JComponent exhibitPaneView;
    JScrollPane rootPaneView;
    
    final ExhibitPaneManager exhibitPaneManager = new ExhibitPaneManager(this, exhibits.length);
    rootPaneView = new FocusScrollPane(root.getView());
    rootPaneView.setFocusable(!ScreenReaderFocusSetup.isScreenReaderEnabled());
    // Name the scroll bars for debug event display.
    setScrollBarName(rootPaneView.getHorizontalScrollBar(), root.getName());
    setScrollBarName(rootPaneView.getVerticalScrollBar(), root.getName());
    rootPaneView.setName(root.getName());
    scrollPanes.add(rootPaneView);
    
    exhibitPaneManager.addRootViewer(root, rootPaneView);
    if (exhibits.length == 0) {
      // no exhibits to add, just use the root pane as the component
      exhibitPaneManager.setRootComponent(rootPaneView);
    } else {
      PageReferenceOrientation ori = this.orientation;
      
      if (exhibits.length == 1) {
        // if there's only one page in the view, leave off the tabbed panel
        // if there's only one component on the page and it handles scrolling,
        // use its view directly
        final ExhibitPage exhibit = exhibits[0];
        // A single component that scrolls by itself is used without a wrapping scroll pane, which
        // avoids nested scrolling. For that reason no scroll pane is recorded for it.
        if (exhibit.getComponents().length == 1 && exhibit.getComponents()[0].handlesScrolling()) {
          exhibitPaneManager.useExhibitView(exhibit);
          exhibitPaneView = exhibit.getView();
        } else {
          JScrollPane exhibitPane = new FocusScrollPane(
              exhibit.getView());
          exhibitPane.setFocusable(!ScreenReaderFocusSetup.isScreenReaderEnabled());
          // Name the scroll pane and its scroll bars for debug event display.
          setScrollPaneName(exhibitPane, exhibit.getName());
          exhibitPaneManager.addExhibitViewer(exhibit, exhibitPane);
          exhibitState.setupExhibitState(exhibit, exhibit.getName());
          scrollPanes.add(exhibitPane);
          exhibitPaneView = exhibitPane;

        }
      } else {
        JTabbedPane navigationPane = new JTabbedPane();
        navigationPane.setFont(lookAndFeel.getZoomedFont(FontCategory.NORMAL, 96));
        exhibitPaneManager.setTabbedPane(navigationPane);
        for (ExhibitPage exhibit : exhibits) {
          JScrollPane exhibitPane = new FocusScrollPane(
              exhibit.getView());
          exhibitPane.setFocusable(!ScreenReaderFocusSetup.isScreenReaderEnabled());
          // Name the scroll pane and its scroll bars for debug event display.
          setScrollPaneName(exhibitPane, exhibit.getName());
          scrollPanes.add(exhibitPane);
          navigationPane.add(StringUtils2.isBlank(exhibit.getTitle()) ? exhibit.getName()
              : exhibit.getTitle(), exhibitPane);
          exhibitPaneManager.addExhibitViewer(exhibit, exhibitPane);
          exhibitState.setupExhibitState(exhibit, exhibit.getName());
        }
        exhibitPaneView = navigationPane;

      }
      
      // get the configured layout settings.
      final boolean ltr = this.languageCodeFactory.getValue().isLeftToRight();
      final boolean adjustmentAllowed = this.adjustmentAllowed;
      final double ratio = this.ratio;
      
      // place the exhibit view and the root view in the split layout
      splitPane = new JSplitPane();
      {
      	// Adding Ctrl+Tab, and Ctrl+Shift+Tab below, lets focus leave the split pane even from
      	// components that consume a plain Tab. The sets are copied because the returned set cannot
      	// be modified.
      	final KeyStroke ctrlTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK);
      	final Set<AWTKeyStroke> keyStrokes = splitPane.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
      	final Set<AWTKeyStroke> newKeyStrokes = new HashSet<>(keyStrokes);
      	newKeyStrokes.add(ctrlTab);
      	splitPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeyStrokes);
      }
      {
      	final KeyStroke ctrlShiftTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
      	final Set<AWTKeyStroke> keyStrokes = splitPane.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
      	final Set<AWTKeyStroke> newKeyStrokes = new HashSet<>(keyStrokes);
      	newKeyStrokes.add(ctrlShiftTab);
      	splitPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeyStrokes);
      }
      final double dividerLocation;
      if (horizontalOrientations.contains(ori)) {
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The exhibits go on the left for REFERENCE_LEFT, or for the leading side in the current
        // text direction. In a right-to-left layout, REFERENCE_TRAILING is the left side.
        final boolean reverse = ori == PageReferenceOrientation.REFERENCE_LEFT
            || ori == (ltr ? PageReferenceOrientation.REFERENCE_LEADING
                : PageReferenceOrientation.REFERENCE_TRAILING);
        if (reverse) {
          splitPane.setLeftComponent(exhibitPaneView);
          splitPane.setRightComponent(rootPaneView);
          dividerLocation = ratio;
        } else {
          splitPane.setLeftComponent(rootPaneView);
          splitPane.setRightComponent(exhibitPaneView);
          // The ratio is the exhibit share. For example, a ratio of 0.3 with exhibits on the right
          // puts the divider at 0.7, leaving the right 30 percent for exhibits.
          dividerLocation = 1.0 - ratio;
        }
      } else {
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        if (ori.equals(PageReferenceOrientation.REFERENCE_TOP)) {
          splitPane.setTopComponent(exhibitPaneView);
          splitPane.setBottomComponent(rootPaneView);
          dividerLocation = ratio;
        } else {
          splitPane.setTopComponent(rootPaneView);
          splitPane.setBottomComponent(exhibitPaneView);
          dividerLocation = 1.0 - ratio;
        }
      }
      // The resize weight shares extra space in the same proportion, so the ratio is kept when the
      // window resizes.
      splitPane.setResizeWeight(dividerLocation);
      // Execute below on the AWT event dispatch thread, and leave this layout temporarily
      // to allow the split pane to finish the initialization.
      SwingUtilities.invokeLater(new DividerLocationTask(splitPane, dividerLocation));
      
      // In accessible mode or when split divider is fixed, disable mouse and keyboard control.
      splitPane.setUI(new CustomSplitPaneUI(adjustmentAllowed, splitPane));
      splitPane.setOneTouchExpandable(false);
      splitPane.setDividerSize(15);
      
      exhibitPaneManager.setRootComponent(splitPane);
      exhibitPaneManager.updateBorders();
    }
    return exhibitPaneManager;
  }

  @Override
  public void release() {
    exhibitState.clearCachedPages();
    scrollPanes.clear();
    if (splitPane != null) {
      splitPane.setBackground(lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
      splitPane.removeAll();
      splitPane = null;
    }
  }
}
