package pearson.block;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.util.Validator;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import pearson.accommodation.ActionCallback;
import pearson.accommodation.LayoutListener;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FontDescriptor;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.util.Anchor;

/**
 * Builds the content block layout.
 */
public class ContentBlockLayout implements BlockLayout
{
   /**
    * Insets to avoid overlap on vertical flow children.
    */
   private static final Insets RIGHT_INSETS = new Insets(0, 0, 0, 18);

   /**
    * Padding for root block in pixels.
    */
   private static final Insets PADDING_INSETS = new Insets(18, 18, 0, 18);

   /**
    * Insets to avoid overlap on horizontal flow children.
    */
   private static final Insets BOTTOM_INSETS = new Insets(0, 0, 18, 0);

   /**
    * No insets to use when no padding line allowances should be applied.
    */
   private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

   /**
    * Convenience empty collection of classes.
    */
   private static final Collection<String> NO_CLASSES = Collections.emptyList();

   /**
    * The root node of the page application.
    */
   private ContentNode rootNode;

   /**
    * Supplies display styles such as the default content background color.
    */
   private final DisplayStyleManager controller;

   private final ResourceContainer resources;

   /**
    * Controller with which identified blocks are registered.
    */
   private final ActionCallback accommodationController;

   /**
    * Interested parties in the layout at various stages.
    */
   private final Collection<LayoutListener> listeners = new LinkedList<LayoutListener>();

   private final LanguageCodeFactory languageCodeFactory;

   /**
    * Records every orientation applied here, so those containers can later be given the same
    * orientation again.
    */
   private final OrientationManager orientationManager;

   /**
    * Creates a new ContentBlockLayout.
    * 
    * @param controller to be used to retrieve and format content.
    * @param resources the resource container handed to zoomable views.
    * @param accommodationController controller with which identified blocks
    *           are registered.
    * @param languageCodeFactory supplies the current language direction.
    * @param orientationManager records the orientations applied to containers.
    */
   public ContentBlockLayout(final DisplayStyleManager controller, final ResourceContainer resources, final ActionCallback accommodationController,
         final LanguageCodeFactory languageCodeFactory, final OrientationManager orientationManager)
   {
      // Every collaborator is required up front, so later layout calls can use them without null
      // checks.
      super();

      Validator.requireNonNull("controller", controller);
      Validator.requireNonNull("container", resources);
      Validator.requireNonNull("accommodationController", accommodationController);
      Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
      Validator.requireNonNull("orientationManager", orientationManager);

      this.controller = controller;
      this.resources = resources;
      this.accommodationController = accommodationController;
      this.languageCodeFactory = languageCodeFactory;
      this.orientationManager = orientationManager;
   }


   @Override
   public void addListener(final LayoutListener listener)
   {
      // Guarded by the same lock that layoutComplete holds while notifying, so adding never
      // overlaps a notification pass.
      synchronized (listeners)
      {
         listeners.add(listener);
      }
   }


   @Override
   public void configure(ContentNode node)
   {
      // This must be called before layout, because layout reads the insets from this node and
      // starts the tree walk there.
      rootNode = node;
   }


