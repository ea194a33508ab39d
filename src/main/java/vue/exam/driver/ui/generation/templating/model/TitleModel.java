/*
 * Builds the window title text. It takes a title pattern from the "System.UserInterface" resources
 * and has the UI controller replace placeholders with candidate, exam and client details. It also
 * exposes a dialog title model that shares the same resource container.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableExam;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.ImmutableUser;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.ui.controller.ControllerApi;

public class TitleModel implements NamespacedBean {

	private final ResourceContainer container;

	private final DialogTitleModel dialogTitleModel;

	private final ImmutableSystem system;

	private final ControllerApi uiController;

	private final ExamState assessment;

	public TitleModel(ResourceContainer container, ImmutableSystem system,
			ControllerApi controller, ExamState assessment) {
		Validator.requireNonNull("container", container);
		Validator.requireNonNull("system", system);
		Validator.requireNonNull("uiController", controller);
		Validator.requireNonNull("assessment", assessment);
		this.container = container;
		this.system = system;
		this.uiController = controller;
		this.assessment = assessment;
		// Created once here, so getDialog always returns this same instance.
		dialogTitleModel = new DialogTitleModel(container);
	}

	public DialogTitleModel getDialog() {
		return dialogTitleModel;
	}

	@Override
	public NamespaceKey getNameSpace() {
		return NameSpace.TITLE;
	}

	public String getTitleText() {
		String titleString =
				container.getPropertyResource("System.UserInterface", "titleString");
		ImmutableExam exam = system.getExamInformation();
		ImmutableUser user = system.getUser();
		// Arguments follow the pattern as placeholder/value pairs, seven in all; the exam title
		// comes from the ExamState, while name, series code, client and registration come from the
		// system's exam information.
		return uiController.expandSubstitutions(titleString, "${candidateName}",
				user.getFullName(), "${examSeriesCode}", exam.getSeriesCode(),
				"${examName}", exam.getName(), "${examTitle}",
				assessment.getTitle(), "${clientName}", exam.getClientName(),
				"${clientCandidateID}", user.getSecondaryID(),
				"${registrationID}", exam.getRegistrationID());
	}
}
