package pearson.swing;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.io.Reader;
import java.io.StringReader;

/**
 * Render a component based on a specified template and data source.
 */
final class RenderTask implements Runnable {
	/** Template content to render as a Reader. */
	private final Reader reader;

	/** Data source as an arbitrary object. */
	private final Object data;

	/** Resulting container. */
	private Container container;

	/**
	 * The engine is shared by every task of the renderer, so tasks must run one at a time; they
	 * are run on the EDT.
	 */
	final SwingTemplateRenderer renderer;

	/**
	 * Initializes a render task.
	 * 
	 * @param renderer
	 *            Renderer that owns the engine.
	 * @param templateContent
	 *            Template content reader, as a Reader.
	 * @param dataSource
	 *            Data source.
	 */
	RenderTask(SwingTemplateRenderer renderer, Reader templateContent, Object dataSource) {
		// The renderer is stored without a null check; a null renderer fails only at render time.
		this.renderer = renderer;
		Validator.requireNonNull("template", templateContent);
		this.reader = templateContent;
		this.data = dataSource;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The result is kept for getContainer, which the invokeAndWait path reads afterward.
		this.container = render();
	}

	/**
	 * Renders the template for the task.
	 * 
	 * @return The rendered container.
	 */
	public final Container render() {
		try {
			Container container = renderer.engine.render(reader, data);

			// render a minimal template and clean up so the engine keeps no state from this render
			renderer.engine.render(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?><label/>"));

			renderer.engine.cleanup();
			return container;
		} catch (Exception e) {
			// Any render failure, including template parse errors, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the container
	 */
	public final Container getContainer() {
		return container;
	}
}
