package pearson.exam.ui;

import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.AbstractButton;
import javax.swing.JComponent;

import vue.exam.core.resource.ResourceContainer;

/**
 * Collects the button-group members with their label components and builds the accessible
 * relations between them.
 */
public class AccessibilityRelationBuilder {

    private final LinkedHashMap<FocusableInputView,
            LinkedList<ExamItemComponent>> groupMembers;

    public AccessibilityRelationBuilder addButtonGroupMember(
            FocusableInputView pageComponent, ExamItemComponent[] associatedPageComponents) {
        if(pageComponent == null)
            throw new IllegalArgumentException("Null: pageComponent");
         else if(associatedPageComponents == null)
            throw new IllegalArgumentException("Null: associatedPageComponent");
         else {
            LinkedList linkedList = new LinkedList();
            linkedList.addAll(Arrays.asList(associatedPageComponents));
            // Adding the same page component again replaces its earlier list but keeps its first
            // position in the map.
            groupMembers.put(pageComponent, linkedList);
            return this;
        }
    }

    public AccessibilityRelationBuilder() {
        groupMembers = new LinkedHashMap();
    }

    public AccessibleRelationSet buildRelationSet(FocusableInputView pageComponent, ResourceContainer resources, boolean isChecked) {

        JComponent component = pageComponent.getComponent();
        AccessibleRelationSet relations;
        // A relation is added only when it is missing, so repeated calls leave existing relations
        // in place.
        if ((relations = component.getAccessibleContext().getAccessibleRelationSet()).get(AccessibleRelation.MEMBER_OF) == null) {

            AccessibleRelation accessiblerelation = new AccessibleRelation(AccessibleRelation.MEMBER_OF);

            JComponent[] componentEntry = new JComponent[groupMembers.size()];

            int i = 0;

            for(FocusableInputView providerQuery: groupMembers.keySet()) {
                componentEntry[i] = providerQuery.getComponent();
                i++;
            }

            accessiblerelation.setTarget(componentEntry);
            relations.add(accessiblerelation);

        }

        String str;
        StringBuilder stringbuilder;
        Object[] componentEntries;
        int j;
        int k;
        // The accessible name joins each label's editable text or, failing that, its accessible
        // name, each followed by a space.
        if (relations.get(AccessibleRelation.LABELED_BY) == null) {
            AccessibleRelation accessiblerelation1 = new AccessibleRelation(AccessibleRelation.LABELED_BY);
            accessiblerelation1.setTarget(getAssociatedComponents(pageComponent));
            relations.add(accessiblerelation1);
            ((AbstractButton) pageComponent.getComponent()).getAccessibleContext().setAccessibleDescription(isChecked ? resources.getPropertyResource(
                    "System.UserInterface.AccessibleDescriptions",
                    "CheckBox") : resources.getPropertyResource(
                    "System.UserInterface.AccessibleDescriptions", "RadioButton"));

            stringbuilder = new StringBuilder();
            j = (componentEntries = accessiblerelation1.getTarget()).length;
            k = 0;

            do {
                if (k >= j)
                    break;
                Object obj = componentEntries[k];
                AccessibleContext accessiblecontext;
                AccessibleEditableText accessibleedittext;

                if((accessibleedittext = (accessiblecontext = ((Component)obj).getAccessibleContext()).getAccessibleEditableText())
                         != null) {
                    if((str = accessibleedittext.getTextRange(0, accessibleedittext.getCharCount())) != null)
                        stringbuilder.append(str).append(" ");
                }
                 else
                    stringbuilder.append(accessiblecontext.getAccessibleName()).append(" ");
                k++;
            } while(true);
            component.getAccessibleContext().setAccessibleName(stringbuilder.toString());
        }
        return relations;
    }

    private JComponent[] getAssociatedComponents(FocusableInputView pageComponent) {

        // The page component must have been added first; otherwise the list is null and size()
        // throws.
        List associations = groupMembers.get(pageComponent);

        JComponent components[] = new JComponent[associations.size()];
        for(int i = 0; i < components.length; i++) {
            components[i] = ((ExamItemComponent)associations.get(i)).getComponent();
            components[i].getAccessibleContext()
                    .getAccessibleRelationSet()
                    .add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, pageComponent.getComponent()));
        }

        return components;
    }
}
