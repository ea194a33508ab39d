package pearson.response;

import com.dorlera.exam.module.core.ui.components.dragdrop.response.DragDropResponse;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.Collections;

import pearson.input.ChoiceResponseInput;

/**
 * Builds drag-and-drop descriptors for the reported type "dnd".
 */
public class DragDropDescriptorFactory implements DescriptorSource {

	@Override
	public String getForReportedType() {
		return "dnd";
	}

	@Override
	public ResponseDescriptor make(ChoiceResponseInput input_) {
		// Passes the choices as a read-only view; a target needs a response when its minimum is
		// above zero.
		return new DragDropResponse(input_.getIdent(), input_.getValue(),
				Collections.unmodifiableList(input_.getAllChoices()), input_.getMinChoices() > 0);
	}

}
