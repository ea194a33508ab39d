package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * This validator examines the buttons on a page which perform a response locking action.
 * <ul>
 * <li>No more than one locking button may lock the same response.</li>
 * <li>Idents of items of the registered types are not valid in conjunction with lock response.</li>
 * <li>Unless the page has a plugin response component, a locked response must refer to a
 * response on the item.</li>
 * </ul>
 */
public class ResponseLockingValidator
extends BaseValidator
{
    private static final ValidationResult[] NO_FAULTS = new ValidationResult[] { };
    /**
     * This list is static, so types registered by any instance are seen by every instance, and
     * each construction adds more; it is not synchronized.
     */
    private static final List<NodeType> types = new ArrayList<NodeType>();
    
    /**
     * The ResponseLockingValidator constructor, registering the given types.
     *
     * @param hiddenTypes -- Types whose idents are not valid in conjunction with lock response.
     */
    ResponseLockingValidator(final NodeType[] hiddenTypes)
    {
        super();
        for (NodeType type : hiddenTypes)
        {
            // Duplicates are added again each time, but contains() gives the same result.
            types.add(type);
        }
    }
    
    /**
     * The ResponseLockingValidator constructor.
     */
    public ResponseLockingValidator()
    {
        super();
    }
    
    @Override
    public ValidationResult[] acceptContent(final ContentNode who, final ContentDictionary dictionary)
    {
        final List<String> idents = new ArrayList<String>();            // registered response entries.
        final List<String> layouted = new ArrayList<String>();          // idents of items of the registered types.

        // gather up the idents of the items.
        final ContentNode[] items;
        if ((items = (ContentNode[]) who.getAttribute(AttributeKey.ITEMS)) != null)
        {
            for (ContentNode item : items)
            {
                final String ident;
                // Items without a name are skipped, so they can neither match a locked response
                // nor be reported.
                if ((ident = item.getName()) != null)
                {
                    if (types.contains(item.getType()))
                    {
                        layouted.add(ident);
                    }
                    idents.add(ident);
                }
            }
        }
        
        // the responses already locked by a button.
        final List<String> validated = new ArrayList<String>();
        
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();
        final ContentNode page;
        boolean hasPluginResolverFlag = false;
        final ContentNode[] components;
        if ((page = (ContentNode) who.getAttribute(AttributeKey.PAGE)) != null &&
            (components = (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS)) != null)
        {
            // A plugin component anywhere on the page applies to all buttons, so this is found in
            // a first pass before any button is checked.
            for (ContentNode component : components)
            {
                if (component.getType().equals(NodeType.PLUGIN_RESPONSE_COMPONENT))
                {
                    hasPluginResolverFlag = true;
                }
            }
            
            // perform validation checks for the rules listed above.
            for (ContentNode component : components)
            {
                if (component.getContentType().equals(NodeType.MATERIAL_BUTTON))
                {
                    // Assumes every material button has a button actions array; if it is null, the
                    // loop throws.
                    for (ContentNode action :
                        (ContentNode[]) component.getAttribute(AttributeKey.BUTTON_ACTIONS))
                    {
                        if (action.getContentType().equals(NodeType.LOCK_RESPONSE))
                        {
                            // double check on the uniqueness of the action.
                            final String reference =
								(String) action.getAttribute(AttributeKey.RESPONSE_REFERENCE_IDENT);
                            
                            // The first button to lock a response is accepted, and every later
                            // lock of the same response is reported.
                            if (validated.contains(reference))
                            {
                                faults.add(
									new ValidationResult(
                                        true,
										true,
										String.format(
                                            "The same response '%s' cannot be locked by more than one response locking button.",
											reference)));
                            }
                            else
                            {
                                validated.add(reference);
                            }

                            // Idents of the registered types are not valid with lock response.
                            for (String layout : layouted)
                            {
                                faults.add(
									new ValidationResult(
                                            true,
											true,
											new StringBuilder()
                                                .append("The response ident '").append(layout)
                                                .append("' when defined in conjunction with lock response is not valid.")
                                                .toString()));
                            }

                            // add a fault when one doesn't match, but only IF there aren't plugin response components.
                            if (!idents.contains(reference) && !hasPluginResolverFlag)
                            {
                                faults.add(
                                    new ValidationResult(
                                        true,
                                        true,
                                        new StringBuilder()
                                            .append("The response ident '").append(reference)
                                            .append("' specified in a locking button does not refer to a response on the item '")
                                            .append(who.getName())
                                            .append("' (case sensitive).")
                                            .toString()));
                            }
                        } // end if
                    } // end for
                } // end if 
            } // end for
        } // end if
        return faults.toArray(new ValidationResult[faults.size()]);
    }
    
    @Override
    public ValidationResult[] acceptNode(final ContentNode who)
    {
        // Returns a shared zero-length array, so callers cannot change anything in it.
        return NO_FAULTS;
    }
} // end class