   /**
    * Create the block.
    * 
    * @param pageComponents The page components current built for the
    *            application.
    * @param currentBlock The configuration of the application.
    * @param externalPadding insets applied to render
    * @param target target medium for the rendered component, null if viewer.
    * 
    * @return The root panel for this block.
    */
   protected final BlockComponent layoutBlock(final ExamItemComponent[] pageComponents, final ContentNode currentBlock, final Insets externalPadding,
         RenderTarget target)
   {
      // These checks run on every recursive call, so any child that is not a block fails before it
      // is styled or added.
      Validator.requireNonNull("pageComponents", (Object) pageComponents);
      Validator.requireNonNull("currentBlock", currentBlock);
      Validator.requireEquals("NodeType", NodeType.BLOCK, currentBlock.getType());

      final JPanel result;

      /*
       * Determine if any child of this level specifies a weight.
       */
      boolean allWeighted = false;

      // Despite its name, the flag turns true as soon as one child has a weight, and that single
      // child moves the whole level onto the table layout branch.
      for (final Iterator<ContentNode> iterator = currentBlock.childIterator(); iterator.hasNext();)
      {
         ContentNode child = iterator.next();

         if (child.getAttribute(AttributeKey.WEIGHT) != null)
         {
            allWeighted = true;
            break;
         }
      }

      // No child has a weight, so the children go into a grid bag layout, either as indexed page
      // components or as nested blocks.
      if (allWeighted == false)
      {
         final List<ContentApplier> blocks = new LinkedList<ContentApplier>();
         // Only the node's own identifier is read here, not an inherited one, which keeps a child
         // from taking its parent's id.
         final String id = (String) currentBlock.getLocalAttribute(AttributeKey.BLOCK_IDENT);

         final BlockPanel panel = new BlockPanel(blocks, controller, id);
         panel.setLayout(new GridBagLayout());

         applyBlockStyle(currentBlock, externalPadding, panel, target);

         // A block background color marks the panel as custom, while the default color leaves that
         // mark unset, so later code can tell the two apart.
         Color bgcolor = (Color) currentBlock.getAttribute(AttributeKey.BACKGROUND_COLOR);

         if (bgcolor == null)
         {
            bgcolor = controller.getDefaultContentBackgroundColor();
         }
         else
         {
            panel.setCustomBackgroundColor(bgcolor);
         }

         panel.setBackground(bgcolor);
         panel.configureColor();

         final Integer[] indexArray = (Integer[]) currentBlock
            .getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);

         // When page component indexes are present they take the place of child blocks entirely,
         // and the language direction decides leading and trailing placement.
         if (indexArray != null)
         {
            layoutIndexedChildren(pageComponents, currentBlock, blocks, panel, indexArray,
                  languageCodeFactory.getValue().isLeftToRight());
         }
         else
         {
            layoutChildren(pageComponents, currentBlock, blocks, panel, target);
         }

         BlockComponent view = panel;

         /*
          * Determine if a custom size was assigned to this.
          */
         if (currentBlock.getAttribute(AttributeKey.HEIGHT) != null || currentBlock.getAttribute(AttributeKey.WIDTH) != null)
         {
            // A height or width on the block wraps the panel in a fixed size view.
            view = new FixedSizeBlockView(currentBlock, panel, controller);
         }

         /*
          * See if we have to apply zoom controls.
          */
         if (currentBlock.getAttribute(AttributeKey.SCALE_FACTORS) != null)
         {
            // The zoom view also wraps the bare panel, not the fixed size view, so when both
            // attributes are set only the zoom view is returned.
            view = new ZoomableBlockView(currentBlock, panel, controller, resources);
         }

         result = (JPanel) view;
      }
      else
      {
         // This branch repeats the checks made on entry.
         Validator.requireNonNull("pageComponents", (Object) pageComponents);
         Validator.requireNonNull("currentBlock", currentBlock);

         if (!currentBlock.getType().equals(NodeType.BLOCK))
         {
            throw new IllegalArgumentException("Invalid NodeType of '" + currentBlock.getType().getLabel() + "', expecting '"
                  + NodeType.BLOCK.getLabel() + "'");
         }

         final List<ContentApplier> blocks = new LinkedList<ContentApplier>();
         final String id = (String) currentBlock.getLocalAttribute(AttributeKey.BLOCK_IDENT);
         final BlockPanel panel = new BlockPanel(blocks, controller, id);
         final TableLayout layout = new TableLayout();
         panel.setLayout(layout);

         applyBlockStyle(currentBlock, externalPadding, panel, target);

         Color bgcolor = (Color) currentBlock.getAttribute(AttributeKey.BACKGROUND_COLOR);

         if (bgcolor == null)
         {
            bgcolor = controller.getDefaultContentBackgroundColor();
         }
         else
         {
            panel.setCustomBackgroundColor(bgcolor);
         }

         panel.setBackground(bgcolor);
         panel.configureColor();

         /*
          * Determine the orientation of the children in this panel.
          */
         boolean verticalFlow = isVerticalFlow(currentBlock);
         // The orientation is applied before any child is inserted.
         applyOrientation(currentBlock, panel);

         // One FILL track in the cross direction makes every child stretch across the full width
         // or height of the panel.
         if (verticalFlow)
         {
            layout.insertColumn(0, TableLayout.FILL);
         }
         else
         {
            layout.insertRow(0, TableLayout.FILL);
         }

         int gridx = 0;
         int gridy = 0;

         /*
          * Create each of the children of this block.
          */
         Iterator<ContentNode> childIterator = currentBlock.childIterator();

         while (childIterator.hasNext())
         {
            final ContentNode child = childIterator.next();
            // Worked out before the recursive call, because only the last child gets zero insets
            // and so leaves no gap at the trailing edge.
            final boolean last = childIterator.hasNext() == false;

            double rowSize = TableLayout.FILL;
            double colSize = TableLayout.PREFERRED;

            if (verticalFlow)
            {
               colSize = TableLayout.FILL;
               rowSize = TableLayout.PREFERRED;
            }

            /*
             * Look at the weight of this piece.
             */
            final Integer weight = (Integer) child.getAttribute(AttributeKey.WEIGHT);

            // A weight of 100 takes all remaining space, while any other weight becomes a share of
            // the panel; for example 40 gives 0.4. In vertical flow the weight sets the row size
            // instead, because rows are the tracks inserted in that direction.
            if (weight != null)
            {
               if (weight.intValue() == 100)
               {
                  colSize = TableLayout.FILL;
               }
               else
               {
                  colSize = (weight.doubleValue() / 100.0);
               }

               if (verticalFlow)
               {
                  rowSize = colSize;
               }
            }

            if (verticalFlow)
            {
               // Rows and columns are inserted at the running grid index, so the tracks follow the
               // child order exactly.
               layout.insertRow(gridy, rowSize);
            }
            else
            {
               layout.insertColumn(gridx, colSize);
            }

            /*
             * Create the view of this component.
             */
            Insets insets;

            if (last)
            {
               insets = DisplayUtils.ZERO_INSETS;
            }
            else if (verticalFlow)
            {
               insets = BOTTOM_INSETS;
            }
            else
            {
               insets = RIGHT_INSETS;
            }

            // The recursive call returns a view that is already styled, wrapped and registered,
            // and its outer gap is passed in as external padding.
            final BlockComponent childComponent = layoutBlock(pageComponents, child, insets, target);
            final TableLayoutConstraints constraints = new TableLayoutConstraints(gridx, gridy);
             
            /*
             * Add this component to the panel.
             */
            panel.add(childComponent.getComponent(), constraints);

            /*
             * Register this component.
             */
            blocks.add(childComponent);

            if (verticalFlow)
            {
               gridy++;
            }
            else
            {
               gridx++;
            }
         }

         BlockComponent view = panel;

         /*
          * Determine if a custom size was assigned to this.
          */
         if (currentBlock.getAttribute(AttributeKey.HEIGHT) != null || currentBlock.getAttribute(AttributeKey.WIDTH) != null)
         {
            view = new FixedSizeBlockView(currentBlock, panel, controller);
         }

         /*
          * See if we have to apply zoom controls.
          */
         if (currentBlock.getAttribute(AttributeKey.SCALE_FACTORS) != null)
         {
            view = new ZoomableBlockView(currentBlock, panel, controller, resources);
         }

         result = (JPanel) view;
      }

