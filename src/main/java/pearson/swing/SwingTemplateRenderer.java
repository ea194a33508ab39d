package pearson.swing;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.io.Reader;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.TagLibrary;

import pearson.converters.TextDirectionConverter;
import pearson.componenttags.ComponentViewFactory;
import pearson.componenttags.AbstractOrderingStrategy;
import pearson.template.TemplateProcessor;
import pearson.template2.TemplateRenderer;
import pearson.template2.TemplateType;

import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.driver.ui.frame.component.FrameComponent;

/**
 * Implementation of TemplateRenderer that uses Swixml to
 * transform a template into a java.awt.Container
 * 
 */
public class SwingTemplateRenderer implements TemplateRenderer {
	/**
	 * Template processor.
	 */
	private final TemplateProcessor templatingService;

	/**
	 * Swixml Engine.
	 */
	final TemplateEngine engine;

	/**
	 * Primary constructor.
	 * 
	 * @param templatingService
	 *            Template processor.
	 * @param converters
	 *            Swixml converters, registered with the Swixml conversion library.
	 * @param frameComponents
	 *            collection of frame components to register as tags
	 * @param prototypeFactories
	 *            collection of tag factories to register
	 * @param languageCodeFactory
	 *            LanguageCodeFactory to get language information for the text direction converter
	 */
	public SwingTemplateRenderer(TemplateProcessor templatingService, Iterable<Converter> converters,
			Iterable<FrameComponent> frameComponents, Iterable<AbstractOrderingStrategy> prototypeFactories,
			LanguageCodeFactory languageCodeFactory) {
		Validator.requireNonNull("templatingService", templatingService);
		Validator.requireNonNull("converters", converters);
		Validator.requireNonNull("frameComponents", frameComponents);
		Validator.requireNonNull("prototypeFactories", prototypeFactories);
		Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
		this.templatingService = templatingService;
		engine = new TemplateEngine();

		// The language code is read once here; later language changes do not update the text
		// direction converter.
		LanguageCode languageCode = languageCodeFactory.getValue();

		// The converter library is a shared singleton, so these registrations affect every
		// renderer in the process.
		ConverterLibrary converterLibrary = ConverterLibrary.getInstance();
		// register the converters used when rendering a swxftl template
		for (Converter converter : converters) {
			converterLibrary.register(converter.convertsTo(), converter);
		}
		// Set the L2R/R2L functionality
		final TextDirectionConverter textDirectionConverter = new TextDirectionConverter(languageCode.isLeftToRight());
		converterLibrary.register(textDirectionConverter.convertsTo(), textDirectionConverter);

		final TagLibrary engineTagLibrary = engine.getTaglib();
		// register each frame component under its tag name through a ComponentViewFactory
		for (FrameComponent frameComponent : frameComponents) {
			// Frame components are wrapped in a view factory instead of being registered by class.
			engineTagLibrary.registerTag(frameComponent.getTagName(), new ComponentViewFactory(frameComponent));
		}
		// register the tag factories under their own tag names
		for (AbstractOrderingStrategy tagFactory : prototypeFactories) {
			engineTagLibrary.registerTag(tagFactory.getTagName(), tagFactory);
		}

		// register the common component classes
		for (ComponentTag tag : ComponentTag.values()) {
			engineTagLibrary.registerTag(tag.getTagName(), tag.getTargetClass());
		}
	}

	@Override
	public Container render(TemplateType type, Object data) {
		Validator.requireNonNull("templateType", type);
		// Template content is resolved on the calling thread; only the Swing rendering moves to
		// the EDT.
		return renderInEdt(templatingService.process(type.getTemplateName()), data);
	}

	@Override
	public Container render(TemplateType type, Object data, Map<String, Object> additionalModels) {
		Validator.requireNonNull("templateType", type);
		Validator.requireNonNull("additionalModels", additionalModels);
		return renderInEdt(templatingService.process(type.getTemplateName(), additionalModels), data);
	}

	/**
	 * Executes the render task on the EDT.
	 * 
	 * @param templateContent
	 *            Resolved template content.
	 * @param data
	 *            Data for the container.
	 * @return Container with rendered components.
	 */
	private Container renderInEdt(Reader templateContent, Object data) {
		RenderTask renderTask = new RenderTask(this, templateContent, data);
		// Already on the EDT, render directly; invokeAndWait from the EDT would throw.
		if (SwingUtilities.isEventDispatchThread())
			return renderTask.render();
		try {
			// Blocks until the EDT has run the task; interruption or a render failure is rethrown
			// unchecked.
			SwingUtilities.invokeAndWait(renderTask);
			return renderTask.getContainer();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
