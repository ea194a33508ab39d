/*
 * Builds accessibility relations for a group of focusable input views so assistive technology can
 * announce group membership and labels. Callers register each view with its label components
 * through addButtonGroupMember, then call buildRelationSet once per view. The MEMBER_OF targets
 * are taken from whatever is registered at that moment, so all members should be added first.
 * buildRelationSet also gives each label a reverse LABEL_FOR link through getAssociatedComponents,
 * and sets the view's accessible name and description from its labels and the resources.
 */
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

public class AccessibilityRelationBuilder {

    /**
     * Maps each registered view to its label components. Insertion order fixes the order of the
     * MEMBER_OF targets, and re-adding a view replaces its labels without moving it.
     */
    private final LinkedHashMap<FocusableInputView,
            LinkedList<ExamItemComponent>> groupMembers;

    public AccessibilityRelationBuilder addButtonGroupMember(
            FocusableInputView pageComponent, ExamItemComponent[] associatedPageComponents) {
        if(pageComponent == null)
            throw new IllegalArgumentException("Null: pageComponent");
         else if(associatedPageComponents == null)
            throw new IllegalArgumentException("Null: associatedPageComponent");
         else {
            // Copies the array into a new list, so later changes to the caller's array do not
            // affect the stored labels.
            LinkedList associatedComponents = new LinkedList();
            associatedComponents.addAll(Arrays.asList(associatedPageComponents));
            groupMembers.put(pageComponent, associatedComponents);
            return this;
        }
    }

    public AccessibilityRelationBuilder() {
        groupMembers = new LinkedHashMap();
    }

    public AccessibleRelationSet buildRelationSet(FocusableInputView pageComponent, ResourceContainer resources, boolean isChecked) {

        JComponent component = pageComponent.getComponent();
        AccessibleRelationSet relations;
        // The group relation is added only when the set lacks MEMBER_OF, so repeated calls keep
        // the first snapshot of members.
        if ((relations = component.getAccessibleContext().getAccessibleRelationSet()).get(AccessibleRelation.MEMBER_OF) == null) {

            AccessibleRelation memberOfRelation = new AccessibleRelation(AccessibleRelation.MEMBER_OF);

            JComponent[] groupComponents = new JComponent[groupMembers.size()];

            int i = 0;

            for(FocusableInputView member: groupMembers.keySet()) {
                groupComponents[i] = member.getComponent();
                i++;
            }

            memberOfRelation.setTarget(groupComponents);
            relations.add(memberOfRelation);

        }

        String labelText;
        StringBuilder accessibleName;
        Object[] labels;
        int labelCount;
        int labelIndex;
        // Labels, description and name are set together only on the first build. A set that
        // already has LABELED_BY is returned untouched apart from the MEMBER_OF check above.
        if (relations.get(AccessibleRelation.LABELED_BY) == null) {
            AccessibleRelation labeledByRelation = new AccessibleRelation(AccessibleRelation.LABELED_BY);
            labeledByRelation.setTarget(getAssociatedComponents(pageComponent));
            relations.add(labeledByRelation);
            ((AbstractButton) pageComponent.getComponent()).getAccessibleContext().setAccessibleDescription(isChecked ? resources.getPropertyResource(
                    "System.UserInterface.AccessibleDescriptions",
                    "CheckBox") : resources.getPropertyResource(
                    "System.UserInterface.AccessibleDescriptions", "RadioButton"));

            accessibleName = new StringBuilder();
            labelCount = (labels = labeledByRelation.getTarget()).length;
            labelIndex = 0;

            // Joins each label's text with a trailing space. Editable labels contribute their full
            // text range and others their accessible name, so labels "Name" and "Age" give "Name
            // Age ".
            do {
                if (labelIndex >= labelCount)
                    break;
                Object label = labels[labelIndex];
                AccessibleContext labelContext;
                AccessibleEditableText editableText;

                if((editableText = (labelContext = ((Component)label).getAccessibleContext()).getAccessibleEditableText())
                         != null) {
                    if((labelText = editableText.getTextRange(0, editableText.getCharCount())) != null)
                        accessibleName.append(labelText).append(" ");
                }
                 else
                    accessibleName.append(labelContext.getAccessibleName()).append(" ");
                labelIndex++;
            } while(true);
            component.getAccessibleContext().setAccessibleName(accessibleName.toString());
        }
        return relations;
    }

    /**
     * Looks up the labels registered for the view, so the view must have been added first. Each
     * label also gets a LABEL_FOR relation back to the view, and the components are returned in
     * registration order.
     */
    private JComponent[] getAssociatedComponents(FocusableInputView pageComponent) {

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