      /*
       * Post processing of the node.
       */

      final String ident = (String) currentBlock.getAttribute(AttributeKey.BLOCK_IDENT);

      // The identifier may be inherited here, unlike the local one given to the panel.
      // Registration happens after any wrapping, so the controller gets the outermost view.
      if (ident != null)
      {
         Collection<String> classCollection = NO_CLASSES;
         String[] currentClasses = (String[]) currentBlock.getAttribute(AttributeKey.CLASSES);

         if (currentClasses != null)
         {
            // A set removes duplicate class names, and NO_CLASSES stands in when no classes are
            // declared.
            classCollection = new HashSet<String>(Arrays.asList(currentClasses));
         }

         accommodationController.register(this, ((BlockComponent) result).getComponent(), ident, classCollection);
      }

      return (BlockComponent) result;
   }


   /**
    * Lays out the child blocks of the provided block with grid bag
    * constraints.
    * 
    * @param pageComponents the page components built for the application.
    * @param currentBlock the block whose children are laid out.
    * @param blocks receives the created child components.
    * @param panel the container of the children.
    * @param target the target medium for rendered component, null if viewer.
    */
   private void layoutChildren(final ExamItemComponent[] pageComponents, final ContentNode currentBlock, final List<ContentApplier> blocks,
         final Container panel, final RenderTarget target)
   {
      int counter;
      int gridx = 0;
      int gridy = 0;

      /*
       * Determine the orientation of the children in this panel.
       */
      boolean verticalFlow = isVerticalFlow(currentBlock);
      // With no anchor attribute the default is FIRST_LINE_START.
      Anchor anchor = getAnchor(currentBlock);

      /*
       * determine the weight distribution for this block.
       */
      counter = 0;

      /*
       * Create each of the children of this block.
       */
      Iterator<ContentNode> childIterator;

      /*
       * The child order follows the weight distribution value in the content.
       */
      if (isForwardOrder(currentBlock))
      {
         childIterator = currentBlock.childIterator();
      }
      else
      {
         // The children are copied into a list so they can be walked backward; the content node's
         // iterator only moves forward.
         final LinkedList<ContentNode> collection = new LinkedList<ContentNode>();
         final Iterator<ContentNode> iterator = currentBlock.childIterator();

         while (iterator.hasNext())
         {
            collection.add(iterator.next());
         }

         childIterator = collection.descendingIterator();
      }

      // The orientation is applied before the children are added.
      applyOrientation(currentBlock, panel);

      while (childIterator.hasNext())
      {
         final ContentNode child = childIterator.next();
         final GridBagConstraints constraints = new GridBagConstraints();
         // In reversed order this flag marks the first child in content order, not the last.
         final boolean last = childIterator.hasNext() == false;

         constraints.gridx = gridx;
         constraints.gridy = gridy;
         constraints.weightx = 0.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.BOTH;

         /*
          * The default placement
          */
         if (verticalFlow)
         {
            // Every child stretches across the cross axis, while only one child, chosen below,
            // takes the extra space along the flow.
            constraints.weightx = 1.0;
         }
         else
         {
            constraints.weighty = 1.0;
         }

         /*
          * The last child in forward order, or the first in reversed order,
          * takes the remaining space.
          */
         if (isForwardOrder(currentBlock))
         {
            if (last)
            {
               if (verticalFlow)
               {
                  constraints.weighty = 1.0;
               }
               else
               {
                  constraints.weightx = 1.0;
               }
            }
         }
         else if (counter == 0)
         {
            if (verticalFlow)
            {
               constraints.weighty = 1.0;
            }
            else
            {
               constraints.weightx = 1.0;
            }
         }

         /*
          * See if we have a width component.
          */
         if (child.getAttribute(AttributeKey.WIDTH) != null)
         {
            // A child with its own width stretches only vertically, and the anchor places it
            // within its cell.
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.anchor = anchor.getGridBagAlignment();
         }

         /*
          * Create the view of this component.
          */
         Insets insets;

         if (last)
         {
            insets = DisplayUtils.ZERO_INSETS;
         }
         else if (verticalFlow)
         {
            insets = BOTTOM_INSETS;
         }
         else
         {
            insets = RIGHT_INSETS;
         }

         final BlockComponent childComponent = layoutBlock(pageComponents, child, insets, target);

         /*
          * Add this component to the panel.
          */
         panel.add(childComponent.getComponent(), constraints);

         /*
          * Register this component.
          */
         blocks.add(childComponent);
         // The counter counts children in visit order, not in content order.
         counter++;

         if (verticalFlow)
         {
            gridy++;
         }
         else
         {
            gridx++;
         }
      }
   }


   /**
    * Lays out the page components selected by the index array of the
    * provided block.
    * 
    * @param pageComponents the page components built for the application.
    * @param currentBlock the block whose components are laid out.
    * @param blocks receives the placed components.
    * @param panel the container of the components.
    * @param indexArray the indexes of the page components to place.
    * @param left2right true if the language reads left to right.
    */
   private void layoutIndexedChildren(final ExamItemComponent[] pageComponents, final ContentNode currentBlock, final List<ContentApplier> blocks,
         final Container panel, final Integer[] indexArray, final boolean left2right)
   {
      GridBagConstraints constraints;
      int gridx = 0;
      int gridy = 0;
      final ExamItemComponent[] components = pageComponents;

      /*
       * Determine the orientation of the children in this panel.
       */
      final Container container = panel;
      final boolean verticalFlow = isVerticalFlow(currentBlock);
      final Anchor anchor = getAnchor(currentBlock);

      /*
       * Determine whether any component has a variable width or height.
       */
      boolean heightVariable = false;
      boolean widthVariable = false;

      // Indexes at or past the end of the component array are skipped here and when placing, so a
      // stale index is ignored without an error.
      for (int value: indexArray)
      {
         if (value < components.length)
         {
            if (components[value].isFixedHeight() == false)
            {
               heightVariable = true;
            }

            if (components[value].isFixedWidth() == false)
            {
               widthVariable = true;
            }

            // Once both flags are set no later component can change the result, so the scan stops
            // early.
            if (heightVariable && widthVariable)
            {
               break;
            }
         }
      }

      int fillType = getFillType(widthVariable, heightVariable);

      // A filler is added only when at least one direction has all its components fixed, so it can
      // take the space those fixed components leave.
      if (fillType != GridBagConstraints.NONE)
      {
         constraints = new GridBagConstraints();
         constraints.fill = fillType;

         switch (fillType)
         {
            case GridBagConstraints.BOTH:
            {
               constraints.weightx = 1.0;
               constraints.weighty = 1.0;
               break;
            }
            case GridBagConstraints.HORIZONTAL:
            {
               constraints.weightx = 1.0;
               constraints.weighty = 0.0;
               break;
            }
            case GridBagConstraints.VERTICAL:
            {
               constraints.weightx = 0.0;
               constraints.weighty = 1.0;
               break;
            }
            default:
            {
               throw new IllegalStateException("Unrecognized filler case: " + fillType);
            }
         }

         // The filler starts at cell 0,0, and the anchor branches below move either the filler or
         // the start cell of the components.
         constraints.gridx = 0;
         constraints.gridy = 0;

         /*
          * Position the justified components.
          */
         if (anchor.isNorthJustified())
         {
            /*
             * Position at bottom.
             */
            constraints.gridheight = 1;

            if (verticalFlow)
            {
               // For a north anchor in vertical flow the filler goes below the last component row,
               // so the components stay at the top.
               constraints.gridy = indexArray.length + 1;
               constraints.gridwidth = 1;
            }
            else
            {
               constraints.gridy = 1;
               constraints.gridwidth = indexArray.length;
            }
         }
         else if (anchor.isSouthJustified())
         {
            /*
             * Position ahead of the components.
             */
            constraints.gridheight = 1;

            if (verticalFlow)
            {
               // For a south anchor the components start one cell further on, so the filler at 0,0
               // comes ahead of them. In vertical flow this moves gridy.
               gridy += 1;
               constraints.gridwidth = 1;
            }
            else
            {
               gridy += 1;
               constraints.gridwidth = indexArray.length;
            }
         }
         else
         {
            if (anchor.isTrailing(left2right))
            {
               // For a trailing anchor the components shift one column, so the filler sits on the
               // leading side and pushes them toward the trailing edge.
               gridx += 1;
               constraints.gridwidth = 1;

               if (verticalFlow)
               {
                  constraints.gridheight = indexArray.length;
               }
               else
               {
                  constraints.gridheight = 1;
               }
            }
            else if (anchor.isLeading(left2right))
            {
               constraints.gridwidth = 1;

               if (verticalFlow)
               {
                  // For a leading anchor the filler sits after the components, so they keep the
                  // leading edge.
                  constraints.gridx = 1;
                  constraints.gridheight = indexArray.length;
               }
               else
               {
                  constraints.gridx = indexArray.length;
                  constraints.gridheight = 1;
               }
            }
         }

         final FillerComponent filler = new FillerComponent();
         container.add(filler, constraints);
      }

      // One set of constraints is reused for every component, and only its grid position advances
      // between adds.
      constraints = new GridBagConstraints();
      constraints.gridx = gridx;
      constraints.gridy = gridy;
      constraints.anchor = anchor.getGridBagAlignment();

      /*
       * These are stored at the block level.
       */
      FontDescriptor font = null;
      AntiAliasEvent aaEvent = null;

      /*
       * Fetch font information from block to apply to the components.
       */
      if (currentBlock != null)
      {
         /*
          * get the Font Style
          */
         String fontFace = (String) currentBlock.getAttribute(AttributeKey.FONT_FACE);
         Integer fontSize = (Integer) currentBlock.getAttribute(AttributeKey.FONT_SIZE);
         Integer styleCode = (Integer) currentBlock.getAttribute(AttributeKey.FONT_STYLE);

         /*
          * Only set the font if the style, type, and size are specified at this
          * level.
          */
         if (fontFace != null && fontSize != null && styleCode != null)
         {
            font = new FontDescriptor(fontFace, fontSize, styleCode);
         }
      } else {
         throw new IllegalArgumentException("Null: currentBlock");
      }
      
      /*
       * get the anti-aliasing property then allow cascading effect on
       * children panels.
       */
      if (currentBlock == null){
         throw new IllegalArgumentException("Null: currentBlock");
      }
      Boolean aliasingValue = (Boolean) currentBlock.getAttribute(AttributeKey.USE_ANTI_ALIASING);
      
      if (aliasingValue == null){
         aaEvent = null;
      } else {
         // The anti-aliasing setting is sent to the components only when the block states it, true
         // or false.
         aaEvent = new AntiAliasEvent(aliasingValue.booleanValue());
      }

      /*
       * Compute the direction based on the anchor and direction indexes.
       */
      Integer[] actualIndexes;

      // Unless the anchor is leading for the current language direction, the indexes are placed in
      // reverse order, so the first index ends up nearest the trailing edge. The array itself is
      // not changed.
      if (anchor.isLeading(left2right))
      {
         actualIndexes = indexArray;
      }
      else
      {
         /*
          * Flip the indexes by position only.
          */
         actualIndexes = reverseArray(indexArray);
      }

      /*
       * Force the orientation to be correct.
       */
      applyOrientation(currentBlock, panel);

      /*
       * Lay out the children in order of the indexes.
       */
      for (int value: actualIndexes)
      {
         if (value < components.length)
         {
            final ExamItemComponent component = components[value];

            if (font != null)
            {
               component.apply(font);
            }

            if (aaEvent != null)
            {
               component.apply(aaEvent);
            }

            constraints.gridwidth = 1;
            constraints.gridheight = 1;

            final boolean fixedWidth = component.isFixedWidth();
            final boolean fixedHeight = component.isFixedHeight();
            // A fixed size in a direction gets no weight there, so the extra space goes to the
            // variable components and the filler.
            constraints.weightx = fixedWidth ? 0.0 : 1.0;
            constraints.weighty = fixedHeight ? 0.0 : 1.0;
            constraints.fill = getFillType(fixedWidth, fixedHeight);

            // The block orientation is applied to each page component too, because these
            // components are not children of the block node.
            applyOrientation(currentBlock, component.getComponent());
            panel.add(component.getComponent(), constraints);

            /*
             * Register this component.
             */
            blocks.add(component);

            if (verticalFlow)
            {
               constraints.gridy += 1;
            }
            else
            {
               constraints.gridx += 1;
            }
         }
      }
   }


   /**
    * Creates a new array from the provided indexes where the results are in
    * reversed order of the original.
    * 
    * @param indexArray The original index array.
    * 
    * @return a new array of indexes representing the reversed array.
    */
   private static Integer[] reverseArray(Integer[] indexArray)
   {
      // For example, indexes 3, 1, 4 become 4, 1, 3. An empty array gives an empty result.
      final Integer[] result = new Integer[indexArray.length];
      int sourcePtr = 0;

      for (int destPtr = indexArray.length - 1; destPtr >= 0; destPtr--)
      {
         result[destPtr] = indexArray[sourcePtr];
         sourcePtr++;
      }

      return result;
   }


   /**
    * Gets the anchor for the children of the provided node.
    * 
    * @param currentBlock the parent node to query.
    * 
    * @return the value of the anchor; NEVER NULL.
    */
   private static Anchor getAnchor(final ContentNode currentBlock)
   {
      final Anchor result = (Anchor) currentBlock.getAttribute(AttributeKey.ANCHOR);

      return (result != null) ? result : Anchor.FIRST_LINE_START;
   }


   /**
    * @param node The node used to retrieve the attribute.
    * 
    * @return the content direction string; may be null if not specified.
    */
   private static String getContentDirection(final ContentNode node)
   {
      return (String) node.getAttribute(AttributeKey.CONTENT_DIRECTION);
   }


   /**
    * Gets the orientation text.
    * 
    * @param node The node used to retrieve the attribute.
    * 
    * @return the component orientation reference; default is a javax.swing.ComponentOrientation.RIGHT_TO_LEFT.
    */
   private static ComponentOrientation getOrientation(final ContentNode node)
   {
      // Any value other than LTR, in any letter case, gives right to left. Callers check for a
      // missing direction first, so that default only covers values that are present.
      return "LTR".equalsIgnoreCase(getContentDirection(node)) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT;
   }


   /**
    * Determines if the provided node is aligned in the forward order.
    * 
    * @param node the node to query.
    * 
    * @return true if the forward order should be used, and false if reversed.
    */
   private boolean isForwardOrder(final ContentNode node)
   {
      boolean result;
      final String contentDirection = (String) node.getAttribute(AttributeKey.CONTENT_DIRECTION);
      boolean leftToRight;
      
      // The block's own content direction takes priority over the language direction.
      if (contentDirection != null)
      {
         ComponentOrientation orientation= getOrientation(node);
         leftToRight = orientation.equals(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
         leftToRight = languageCodeFactory.getValue().isLeftToRight();
      }

      final String distro = (String) node.getAttribute(AttributeKey.WEIGHT_DISTRIBUTION);

      if (distro == null)
      {
         result = true;
      }
      else if ("LEADING".equalsIgnoreCase(distro))
      {
         result = true;
      }
      else if (leftToRight)
      {
         result = ("LEFT".equalsIgnoreCase(distro));
      }
      else
      {
         result = ("RIGHT".equalsIgnoreCase(distro));
      }

      return result;
   }


   /**
    * Returns true if the vertical flow attribute is true or unspecified.
    * 
    * @param currentBlock the current block to query by node.
    * 
    * @return true if components are in a vertical flow in this block.
    */
   private static boolean isVerticalFlow(final ContentNode currentBlock)
   {
      boolean verticalFlow = true;
      final String flow = (String) currentBlock.getAttribute(AttributeKey.FLOW_ORIENTATION);

      // Only v or vertical, in any letter case, keeps the flow vertical when the attribute is set.
      // A missing attribute also means vertical, and every other value means horizontal.
      if ((flow != null) && ("v".equalsIgnoreCase(flow) == false) && ("vertical".equalsIgnoreCase(flow) == false))
      {
         verticalFlow = false;
      }

      return verticalFlow;
   }


   /**
    * @see BlockLayout#layout(ExamItemComponent[], RenderTarget)
    */
   @Override
   public BlockComponent layout(final ExamItemComponent[] pageComponents, final RenderTarget target)
   {
      Validator.requireNonNull("components", (Object) pageComponents);
      // Listeners from an earlier layout are dropped, so each layout pass only notifies the
      // listeners added during it.
      listeners.clear();

      Insets insets;

      // Output to a render target gets no root padding. The viewer uses the root node's insets, or
      // 18 pixels on top, left and right when none are set.
      if (target != null)
      {
         insets = NO_INSETS;
      }
      else
      {
         insets = (Insets) rootNode.getAttribute(AttributeKey.INSETS);

         if (insets == null)
         {
            insets = PADDING_INSETS;
         }
      }

      return layoutBlock(pageComponents, rootNode, insets, target);
   }


   @Override
   public void layoutComplete()
   {
      synchronized (listeners)
      {
         for (LayoutListener l : listeners)
         {
            l.layoutComplete();
         }
      }
   }


   /**
    * Adds block properties to panel.
    * 
    * @param block The block node, must not be null.
    * @param outerInsets split padding to distribute on inner edge and outer
    *           edges of block.
    * @param panel the block panel, must not be null.
    * @param target the target medium for rendered component, null if viewer.
    */
   private void applyBlockStyle(final ContentNode block, final Insets outerInsets, final BlockPanel panel, final RenderTarget target)
   {
      // A control block keeps only the control mark and gets none of the inset, color or border
      // styling below.
      final boolean controlBlock = (Boolean) block.getAttribute(AttributeKey.IS_CONTROL_BLOCK);

      if (controlBlock)
      {
         panel.setControlBlock(controlBlock);
         return;
      }

      /*
       * Apply the block properties.
       */

      Insets insets = (Insets) block.getAttribute(AttributeKey.INSETS);

      if (insets == null)
      {
         // The outer insets are copied, so the scaling below never changes the shared constants
         // passed in.
         insets = new Insets(outerInsets.top, outerInsets.left, outerInsets.bottom, outerInsets.right);
      }

      /*
       * Adjust inset for different target render media.
       */
      if (target != null)
      {
         /*
          * Compute factor.
          */
         final int factor = target.getDpi() / RenderTarget.PRINT.getDpi();

         // A copy is scaled, so the insets stored on the node stay as declared for the next layout.
         insets = (Insets) insets.clone();
         insets.bottom = insets.bottom * factor;
         insets.left = insets.left * factor;
         insets.top = insets.top * factor;
         insets.right = insets.right * factor;
      }

      panel.setInset(insets);

      /*
       * Apply the inset properties.
       */
      Color insetColor = (Color) block.getAttribute(AttributeKey.BACKGROUND_COLOR);

      if (insetColor == null)
      {
         insetColor = controller.getDefaultContentBackgroundColor();
      }
      else
      {
         panel.setCustomInsetColor(true);
      }

      panel.setInsetColor(insetColor);

      /*
       * Apply the border properties.
       */
      Insets border = (Insets) block.getAttribute(AttributeKey.BORDER);
      panel.setBorderColor((Color) block.getAttribute(AttributeKey.BORDER_COLOR));
      panel.setCustomBorder(border);
   }


   /**
    * @return the fill type for auto-justify component.
    */
   private static int getFillType(boolean varyingWidth, boolean varyingHeight)
   {
      int result;

      // A varying width with a fixed height gives VERTICAL, and both fixed gives BOTH, so the
      // filler stretches only in the directions where the components cannot take the space
      // themselves.
      if (varyingWidth)
      {
         if (varyingHeight)
         {
            result = GridBagConstraints.NONE;
         }
         else
         {
            result = GridBagConstraints.VERTICAL;
         }
      }
      else
      {
         if (varyingHeight)
         {
            result = GridBagConstraints.HORIZONTAL;
         }
         else
         {
            result = GridBagConstraints.BOTH;
         }
      }

      return result;
   }


   /**
    * Applies the orientation value to container and registers with manager
    * when there is an orientation defined for the node.
    * 
    * @param node a non-null node with or without orientation defined.
    * @param container a non-null component.
    */
   private void applyOrientation(ContentNode node, Container container)
   {
      // Nothing is applied or registered for a node without a content direction, so the container
      // keeps its inherited orientation.
      if (getContentDirection(node) != null)
      {
         ComponentOrientation orientation = getOrientation(node);
         container.applyComponentOrientation(orientation);
         orientationManager.register(container, orientation);
      }
   }

}
